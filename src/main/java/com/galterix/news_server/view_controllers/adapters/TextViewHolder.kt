/*
 * Styles a row's TextView with text size and padding and sets its text. A view that is not a
 * TextView gets neither.
 */
package com.galterix.news_server.view_controllers.adapters

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.utils.DisplayUtils

class TextViewHolder(view: View,textSize:Float = 18f,textSizeUnit:Int = TypedValue.COMPLEX_UNIT_SP,
                     paddingDp:Int = 4
):RecyclerView.ViewHolder(view) {

    init {
        if (view is TextView){
            val context = view.context
            val padding = DisplayUtils.dpToPx(paddingDp,context).toInt()

            view.setTextSize(textSizeUnit,textSize)
            // Start and end get twice the vertical padding, so the default 4 dp gives 4 dp top and
            // bottom and 8 dp on each side.
            view.setPaddingRelative(padding*2,padding,padding*2,padding)
        }
    }

    fun setText(text:CharSequence){
        (itemView as? TextView)?.setText(text)
    }
}
