/*
 * Pairs an article id, page id and publication time with a growing set of matched keywords.
 * getInstance is the only way to build one, and @JvmStatic lets Java call it on the class.
 */
package com.galterix.news_server_data.models

class ArticleSearchReasultEntry private constructor(
        val articleId: String,
        val pageId: String,
        val publicationTime: Long,
        keyWords: Set<String>
) {
    /**
     * A LinkedHashSet copy, so adding keywords leaves the caller's set untouched, drops repeats
     * and keeps insertion order.
     */
    val matchingKeyWords: MutableSet<String> = LinkedHashSet(keyWords)

    fun addMatchingKeyWord(keyWord: String) {
        matchingKeyWords.add(keyWord)
    }

    companion object {
        @JvmStatic
        fun getInstance(articleId: String, pageId: String, publicationTs: Long, keyWords: Set<String>): ArticleSearchReasultEntry {
            return ArticleSearchReasultEntry(articleId, pageId, publicationTs, keyWords)
        }
    }
}
