/*
 * Searches articles by keyword. Stored search keywords are matched by prefix against the words the
 * user typed, each resulting keyword is queried remotely, and the hits are merged per article and
 * then ranked. refreshSearchKeyWords replaces the local keyword table at most about once a week.
 * Until that table is filled, prefix expansion finds nothing and searches use only the typed
 * words. Results are ordered with the most matching typed words first, and ties go newest first.
 */
package app.facade

import android.content.Context
import app.image.DebugLog
import app.image.ThreadGuard
import com.galterix.news_server_data.data_sources.data_services.search.FirebaseSearchDataSource
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleSearchResultDbEntry
import com.galterix.news_server_data.database.NewsServerDatabase
import com.galterix.news_server_data.models.ArticleSearchReasultEntry
import com.galterix.news_server_data.models.room_entity.ArticleSearchKeyWord

object ArticleSearcher {

    private fun queryKeyWordsByPrefix(keyword: String, context: Context):List<ArticleSearchKeyWord>{
        val dao = NewsServerDatabase.getInstance(context).getArticleSearchKeyWordDao()
        // The keyword is trimmed and a trailing %, the SQL wildcard, is appended, so "  wor "
        // becomes "wor%", a prefix pattern.
        return dao.findKeyWords(keyword.trim()+'%')
    }

    fun refreshSearchKeyWords(context: Context):Boolean{
        ThreadGuard.checkReadyOffMain()

        val dbInstance = NewsServerDatabase.getInstance(context)
        // The table's age is judged only from the created time of the entry returned by getFirst.
        val firstEntry = dbInstance.getArticleSearchKeyWordDao().getFirst()
        if (
                (firstEntry == null) ||
                ((System.currentTimeMillis() - firstEntry.created) > (7 * 24 * 60 * 60 * 1000L))
        ){
            val dataList = fetchSearchKeyWords()
            // An empty remote list leaves the old keywords in place and returns false, so an empty
            // fetch never wipes the table.
            if (dataList.isNotEmpty()) {
                dbInstance.getArticleSearchKeyWordDao().deleteAll()
                dbInstance.getArticleSearchKeyWordDao().insertAll(
                        dataList.map {
                            ArticleSearchKeyWord(it)
                        }
                )
                // true only when the table was replaced.
                return true
            }
        }
        return false
    }

    private fun fetchSearchKeyWords():List<String>{
        return FirebaseSearchDataSource.instance.fetchKeys()
    }

    fun getSearchKeyWordIds(inputKeyWord: String,context: Context): List<String> {
        ThreadGuard.checkNotOnMain()
        // The LinkedHashSet drops repeated entries by the entity's equality and keeps the DAO's
        // order.
        val firebaseSearchIds = LinkedHashSet<ArticleSearchKeyWord>()
        firebaseSearchIds.addAll(queryKeyWordsByPrefix(inputKeyWord,context))
        if (firebaseSearchIds.isNotEmpty()) {
            return firebaseSearchIds.map { it.id }.toList()
        }
        return emptyList()
    }

    @Throws(InterruptedException::class)
    fun searchArticles(context: Context,lowercaseInputKeyWords: List<String>):List<ArticleSearchReasultEntry>{
        ThreadGuard.checkReadyOffMain()
        val searchKeyWords = LinkedHashSet<String>()

        // Lowercased again whatever the parameter name says, so the contains checks below compare
        // lowercase text.
        val lowercaseInputKeyWords = lowercaseInputKeyWords.map { it.toLowerCase() }

        //find matching keywords stored in the local database
        lowercaseInputKeyWords.filter { it.length>=3 }.forEach { keyword ->
            val firebaseSearchIds = queryKeyWordsByPrefix(keyword,context).map { it.id }
            if (firebaseSearchIds.isNotEmpty()) {
                searchKeyWords.addAll(firebaseSearchIds)
            }
        }
        // Typed words come after the expanded ids, and the set removes duplicates. For example,
        // "rain" and "eu" give the stored ids matching "rain%", then "rain", then "eu".
        searchKeyWords.addAll(lowercaseInputKeyWords)
        DebugLog.log("searchKeyWords: $searchKeyWords", this.javaClass)
        //fetch search reasult from server
        val searchResultEntries = mutableListOf<ArticleSearchReasultEntry>()
        // One remote call is made for each distinct keyword, in order. An InterruptedException
        // ends the whole search.
        searchKeyWords.forEach {searchKeyWord ->
            val searchResultMap = fetchSearchResults(searchKeyWord)
            DebugLog.log("searchResultMap: $searchResultMap", this.javaClass)
            // These are the typed words contained in this search keyword. For example, "rainfall"
            // with inputs "rain" and "eu" gives {"rain"}.
            val keyWord = lowercaseInputKeyWords.filter { searchKeyWord.contains(it) }.toSet()
            DebugLog.log("keyWord: $keyWord", this.javaClass)
            searchResultMap.keys.forEach { articleId ->
                if (searchResultMap[articleId] != null){
                    DebugLog.log("articleId:$articleId", this.javaClass, context)
                    val item = searchResultEntries.find { it.articleId == articleId }
                    // A new entry is created only when pageId and publicationTs are both present.
                    // Otherwise the hit is skipped.
                    if ((item == null) &&
                            (searchResultMap[articleId]?.pageId != null) &&
                            (searchResultMap[articleId]?.publicationTs != null)) {
                        val articleSearchReasultEntry = ArticleSearchReasultEntry.getInstance(
                                articleId,
                                searchResultMap[articleId]?.pageId!!,
                                searchResultMap[articleId]?.publicationTs!!,
                                keyWord
                        )

                        articleSearchReasultEntry.let {
                            DebugLog.log("articleSearchReasultEntry:$articleSearchReasultEntry", this.javaClass, context)
                            searchResultEntries.add(it)
                        }

                    }else if (item != null){
                        // An article hit again by a later keyword gains that keyword's typed words
                        // instead of being added twice.
                        keyWord.forEach {
                            item.addMatchingKeyWord(it)
                        }
                    }
                }
            }
        }
        // Kotlin's sortedWith is stable, so the second sort decides the order and the first only
        // breaks ties. For example, an older article with 2 matches comes before a newer one with
        // 1, and with equal counts the newer comes first.
        return searchResultEntries
                .sortedWith(PublicationTimeComparator())
                .sortedWith(MatchingKeyWordCountComparator())
    }

    @Throws(InterruptedException::class)
    private fun fetchSearchResults(searchKeyWord:String):Map<String,ArticleSearchResultDbEntry>{
        return FirebaseSearchDataSource.instance.searchArticles(searchKeyWord)
    }

    /**
     * Orders by publicationTime, newest first.
     */
    class PublicationTimeComparator : Comparator<ArticleSearchReasultEntry> {
        override fun compare(a: ArticleSearchReasultEntry, b: ArticleSearchReasultEntry): Int = compareValues(b.publicationTime, a.publicationTime )
    }

    class MatchingKeyWordCountComparator : Comparator<ArticleSearchReasultEntry> {
        /**
         * The arguments are reversed, so larger matchingKeyWords sets sort first.
         */
        override fun compare(a: ArticleSearchReasultEntry, b: ArticleSearchReasultEntry): Int = compareValues(b.matchingKeyWords.size, a.matchingKeyWords.size )
    }

}
