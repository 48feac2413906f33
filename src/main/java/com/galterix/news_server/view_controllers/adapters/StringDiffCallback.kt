/*
 * Treats strings that differ only in surrounding whitespace as the same unchanged item, so " news"
 * and "news" neither move nor rebind.
 */
package com.galterix.news_server.view_controllers.adapters

import androidx.recyclerview.widget.DiffUtil

object StringDiffCallback : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem.trim() == newItem.trim()
    }
    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
        return oldItem.trim() == newItem.trim()
    }
}
