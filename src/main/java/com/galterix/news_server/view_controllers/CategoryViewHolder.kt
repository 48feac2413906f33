/*
 * Shows a news category's name and passes the category to the given callback when the title is
 * tapped. The listener is replaced on each bind, so a recycled row reports its current category.
 */
package com.galterix.news_server.view_controllers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.NewsCategory

class CategoryViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView){

    private val titleView:TextView = itemView.findViewById(R.id.news_category_title)

    fun bind(category:NewsCategory,onClick:(NewsCategory)->Unit){
        titleView.text = category.name
        titleView.setOnClickListener {
            onClick(category)
        }
    }
}
