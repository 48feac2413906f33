/*
 * Fills an article preview row from an ArticleWithParents and shows placeholder views until the
 * text is set. Every bind first resets the row to placeholders and the background image. It then
 * writes the page, title, time and HTML text, swaps the real views in, and finally starts the
 * preview image load.
 */
package com.galterix.news_server.view_controllers.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.view_controllers.ArticleWithParents
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Language
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page
import io.reactivex.disposables.Disposable

class ArticleViewHolder(view: View,private val showPageTitle:Boolean) :
    RecyclerView.ViewHolder(view) {

    /**
     * Visible only when showPageTitle is true, though its text is set on every bind.
     */
    private val pageTitle  = view.findViewById<TextView>(R.id.page_title)
    private val previewImage = view.findViewById<ImageView>(R.id.article_preview_image)
    private val articleTitle = view.findViewById<TextView>(R.id.article_title)
    private val articleTime = view.findViewById<TextView>(R.id.article_time)
    private val articleText = view.findViewById<TextView>(R.id.article_text_preview)
    private val titlePlaceholder = view.findViewById<TextView>(R.id.article_title_ph)
    private val timePlaceholder = view.findViewById<TextView>(R.id.article_time_ph)
    private val textPlaceholder  = view.findViewById<TextView>(R.id.article_text_preview_ph)

    lateinit var disposable: Disposable

    init {
        // A freshly inflated row starts in the placeholder state until bind runs.
        showPlaceholders()
    }

    private fun showPlaceholders() {
        pageTitle.visibility = View.GONE
        articleTitle.visibility = View.GONE
        articleTime.visibility = View.GONE
        articleText.visibility = View.GONE

        titlePlaceholder.visibility = View.VISIBLE
        timePlaceholder.visibility = View.VISIBLE
        textPlaceholder.visibility = View.VISIBLE

        // The image is reset on every bind, before loadData requests the article's own preview.
        ImageLoader.load(previewImage, null, R.drawable.pc_bg, R.drawable.pc_bg)
        // The isInitialized check avoids an UninitializedPropertyAccessException while no
        // disposable has been assigned.
        if (::disposable.isInitialized) {
            disposable.dispose()
        }
    }

    private fun hidePlaceholders() {
        titlePlaceholder.visibility = View.GONE
        timePlaceholder.visibility = View.GONE
        textPlaceholder.visibility = View.GONE

        // When showPageTitle is false, pageTitle stays GONE as showPlaceholders left it.
        if (showPageTitle) {
            pageTitle.visibility = View.VISIBLE
        }
        articleTitle.visibility = View.VISIBLE
        articleTime.visibility = View.VISIBLE
        articleText.visibility = View.VISIBLE
    }

    fun bind(articleWithParents: ArticleWithParents) {
        showPlaceholders()
        loadData(
            articleWithParents.article,
            articleWithParents.language,
            articleWithParents.newspaper,
            articleWithParents.page
        )
    }

    private fun loadData(
        article: Article,
        language: Language,
        newspaper: Newspaper,
        page: Page
    ) {
        AppLogger.log(this,"loadData for: "+article.toString())
        // The !! makes a page or newspaper without a name throw here, before any view is filled.
        pageTitle.text = "${page.name!!} | ${newspaper.name!!}"
        articleTitle.text = article.title
        articleTime.text = DisplayUtils.formatArticleTime(article, language, itemView.context)
        // A null article body becomes an empty string, so the view is cleared instead of keeping a
        // recycled row's text.
        DisplayUtils.setHtmlText(articleText, article.articleText ?: "")
        hidePlaceholders()
        // Passes pc_bg and app_big_logo as its two drawable arguments, whereas the reset passes
        // pc_bg for both.
        ImageLoader.load(
            previewImage,
            article.previewImageLink,
            R.drawable.pc_bg,
            R.drawable.app_big_logo
        )
    }
}
