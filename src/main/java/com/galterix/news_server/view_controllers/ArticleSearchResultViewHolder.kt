/*
 * Shows one search result in a row. The header, title, time and preview text stay hidden while a
 * background lookup resolves the article's page, newspaper and language from the settings
 * repository. On success, the main thread fills them in along with the matching keywords and the
 * preview image. Each bind disposes the previous lookup, so a slow result for an earlier article
 * cannot write into the recycled row. A failed lookup is ignored, leaving the details hidden and
 * the placeholder image shown.
 */
package com.galterix.news_server.view_controllers

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import app.image.ImageLoader
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ArticleSearchResultViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){

    val pageTitleView = itemView.findViewById<TextView>(R.id.page_title)
    val previewImage = itemView.findViewById<ImageView>(R.id.article_preview_image)
    val articleTitleView = itemView.findViewById<TextView>(R.id.article_title)
    val timeView = itemView.findViewById<TextView>(R.id.article_time)
    val previewTextView = itemView.findViewById<TextView>(R.id.article_text_preview)
    val keywordsView = itemView.findViewById<TextView>(R.id.matching_keywords)
    /**
     * Holds the current bind's lookup so the next bind can dispose it.
     */
    private var lookup: Disposable? = null

    init {
        hideDetails()
    }

    /**
     * Hides four detail views and gives the image only its placeholder; keywordsView is not
     * touched here and is written only on success.
     */
    private fun hideDetails(){
        pageTitleView.visibility = View.GONE
        articleTitleView.visibility = View.GONE
        timeView.visibility = View.GONE
        previewTextView.visibility = View.GONE
        ImageLoader.load(previewImage, placeholderResId = R.drawable.pc_bg,
            errorResId = R.drawable.pc_bg)
    }

    private fun showDetails(){
        pageTitleView.visibility = View.VISIBLE
        articleTitleView.visibility = View.VISIBLE
        timeView.visibility = View.VISIBLE
        previewTextView.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun bind(result: ArticleSearchResult){
        // The recycled row is reset first, so its old text and image are not shown while the
        // lookup runs, and the lookup of its earlier result is dropped.
        hideDetails()
        lookup?.dispose()
        val article = result.article
        // Fetched on the calling thread and then used inside map on an io thread.
        val settings = StorageFacade.getSettingsRepository(itemView.context)
        lookup = Observable.just(article)
            .subscribeOn(Schedulers.io())
            .map {
                // The article's pageId and its page must both be non-null, or the !! throws inside
                // map and the details stay hidden.
                val page = settings.getPageById(it.pageId!!)!!
                // Each step needs the one before: page, then its newspaper, then that newspaper's
                // language.
                val newspaper = settings.getPageNewspaper(page)
                val language = settings.getNewspaperLanguage(newspaper)
                // The order here fixes what subscribe reads: first is the language, second the
                // newspaper, third the page.
                Triple(language,newspaper,page)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A page named Sports in a newspaper named Daily reads "Sports | Daily".
                pageTitleView.text = "${it.third.name!!} | ${it.second.name}"
                articleTitleView.text = article.title
                val formatArticleInfo = DisplayUtils
                    .formatArticleTime(article,it.first,itemView.context)
                timeView.text = formatArticleInfo
                // A null article text becomes an empty string.
                DisplayUtils.setHtmlText(previewTextView,article.articleText?: "")
                // Keywords a and b give "Match found: a, b".
                keywordsView.text = "Match found: ${result.articleSearchReasultEntry.matchingKeyWords.joinToString(", ")}"
                showDetails()
                ImageLoader.load(previewImage, article.previewImageLink, R.drawable.pc_bg, R.drawable.app_big_logo)
            }, {})
    }
}
