/*
 * Base row holder for newspaper page lists: each subclass implements bind to fill its itemView
 * from a Page and the Newspaper it belongs to.
 */
package com.galterix.news_server.view_controllers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galterix.news_server_data.models.room_entity.Newspaper;
import com.galterix.news_server_data.models.room_entity.Page;

public abstract class NewspaperPageViewHolder extends RecyclerView.ViewHolder {
   public abstract void bind(Page page, Newspaper newspaper);

    public NewspaperPageViewHolder(View itemView) {
        super(itemView);
    }
}
