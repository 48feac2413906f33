/*
 * Fills one saved-article row. The page and newspaper names, title, HTML preview text and preview
 * image are set at once. The publication time is formatted on an io thread because it needs the
 * page language from the settings repository, and the result is posted back on the main thread.
 * The Disposable kept in timeLookup lets the next bind cancel a lookup that is still running for
 * the article the row showed before.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server_data.models.room_entity.SavedArticle
import app.facade.StorageFacade
import app.image.DebugLog
import app.image.ImageLoader
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date

class SavedArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val pageTitleView: AppCompatTextView = itemView.findViewById(R.id.page_title)
    private val articleTitleView: AppCompatTextView = itemView.findViewById(R.id.article_title)
    private val articleTextPreview: AppCompatTextView = itemView.findViewById(R.id.article_text_preview)
    private val articleTimeView: AppCompatTextView = itemView.findViewById(R.id.article_time)

    private val previewImageView:AppCompatImageView = itemView.findViewById(R.id.article_preview_image)

    /**
     * Set by bind; the io-thread lookup reads this field rather than the bind argument.
     */
    lateinit var savedArticle: SavedArticle
    /**
     * Holds the running time lookup so that a later bind can cancel it; it is null until the first
     * bind.
     */
    private var timeLookup: Disposable? = null

    fun bind(article: SavedArticle) {
        DebugLog.log(article.toString(),SavedArticleViewHolder::class.java)
        savedArticle = article
        // For example, pageName "Sport" and newspaperName "Daily" give "Sport | Daily".
        pageTitleView.text = savedArticle.pageName+" | "+savedArticle.newspaperName
        articleTitleView.text = savedArticle.title
        // articleText must not be null, or the !! throws inside bind itself.
        DisplayUtils.setHtmlText(articleTextPreview,article.articleText!!)
        ImageLoader.load(
            previewImageView,savedArticle.previewImageLink,
            R.drawable.pc_bg,R.drawable.app_big_logo)
        // The publication time summary needs the page language, which is looked up off the main
        // thread; the row's earlier lookup and time go first.
        timeLookup?.dispose()
        // Clearing the text first stops a recycled row from showing the previous article's time
        // while the new one is computed.
        articleTimeView.text = ""
        // The time is captured at bind, and the map below runs later on an io thread.
        Observable.just(savedArticle.publicationTime)
            .subscribeOn(Schedulers.io())
            .map(object : Function<Date,String>{
                override fun apply(publicationTime: Date?): String {
                    val settingsRepository = StorageFacade.getSettingsRepository(itemView.context)
                    // The page for pageId must exist, or this throws. Any failure in this lookup
                    // reaches onError, which leaves the time text empty.
                    val language = settingsRepository.getPageLanguage(
                        settingsRepository.getPageById(savedArticle.pageId)!!
                    )
                    return DisplayUtils.formatArticleTime(
                        savedArticle,
                        language,
                        itemView.context)
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                // Keeping the disposable lets the next bind dispose this chain, so a stale result
                // never reaches onNext.
                override fun onSubscribe(d: Disposable?) { timeLookup = d }
                override fun onNext(t: String?) {
                    articleTimeView.text = t
                }
                override fun onComplete() {}
                override fun onError(e: Throwable?) {}
            })
    }
}
