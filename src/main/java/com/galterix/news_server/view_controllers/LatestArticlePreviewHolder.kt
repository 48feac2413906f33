/*
 * Binds one Page into a RecyclerView row that previews the page's latest article. Each bind shows
 * the page name over placeholder views, disposes any earlier load, and subscribes to
 * ArticleViewModel.loadArticle with a fresh UUID. Only results carrying that UUID reach the views.
 * A found article swaps the placeholders for its title, formatted time and preview image, and
 * makes the row open ActivityArticlePreview for the page. The holder follows the lifecycle owner:
 * destroy, which PageListAdapter also calls on recycle, disposes the load, and resume reloads the
 * page bound last.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.exception.EmptyDataException
import app.exception.RemoteServiceException
import app.exception.ServiceException
import app.facade.StorageFacade
import app.image.DebugLog
import app.image.ImageLoader
import app.image.NoNetworkDialogHelper
import app.viewmodel.ArticleViewModel
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Page
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.observers.DisposableObserver
import java.util.UUID

class LatestArticlePreviewHolder(
    itemView: View,
    lifecycleOwner: LifecycleOwner,
    private val viewModel: ArticleViewModel
) : RecyclerView.ViewHolder(itemView), DefaultLifecycleObserver {

    /**
     * Current load subscription; only bindPage sets it, so callers check isInitialized before
     * disposing it.
     */
    lateinit var disposable: Disposable
    private val pageTitle:TextView = itemView.findViewById<TextView>(R.id.page_title)
    val articlePreviewImage:ImageView = itemView.findViewById<ImageView>(R.id.article_preview_image)
    val articleTitle:TextView = itemView.findViewById<TextView>(R.id.article_title)
    val articleTime:TextView = itemView.findViewById<TextView>(R.id.article_time)
    private val articleTitlePlaceholder:TextView = itemView.findViewById<TextView>(R.id.article_title_ph)
    private val articleTimePlaceholder:TextView = itemView.findViewById<TextView>(R.id.article_time_ph)

    init {
        // Giving the placeholders a click listener makes them clickable, so taps on them are
        // consumed there and do not reach the row's own listener.
        articleTitlePlaceholder.setOnClickListener {}
        articleTimePlaceholder.setOnClickListener {}
        lifecycleOwner.lifecycle.addObserver(this)
        showPlaceholders()
    }


    private fun showPlaceholders() {
        with(pageTitle){
            visibility = View.GONE
        }
        with(articleTitle){
            visibility = View.GONE
        }
        with(articleTime){
            visibility = View.GONE
        }
        with(articleTitlePlaceholder){
            visibility = View.VISIBLE
        }
        with(articleTimePlaceholder){
            visibility = View.VISIBLE
        }
        ImageLoader.load(articlePreviewImage,null, R.drawable.pc_bg, R.drawable.pc_bg)
    }

    private fun showArticleViews() {
        with(articleTitlePlaceholder){
            visibility = View.GONE
        }
        with(articleTimePlaceholder){
            visibility = View.GONE
        }
        with(articleTitle){
            visibility = View.VISIBLE
        }
        with(articleTime){
            visibility = View.VISIBLE
        }
    }

    /**
     * Resets the row to placeholders but keeps the page name visible while the article loads; it
     * reads the page property, so page must be set first.
     */
    private fun showPageTitle() {
        showPlaceholders()
        with(pageTitle){
            text=page.name
            visibility = View.VISIBLE
        }

    }

    /**
     * Stops the running load so its observer no longer writes to these views; PageListAdapter also
     * calls this when the holder is recycled.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (this::disposable.isInitialized) disposable.dispose()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Reloads the last bound page on resume; skipped if nothing was bound yet or the holder
        // was recycled, as it then gets its page from the next bind.
        if (this::page.isInitialized && !disposable.isDisposed) bindPage(page)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Page of the latest bind, read by onResume, showPageTitle, the click action and the error
     * log.
     */
    lateinit var page: Page
    fun bindPage(page: Page) {
        this.page = page
        showPageTitle()
        // Disposing first stops the previous subscription, whose observer would otherwise still
        // write the old page's article into these views.
        if (this::disposable.isInitialized) disposable.dispose()
        // A new id for each bind; for example, after bind A then bind B, a result tagged with A's
        // id fails the filter below.
        val eventUuid = UUID.randomUUID()
        val store = StorageFacade.getSettingsRepository(itemView.context)
        disposable = viewModel
            .loadArticle(Pair(eventUuid, this.page))
            // Only results belonging to this bind request are shown
            .filter { it.first == eventUuid }
            .map {
                // A missing article becomes a plain Any, which onNext ignores, so the placeholders
                // and page name stay on screen.
                val article = it.second
                return@map if (article == null) {
                    Any()
                } else {
                    // The time text is formatted here, before the switch to the main thread, in
                    // the page's language read from the settings repository.
                    Pair(
                        DisplayUtils.formatArticleTime(
                            article = article,
                            language = store.getPageLanguage(page = this.page),
                            context = itemView.context
                        ), article
                    )
                }
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(
                object : DisposableObserver<Any>() {
                    override fun onComplete() {
                    }

                    override fun onNext(data: Any) {
                        // Only the time and article pair is shown; the Any for a missing article
                        // skips every step below.
                        if (data is Pair<*, *>) {
                            val timeText = data.first as String
                            val article = data.second as Article
                            with(articleTitle){
                                text = article.title
                            }
                            with(articleTime){
                                text = timeText
                            }
                            showArticleViews()
                            ImageLoader.load(articlePreviewImage,article.previewImageLink,R.drawable.pc_bg, R.drawable.app_big_logo)
                            // The click opens the preview for the page passed to this bind, and is
                            // set only once an article has arrived.
                            itemView.setOnClickListener(object :View.OnClickListener{
                                override fun onClick(view: View?) {
                                    itemView.context.startActivity(ActivityArticlePreview.createIntent(itemView.context,page))
                                }
                            })
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        // Only a CompositeException is inspected, and the first match in this
                        // order wins, so an EmptyDataException shows the no-network dialog even
                        // when other causes are present.
                        if (throwable is CompositeException) {
                            if (throwable.exceptions.any { it is EmptyDataException }) {
                                NoNetworkDialogHelper.showDialog(itemView.context)
                            } else if (throwable.exceptions.any { it is RemoteServiceException }) {
                                DebugLog.log("DataNotFoundException", this.javaClass)
                            } else if (throwable.exceptions.any { it is ServiceException }) {
                                DebugLog.log("DataServerException", this.javaClass)
                            }
                        }
                        // Every error, composite or not, is logged with the bound page's newspaper
                        // id and name.
                        DebugLog.log(
                            "${throwable.message}${throwable.javaClass.simpleName} for page Np: ${this@LatestArticlePreviewHolder.page.newspaperId} ${this@LatestArticlePreviewHolder.page.name} L2",
                            this.javaClass
                        )
                    }
                }
            )
    }
}
