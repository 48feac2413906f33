/*
 * Tells DiffUtil how to compare search results: identity comes from the article alone, and a row
 * counts as unchanged only if both its article and its matching keywords are equal.
 */
package com.galterix.news_server.view_controllers;

import androidx.recyclerview.widget.DiffUtil;

public final class ArticleSearchResultDiffCallback extends DiffUtil.ItemCallback<ArticleSearchResult> {


    public static final ArticleSearchResultDiffCallback INSTANCE = new ArticleSearchResultDiffCallback();

    private ArticleSearchResultDiffCallback() {
    }

    @Override
    public boolean areItemsTheSame(ArticleSearchResult oldItem, ArticleSearchResult newItem) {
        // DiffUtil calls areContentsTheSame only after this returns true, so this test decides
        // which rows are kept, moved, inserted or removed.
        return oldItem.getArticle().checkIfSameArticle(newItem.getArticle());
    }

    @Override
    public boolean areContentsTheSame(ArticleSearchResult oldItem, ArticleSearchResult newItem) {
        // The same article with other fields or other matching keywords is rebound.
        return oldItem.getArticle().equals(newItem.getArticle())
                && oldItem.getArticleSearchReasultEntry().getMatchingKeyWords()
                        .equals(newItem.getArticleSearchReasultEntry().getMatchingKeyWords());
    }
}
