/*
 * Shows news categories as labels in a RecyclerView, diffed with NewsCategoryDiffCallback. Each
 * row is inflated from view_news_cat_label and bound with its category and the click callback
 * given at construction, so every row reports clicks to that same callback.
 */
package com.galterix.news_server.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.galterix.news_server.R
import com.galterix.news_server_data.models.room_entity.NewsCategory

class NewsCategoryAdapter(private val onCategoryClick: (NewsCategory) -> Unit) :
    ListAdapter<NewsCategory, CategoryViewHolder>(NewsCategoryDiffCallback) {

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = getItem(position)
        holder.bind(category = category,onClick = onCategoryClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_news_cat_label, parent, false)
        return CategoryViewHolder(view)
    }
}
