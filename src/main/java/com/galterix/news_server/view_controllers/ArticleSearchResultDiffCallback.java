package com.galterix.news_server.view_controllers;

import androidx.recyclerview.widget.DiffUtil;

public final class ArticleSearchResultDiffCallback extends DiffUtil.ItemCallback<ArticleSearchResult> {


    /**
     * Stateless, so a single shared instance serves every adapter.
     */
    public static final ArticleSearchResultDiffCallback INSTANCE = new ArticleSearchResultDiffCallback();

    private ArticleSearchResultDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(ArticleSearchResult oldItem, ArticleSearchResult newItem) {
        // Identity of a row is decided only by the wrapped article, not by other search-result
        // fields.
        return oldItem.getArticle().checkIfSameArticle(newItem.getArticle());
    }

    @Override
    public boolean areContentsTheSame(ArticleSearchResult oldItem, ArticleSearchResult newItem) {
        // Uses the same check as areItemsTheSame, so any pair judged to be the same item is also
        // judged unchanged.
        return oldItem.getArticle().checkIfSameArticle(newItem.getArticle());
    }
}
