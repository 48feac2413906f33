/*
 * Shows a list of Page items in a RecyclerView and diffs each submitted list with
 * PageDiffCallback. It inflates one card layout per row and leaves the row's text to
 * PageViewHolder.bind. Tapping a row opens ActivityArticlePreview for that page, and each list
 * change logs the old and new list sizes.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.galterix.news_server.R
import com.galterix.news_server.utils.AppLogger
import com.galterix.news_server.view_controllers.adapters.PageDiffCallback
import com.galterix.news_server_data.models.room_entity.Page

class FavouritePageAdapter : ListAdapter<Page,PageViewHolder>(PageDiffCallback){

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        // The listener is rebuilt on every bind, so a recycled holder opens the page now at its
        // position, not the page it showed before.
        holder.itemView.setOnClickListener(OpenPageOnClickListener(getItem(position) ))
        holder.bind(getItem(position))
    }

    private class OpenPageOnClickListener(private val page:Page):View.OnClickListener{
        override fun onClick(v: View) {
            v.context.startActivity(ActivityArticlePreview.createIntent(v.context,page))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed so
        // the layout params resolve against it.
        return  LayoutInflater.from(parent.context).inflate(R.layout.view_article_perview_for_fav_page,parent,false).run {
            PageViewHolder(
                this
            )
        }
    }

    override fun onCurrentListChanged(previousList: MutableList<Page>, currentList: MutableList<Page>) {
        super.onCurrentListChanged(previousList, currentList)
        AppLogger.log(this,"previousList.size: ${previousList.size}")
        AppLogger.log(this,"currentList.size: ${currentList.size}")
    }
}
