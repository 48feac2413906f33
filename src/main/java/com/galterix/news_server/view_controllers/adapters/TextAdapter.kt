/*
 * Lists strings as plain TextView rows built in code, diffed on trimmed text. A tap reports the
 * row's displayed text to onTextClick.
 */
package com.galterix.news_server.view_controllers.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter

class TextAdapter(val onTextClick:(CharSequence)->Unit):
        ListAdapter<String,TextViewHolder>(StringDiffCallback){

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.setText(getItem(position))
        holder.itemView.setOnClickListener {
            (it as? TextView)?.let {
                onTextClick(it.text)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        return TextViewHolder(TextView(parent.context))
    }
}
