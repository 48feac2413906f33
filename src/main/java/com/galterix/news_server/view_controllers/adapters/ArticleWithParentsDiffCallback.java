/*
 * Compares ArticleWithParents rows by their article alone, through one shared stateless instance.
 */
package com.galterix.news_server.view_controllers.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.galterix.news_server.view_controllers.ArticleWithParents;

public final class ArticleWithParentsDiffCallback extends DiffUtil.ItemCallback<ArticleWithParents> {
    public static final ArticleWithParentsDiffCallback INSTANCE = new ArticleWithParentsDiffCallback();

    private ArticleWithParentsDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(ArticleWithParents oldItem, ArticleWithParents newItem) {
        // Identity check; only pairs that pass it reach areContentsTheSame.
        return oldItem.getArticle().checkIfSameArticle(newItem.getArticle());
    }

    @Override
    public boolean areContentsTheSame(ArticleWithParents oldItem, ArticleWithParents newItem) {
        // Repeats the identity test, so every matched pair counts as unchanged and changes
        // elsewhere in the item cause no rebind.
        return oldItem.getArticle().checkIfSameArticle(newItem.getArticle());
    }
}
