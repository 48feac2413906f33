/*
 * Shows a page and its newspaper as one title line, hides the layout's bottom bar, and opens the
 * article preview for that page when the row is tapped.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import android.widget.TextView
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.Newspaper
import com.galterix.news_server_data.models.room_entity.Page

class PageLabelViewHolder(itemView: View): NewspaperPageViewHolder(itemView) {

    private val titleView = itemView.findViewById<TextView>(R.id.title_text_view)
    private val bottomBar = itemView.findViewById<View>(R.id.bottom_bar)

    init {
        bottomBar.visibility = View.GONE
    }

    override fun bind(page: Page, newspaperItem: Newspaper) {
        // page.name must be non-null or the !! throws; the text reads like "Sports | Morning
        // News".
        titleView.text = "${page.name!!} | ${newspaperItem.name}"

        itemView.setOnClickListener {
            itemView.context.startActivity(ActivityArticlePreview.createIntent(itemView.context,page))
        }
    }
}
