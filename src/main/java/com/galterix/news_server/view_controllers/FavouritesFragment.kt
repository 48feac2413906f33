/*
 * Shows the user's favourite pages as a list and keeps the list, an empty-list message and a
 * log-in button in step with the favourites data. onViewCreated binds the views, wires the scroll
 * and click listeners, then builds the adapter and swipe handling and starts observing favourites
 * from an activity-scoped ArticleViewModel. Each favourites emission is turned into pages on an IO
 * thread through the settings repository, sorted by name, and handed back on the main thread to
 * update visibility and the adapter. Scrolling adds up vertical deltas to hide or show the host's
 * navigation, and the log-in button's visibility follows the favourite store's sign-in state.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.facade.SettingsRepository
import app.facade.StorageFacade
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.utils.LifeCycleAwareCompositeDisposable
import com.galterix.news_server.view_controllers.listeners.NavigationHost
import com.galterix.news_server.view_controllers.listeners.ErrorActionListener
import com.galterix.news_server_data.models.room_entity.FavouritePageEntry
import com.galterix.news_server_data.models.room_entity.Page
import com.google.android.material.button.MaterialButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class FavouritesFragment : Fragment() {

    private lateinit var mFavItemsHolder: RecyclerView
    private lateinit var mNoFavPageMsg: MaterialButton
    private lateinit var mFavouritePagesListAdapter: FavouritePageAdapter
    private lateinit var mNoFavPageLogInButton: MaterialButton
    /**
     * Created bound to this fragment; every pages subscription from onEntriesChanged is added
     * here.
     */
    private val disposable = LifeCycleAwareCompositeDisposable.factory.create(this)
    /**
     * Stays 0 until setupFavouritePages sets it, so any downward scroll before then hides
     * navigation.
     */
    private var scrollThresholdPx: Int = 0
    /**
     * Shared by the swipe callback, the sign-in completion and setup; each of them only hides the
     * log-in button.
     */
    private val onNoFavAction: () -> Unit = {
        mNoFavPageLogInButton.visibility = View.GONE
    }

    /**
     * Running total of every dy since the listener was added, so 0 means the list is back at the
     * offset it started from.
     */
    private var scrollDySum = 0


    /**
     * Must run after bindViews, because it uses the bound list and button fields.
     */
    private fun setupFavouritePages() {
        scrollThresholdPx = DisplayUtils.dpToPx(40,context!!).toInt()

        mFavouritePagesListAdapter = FavouritePageAdapter()
        mFavItemsHolder.adapter = mFavouritePagesListAdapter

        val settingsRepository = StorageFacade.getSettingsRepository(context!!)
        val favouriteRepository = StorageFacade.getFavouriteStore(context!!)

        // The hosting activity must implement both SignInLauncher and ErrorActionListener,
        // or these casts throw.
        val swipeCallback = FavouriteSwipeCallback(
            mFavouritePagesListAdapter,activity!! as SignInLauncher, activity!! as ErrorActionListener,onNoFavAction)
        ItemTouchHelper(swipeCallback).attachToRecyclerView(mFavItemsHolder)

        // An already signed-in user never sees the log-in button, even before onResume runs.
        if (favouriteRepository.isSignedIn()) {
            onNoFavAction()
        }

        // The ViewModel is scoped to the activity, the observation to this fragment's view.
        ViewModelProviders.of(activity!!)
            .get(ArticleViewModel::class.java)
            .getFavourites()
            .observe(viewLifecycleOwner,PagesObserver(settingsRepository))

    }

    inner class PagesObserver(private val settingsRepository: SettingsRepository) :Observer<List<FavouritePageEntry>>{
        override fun onChanged(pageEntryList: List<FavouritePageEntry>?) {
            // A null list fails this assertion and throws instead of being treated as empty.
            onEntriesChanged(pageEntryList!!)
        }

        fun onEntriesChanged(entryList: List<FavouritePageEntry>) {
            // Shows the empty state at once; the mapping below still runs and onPagesLoaded
            // applies the same state again.
            if (entryList.isEmpty()){
                mNoFavPageMsg.visibility = View.VISIBLE
                mFavItemsHolder.visibility = View.GONE
            }
            // Each change starts its own subscription; earlier ones stay in the composite and are
            // not cancelled here.
            val observable = Observable.just(entryList)
                .subscribeOn(Schedulers.io())
                .map(EntryToPageMapper())
                .observeOn(AndroidSchedulers.mainThread())

            val subscriber: DisposableObserver<List<Page>> = PagesSubscriber()
            observable.subscribeWith(subscriber)
            disposable.add(subscriber)
        }

        inner class EntryToPageMapper : Function<List<FavouritePageEntry>, List<Page>> {
            override fun apply(entryList: List<FavouritePageEntry>): List<Page> = toPageList(entryList)

            // Keeps only entries whose page is known, sorted by page name
            private fun toPageList(entryList: List<FavouritePageEntry>): List<Page> {
                // Example: entries for page ids 3, 7 and 9 where id 7 is unknown give two pages,
                // ordered by name, such as "Business" before "Sports". Each kept entry is looked
                // up twice, once in the filter and once in the map.
                return entryList
                    .asSequence()
                    .map { entry ->
                        AppLogger.log(this@PagesObserver, entry.toString())
                        entry
                    }
                    .filter {
                        settingsRepository.getPageById(it.pageId)!=null
                    }
                    .map {
                        val page = settingsRepository.getPageById(it.pageId)!!
                        AppLogger.log(this@PagesObserver,"$it : $page")
                        page
                    }
                    .sortedBy { it.name }
                    .toList()
            }
        }

        inner class PagesSubscriber() : DisposableObserver<List<Page>>(){
            override fun onNext(pages: List<Page>?) {
                onPagesLoaded(pages!!)
            }

            /**
             * A failed mapping leaves the list and the message as they were.
             */
            override fun onError(e: Throwable?) {}

            override fun onComplete() {}

            private fun onPagesLoaded(pages: List<Page>) {
                if (pages.isEmpty()){
                    mFavItemsHolder.visibility = View.GONE
                    mNoFavPageMsg.visibility = View.VISIBLE
                }else{
                    mFavItemsHolder.visibility = View.VISIBLE
                    mNoFavPageMsg.visibility = View.GONE
                }
                pages.asSequence().forEach {
                    AppLogger.log(this,it.toString())
                }
                // Replaces the adapter's contents with the sorted pages.
                getFavouritePagesListAdapter().submitList(pages)
            }
        }
    }

    private fun setupListeners() {

        mFavItemsHolder.addOnScrollListener(object  : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                AppLogger.log(this,"mArticlePreviewHolderDySum: $scrollDySum" +
                        ",dx :$dx, dy: $dy")
                // Example with an 80px threshold: dy +50 then +40 gives 90, which hides
                // navigation; a later dy of -90 brings the sum back to 0 and shows it again.
                // Navigation is shown only when the sum is exactly 0.
                scrollDySum += dy

                // Show navigation when scrolled back to the top, hide it once past the threshold
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE){
                    if (dy<0){
                        if (scrollDySum == 0) {
                            (activity!! as NavigationHost).setNavigationVisible(true)
                        }
                    }else{
                        if (scrollDySum > scrollThresholdPx) {
                            (activity!! as NavigationHost).setNavigationVisible(false)
                        }
                    }
                }
            }
        })

        mNoFavPageLogInButton.setOnClickListener {
            (activity!! as SignInLauncher).launchSignInActivity {
                onNoFavAction.invoke()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        (activity as AppCompatActivity).supportActionBar?.title = ("Favourite Pages")

        // Checked on every resume, so the button follows sign-in changes made while the fragment
        // was away.
        if (StorageFacade.getFavouriteStore(context!!).isSignedIn()){
            mNoFavPageLogInButton.visibility = View.GONE
        }else{
            mNoFavPageLogInButton.visibility = View.VISIBLE
        }

    }

    /**
     * Throws if called before setupFavouritePages has set the adapter.
     */
    fun getFavouritePagesListAdapter(): FavouritePageAdapter {
        return mFavouritePagesListAdapter
    }

    private fun bindViews(view: View) {
        mFavItemsHolder = view.findViewById(R.id.fav_frag_item_holder)
        mNoFavPageMsg = view.findViewById(R.id.no_fav_page_found_message_button)
        mNoFavPageLogInButton = view.findViewById(R.id.no_fav_page_found_log_in_button)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching, because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_favourites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound first, because both setup steps read the lateinit view fields.
        bindViews(view)
        setupListeners()
        setupFavouritePages()
    }

    companion object {
    }

}
