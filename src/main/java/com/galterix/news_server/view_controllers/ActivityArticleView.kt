/*
 * The saved-article id takes precedence, and the Article extra is read only when no id was given.
 * Of the two builders, createIntent sets the id and create sets the Article, so each intent leads
 * to a single fragment.
 */
package com.galterix.news_server.view_controllers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.Article

/**
 * Shows one article: a saved one (SavedArticleFragment) or a live one with its comments
 * (LiveArticleFragment), whichever the intent names.
 */
class ActivityArticleView : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_view)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            val savedArticleId = intent.getStringExtra(EXTRA_SAVED_ARTICLE_ID)
            // A saved article is passed by id alone, and SavedArticleFragment receives just that
            // id.
            val fragment = if (savedArticleId != null) {
                SavedArticleFragment.newInstance(savedArticleId)
            } else {
                // The cast to non-null Article requires the article extra when no saved id was
                // sent, and it throws if neither is present.
                LiveArticleFragment.newInstance(intent.getSerializableExtra(EXTRA_ARTICLE) as Article)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.article_view_fragment_holder, fragment)
                .commit()
        }
    }

    companion object {
        private const val EXTRA_SAVED_ARTICLE_ID =
            "com.galterix.news_server.view_controllers.ActivityArticleView.EXTRA_SAVED_ARTICLE_ID"
        private const val EXTRA_ARTICLE =
            "com.galterix.news_server.view_controllers.ActivityArticleView.EXTRA_ARTICLE"

        fun createIntent(context: Context, savedArticleId: String): Intent =
            Intent(context, ActivityArticleView::class.java).putExtra(EXTRA_SAVED_ARTICLE_ID, savedArticleId)

        /**
         * The whole Article travels in the intent as a Serializable extra.
         */
        fun create(context: Context, article: Article): Intent =
            Intent(context, ActivityArticleView::class.java).putExtra(EXTRA_ARTICLE, article)
    }
}
