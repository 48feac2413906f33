/*
 * Binds one article image into a recycled row: it shows a "position/count" label, loads the image
 * link with placeholder and error drawables, and sizes caption and label text from the display
 * setting. The load is tracked as a Disposable in the caller's shared CompositeDisposable, so
 * disposing that composite or calling cancelPending stops it. The load callback removes it again
 * and, when downloading is allowed, sets a long-press dialog whose positive button opens the link.
 */
package com.galterix.news_server.view_controllers

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoadTask
import app.image.ImageLoader
import app.image.LinkOpener
import com.galterix.news_server.R
import com.galterix.news_server.utils.AlertDialogHelper
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server_data.models.room_entity.ArticleImage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ArticleImageViewHolder(itemView: View,
                                    val disposables: CompositeDisposable,
                                    val downloadEnabled:Boolean) : RecyclerView.ViewHolder(itemView) {

    val imageView = itemView.findViewById<AppCompatImageView>(R.id.article_image)
    private val captionView = itemView.findViewById<AppCompatTextView>(R.id.article_image_caption)
    private val positionView = itemView.findViewById<AppCompatTextView>(R.id.current_image_position)

    /**
     * Set by bind and cleared to null by the load callback; cancelPending disposes whatever it
     * holds at that moment.
     */
    var subscription: Disposable? = null

    fun cancelPending() {
        subscription?.dispose()
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    fun bind(image: ArticleImage, position:Int, numberOfImage:Int) {
        // The position is shown as passed, so position 3 of 7 reads "3/7".
        positionView.text = "$position/$numberOfImage"
        // Keeps the label drawn above the image, which shares its parent.
        positionView.bringToFront()
        subscription = ImageLoadTask(imageView)
        disposables.add(subscription!!)
        // The long-press download prompt is attached only after the load callback runs, and only
        // when downloadEnabled is set; the prompt of the row's earlier image goes first.
        imageView.setOnLongClickListener(null)
        ImageLoader.load(imageView, image.link, R.drawable.pc_bg,R.drawable.app_big_logo){
            // Image loaded: the pending task is no longer tracked
            disposables.remove(subscription!!)
            subscription = null

            if (downloadEnabled) {
                imageView.setOnLongClickListener {
                    val alertDialog = AlertDialogHelper.createDialog(
                            itemView.context,
                            AlertDialogHelper.AlertDialogDetails(
                                    doOnPositivePress = { openLink(image.link!!) }, title = "Download Image?"
                            )
                    )
                    alertDialog.show()
                    // Returning true consumes the long press, so no other long-click handling
                    // follows.
                    true
                }
            }
        }

        // A null caption uses GONE so the view takes no space, and a recycled row with a caption
        // makes it visible again.
        if (image.caption != null) {
            captionView.text = image.caption
            captionView.visibility = View.VISIBLE
        }
        else captionView.visibility = View.GONE

        // One size, in sp, is applied to both caption and label, so they match.
        val textSize = DisplayUtils.getDisplayTextSize(itemView.context).toFloat()
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        positionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    private fun openLink(link: String) {
        LinkOpener.open(itemView.context, link)
    }
}
