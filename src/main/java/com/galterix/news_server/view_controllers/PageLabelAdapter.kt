/*
 * Creates PageLabelViewHolder rows from the view_page_label layout for a NewspaperPageAdapter.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galterix.news_server.R

class PageLabelAdapter():NewspaperPageAdapter<PageLabelViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageLabelViewHolder {
        // Passing false lets the RecyclerView attach the row itself, while parent still supplies
        // layout params.
        return PageLabelViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.view_page_label, parent, false))
    }

}
