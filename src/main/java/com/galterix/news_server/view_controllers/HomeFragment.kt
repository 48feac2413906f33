/*
 * Reads the newspapers from the settings repository once per view on the io thread and hands them
 * to NewspaperAdapter on the main thread. The adapter also gets the view lifecycle owner and the
 * activity's ArticleViewModel. Pending work is cleared when the view goes.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server_data.models.room_entity.Newspaper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The newspapers; a tap on one opens its pages, each with its latest article, and a page row
 * opens the page's articles.
 */
class HomeFragment : Fragment() {

    private lateinit var newspaperList: RecyclerView
    private lateinit var newspaperAdapter: NewspaperAdapter
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newspaperList = view.findViewById(R.id.newspaper_list_holder)
        // The view model is the activity's, so the latest-article loads are shared with it.
        newspaperAdapter = NewspaperAdapter(
            viewLifecycleOwner,
            ViewModelProviders.of(activity!!).get(ArticleViewModel::class.java)
        )
        newspaperList.adapter = newspaperAdapter

        // The application context is captured so the background read holds no reference to the
        // fragment or activity.
        val appContext = requireContext().applicationContext
        // just(true) only starts the chain, and the map runs on the io thread because of
        // subscribeOn. A failed read shows the error dialog.
        disposables.add(
            Observable.just(true)
                .subscribeOn(Schedulers.io())
                .map { StorageFacade.getSettingsRepository(appContext).getNewspapers() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newspapers: List<Newspaper> ->
                    newspaperAdapter.submitList(newspapers)
                }, { DisplayUtils.showErrorDialog(context!!, it) })
        )
    }

    override fun onResume() {
        // Set on each resume, so the title is right whenever this screen comes back.
        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.title = "Home"
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable for the next view this fragment
        // creates, and dropped results never reach the old adapter.
        disposables.clear()
        super.onDestroyView()
    }
}
