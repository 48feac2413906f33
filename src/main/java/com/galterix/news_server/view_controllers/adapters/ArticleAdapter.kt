/*
 * Binds article rows and asks for more data as the user nears the end of the list. Each bind wires
 * the row's click, fills the holder, and checks the position against the current item count.
 */
package com.galterix.news_server.view_controllers.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.galterix.news_server.R
import com.galterix.news_server.view_controllers.ArticleWithParents
import com.galterix.news_server_data.models.room_entity.Article

class ArticleAdapter(
    val articleClickAction: (Article) -> Unit,
    val requestMoreArticle:()->Unit,
    val showLoadingIfRequired:()->Unit,
    val articleLoadChunkSize:Int,
    val showPageTitle:Boolean = false
) : ListAdapter<ArticleWithParents, ArticleViewHolder>(ArticleWithParentsDiffCallback.INSTANCE) {

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        // The click opens the article that the row shows, even after the row has moved.
        val item = getItem(position)
        holder.itemView.setOnClickListener {
            articleClickAction(item.article)
        }
        holder.bind(item)
        // This fires on every bind within the last half chunk, so requestMoreArticle must tolerate
        // repeated calls. For example, with 40 items and a chunk size of 20 it fires at positions
        // 30 to 39.
        if (position >= (itemCount-articleLoadChunkSize/2)) {
            requestMoreArticle()
        }
        if (position == (itemCount - 1)){
            showLoadingIfRequired()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        return ArticleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_article_preview, parent, false),
            showPageTitle
        )
    }
}
