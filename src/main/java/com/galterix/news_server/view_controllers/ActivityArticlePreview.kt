/*
 * The category extra takes precedence, and the page extra is read only when no category was given.
 * Each createIntent overload sets exactly one of the two extras, so an intent built by either one
 * picks a single fragment.
 */
package com.galterix.news_server.view_controllers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.NewsCategory
import com.galterix.news_server_data.models.room_entity.Page

/**
 * Lists the articles of one news category (ArticlePreviewFragment) or of one page
 * (PageArticlesFragment), whichever the intent names.
 */
class ActivityArticlePreview : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_preview)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // A null here, meaning no category extra, selects the page branch.
            val category = intent.getSerializableExtra(EXTRA_NEWS_CATEGORY) as NewsCategory?
            val fragment = if (category != null) {
                ArticlePreviewFragment.newInstance(category)
            } else {
                // The cast to non-null Page requires the page extra when no category was sent, and
                // it throws if neither extra is present.
                PageArticlesFragment.newInstance(intent.getSerializableExtra(EXTRA_PAGE) as Page)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.article_preview_fragment_holder, fragment)
                .commit()
        }
    }

    companion object {
        /**
         * The keys carry the full class name as a prefix, and only this class reads or writes
         * them.
         */
        private const val EXTRA_NEWS_CATEGORY =
            "com.galterix.news_server.view_controllers.ActivityArticlePreview.EXTRA_NEWS_CATEGORY"
        private const val EXTRA_PAGE =
            "com.galterix.news_server.view_controllers.ActivityArticlePreview.EXTRA_PAGE"

        fun createIntent(context: Context, category: NewsCategory): Intent =
            Intent(context, ActivityArticlePreview::class.java).putExtra(EXTRA_NEWS_CATEGORY, category)

        fun createIntent(context: Context, page: Page): Intent =
            Intent(context, ActivityArticlePreview::class.java).putExtra(EXTRA_PAGE, page)
    }
}
