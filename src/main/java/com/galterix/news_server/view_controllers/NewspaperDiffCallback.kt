/*
 * Tells ListAdapter that two newspapers are the same row when their ids match, and that a row is
 * unchanged when the two newspapers are equal.
 */
package com.galterix.news_server.view_controllers

import androidx.recyclerview.widget.DiffUtil
import com.galterix.news_server_data.models.room_entity.Newspaper

object NewspaperDiffCallback: DiffUtil.ItemCallback<Newspaper>() {

    override fun areItemsTheSame(oldItem: Newspaper, newItem: Newspaper)= oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Newspaper, newItem: Newspaper)= oldItem == newItem
}
