/*
 * Holds the views of one comment row and fills them from a comment. bind shows the edit and delete
 * controls only for comments whose userId equals the currentUserId given at construction, and
 * falls back to a fixed name when dislayName is null. It also formats the time, loads the avatar
 * with a placeholder, and scales three text sizes from one user setting. The edit and delete
 * buttons are public so the adapter can attach per-item click handlers before bind runs.
 */
package com.galterix.news_server.view_controllers

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentLocal
import app.image.ImageLoader

class CommentViewHolder(
    itemView: View,
    private val currentUserId:String
) : RecyclerView.ViewHolder(itemView){

    private val userImage: ImageView = itemView.findViewById(R.id.user_image)
    private val displayName: AppCompatTextView = itemView.findViewById(R.id.display_name)
    private val commentText: AppCompatTextView = itemView.findViewById(R.id.comment_text)
    private val commentDate: AppCompatTextView = itemView.findViewById(R.id.comment_date)
    private val editViewHolder: ViewGroup = itemView.findViewById(R.id.comment_edit_view_holder)
    val editButton: ImageButton = itemView.findViewById(R.id.edit_comment)
    val deleteButton: ImageButton = itemView.findViewById(R.id.delete_comment)

    fun bind(comment: ArticleCommentLocal){
        if (comment.userId.equals(currentUserId)){
            editViewHolder.visibility = View.VISIBLE
        }else{
            editViewHolder.visibility = View.GONE
        }
        comment.dislayName?.let{
            displayName.text = it
        } ?: run{
            displayName.text = "Anonymous"
        }

        commentText.text = comment.commentText
        commentDate.text = DisplayUtils.formatCommentTime(itemView.context!!,comment.commentTime)
        ImageLoader.load(
            view = userImage,
            url = comment.imageUrl,
            placeholderResId = R.drawable.account_circle_black_48,
            errorResId = R.drawable.account_circle_black_48
        )

        // The display size is read on every bind, so a changed setting shows on rows as they are
        // rebound; with a size of 16, the comment text gets 16sp, the date 13sp and the name 17sp.
        val textSize = DisplayUtils.getDisplayTextSize(itemView.context).toFloat()

        commentText.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize)
        commentDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize-3)
        displayName.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize+1)
    }
    companion object
}
