/*
 * Lets a saved-article row be swiped left or right, asks the user to confirm deletion, and then
 * either hands the article to deleteHandler or redraws the list.
 */
package com.galterix.news_server.view_controllers

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.utils.AlertDialogHelper
import com.galterix.news_server_data.models.room_entity.SavedArticle

class SavedArticleSwipeCallback(
    val deleteHandler:(article:SavedArticle)->Unit,
    val adapter:SavedArticleAdapter
): ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    /**
     * Dragging is off because dragDirs is 0, and any move request is refused.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    )= false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val savedArticle = (viewHolder as SavedArticleViewHolder).savedArticle
        // Cancelling calls notifyDataSetChanged so the row that was swiped away is drawn back in
        // its place.
        AlertDialogHelper.createDialog(viewHolder.itemView.context,AlertDialogHelper.AlertDialogDetails("Delete saved article?",
                doOnPositivePress = {deleteHandler.invoke(savedArticle)}, doOnNegetivePress = {adapter.notifyDataSetChanged()})).show()
    }
}
