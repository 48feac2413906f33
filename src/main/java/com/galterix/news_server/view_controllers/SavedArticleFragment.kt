/*
 * Shows one saved article, identified by an id passed through the fragment arguments. newInstance
 * stores the id, onViewCreated reads it back and binds the views, and onStart then calls
 * loadArticleDetails. That method reads the article, its page language, formatted date and base
 * text size on an io thread, then fills the action bar, text views and image list on the main
 * thread. onPositionSelected reapplies text sizes and resubmits the images, which needs that first
 * load to have finished, because savedArticle and imageAdapter are lateinit.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import app.image.DebugLog
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.utils.LifeCycleAwareCompositeDisposable
import com.galterix.news_server_data.models.room_entity.SavedArticle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class SavedArticleFragment : Fragment(), PositionCallback {
    private lateinit var titleText: AppCompatTextView
    private lateinit var publicationText: AppCompatTextView
    private lateinit var articleText: AppCompatTextView
    private lateinit var imageHolder: RecyclerView
    private lateinit var imageAdapter: ArticleImageListAdapter
    private lateinit var articleDate: String
    private lateinit var savedArticle: SavedArticle
    private lateinit var articleId: String
    private var baseTextSize: Int? = null
    private val disposables = LifeCycleAwareCompositeDisposable.factory.create(this)
    companion object Factory{
        // The same key is written by newInstance and read back in onViewCreated.
        private val ARG_ARTICLE_ID = "com.example.news_server.view_controllers.FragmentSavedArticleView.ARG_ARTICLE_ID"

        fun getArgKey(): String { return ARG_ARTICLE_ID }

        // The id travels in the arguments bundle, which Android restores when it recreates the
        // fragment, rather than in a constructor parameter.
        fun newInstance(sArticleId:String):SavedArticleFragment{
            val bundle = Bundle()
            bundle.putString(getArgKey(),sArticleId)
            val fragment = SavedArticleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Every call adds one subscription; the storage reads run only while articleDate is still
     * unset, but onNext rebinds the views every time.
     */
    private fun loadArticleDetails() {
        disposables.add(
            Observable.just(articleId)
                .subscribeOn(Schedulers.io())
                .map {
                    // Article data is read from storage only once
                    if (!::articleDate.isInitialized) {
                        // Runs on an io thread, so context!! is evaluated off the main thread and
                        // throws if the fragment is detached by then.
                        val settingsRepository = StorageFacade.getSettingsRepository(context!!)
                        val articleRepository = StorageFacade.getArticleRepository(context!!)
                        savedArticle = articleRepository.getSavedArticle(it)
                        // A page id with no matching page throws here; the error goes through
                        // doOnError and ends in onError.
                        val page = settingsRepository.getPageById(savedArticle.pageId)!!
                        val language = settingsRepository.getPageLanguage(page)
                        articleDate = DisplayUtils.formatArticleTime(savedArticle,language,context!!)
                        baseTextSize = DisplayUtils.getDisplayTextSize(context!!)
                    }
                }
                .doOnError {
                    // Logged first; the rethrow still ends the stream with an error, which onError
                    // receives on the main thread.
                    DebugLog.logError(it)
                    throw it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    object:DisposableObserver<Unit>(){
                        // The map emits Unit once per subscription, so this runs once per onStart,
                        // after the storage reads have filled the fields.
                        override fun onNext(t: Unit) {
                            (activity!! as AppCompatActivity).supportActionBar!!.title = savedArticle.pageName+ " | "+savedArticle.newspaperName
                            titleText.text = savedArticle.title
                            // Only the article body is sized here, from the cached baseTextSize;
                            // title and date sizes are set only in applyTextSizes.
                            articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,baseTextSize!!.toFloat())
                            publicationText.text = articleDate
                            DisplayUtils.setHtmlText(articleText,savedArticle.articleText!!)

                            // A new adapter is built on every bind and replaces the previous one
                            // on the RecyclerView.
                            imageAdapter = ArticleImageListAdapter(this@SavedArticleFragment)
                            imageHolder.adapter = imageAdapter
                            // A null image list leaves the new adapter empty, and entries whose
                            // link is null or empty are dropped.
                            savedArticle.imageLinkList?.let {
                                imageAdapter.submitList(
                                    it.asSequence().filter {
                                        !it.link.isNullOrEmpty()
                                    }.map {
                                        DebugLog.log(it.link.toString(), this@SavedArticleFragment::class.java)
                                        it
                                    }.toList()
                                )
                            }
                        }

                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                            // Shows the failure to the user as a dialog.
                            DisplayUtils.showErrorDialog(context!!, e)
                        }
                    }
                )
        )
    }

    /**
     * Sizes derive from one setting; for a value of 16 the body is 16sp, the date 13sp and the
     * title 17sp.
     */
    private fun applyTextSizes() {
        val textSize = DisplayUtils.getDisplayTextSize(context!!).toFloat()
        articleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)
        publicationText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize-3)
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize+1)
    }

    /**
     * Each start resubscribes, so returning to the fragment refreshes the views without reading
     * storage again.
     */
    override fun onStart() {
        super.onStart()
        loadArticleDetails()
    }

    fun loadImages() {
        // Requires onNext to have run at least once, since both savedArticle and imageAdapter are
        // lateinit.
        if (savedArticle.imageLinkList != null && savedArticle.imageLinkList!!.size > 0) {
            // Clearing first and posting to the main looper means the filtered list arrives 50 ms
            // later as a separate submission.
            imageAdapter.submitList(listOf())
            // Images are resubmitted after a short delay so the list gets rebuilt
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    savedArticle.imageLinkList?.let { imageLinkLinkList ->
                        imageAdapter.submitList(imageLinkLinkList.asSequence().filter { !it.link.isNullOrEmpty() }
                            .map {
                                DebugLog.log(it.link.toString(), this@SavedArticleFragment::class.java)
                                it
                            }.toList())
                    }
                }, 50
            )
        }
    }

    private fun bindViews(view: View) {
        titleText = view.findViewById(R.id.article_title)
        publicationText = view.findViewById(R.id.article_publication_date_text)
        imageHolder = view.findViewById(R.id.article_image_holder)
        articleText = view.findViewById(R.id.article_text)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        DebugLog.log("onCreateView", SavedArticleFragment::class.java)
        return inflater.inflate(
            R.layout.fragment_article_view,
            container, false
        )
    }

    /**
     * Called through PositionCallback; it refreshes text sizes from the current setting and
     * resubmits the images.
     */
    override fun onPositionSelected(position: Int) {
        applyTextSizes()
        loadImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DebugLog.log("onViewCreated", SavedArticleFragment::class.java)

        // Read here, before onStart, because loadArticleDetails uses articleId as its input.
        articleId = arguments!!.getString(ARG_ARTICLE_ID)!!
        bindViews(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
