/*
 * A Serializable Room page row keyed by id. articleFetchStatus defaults to HAS_MORE_ARTICLE;
 * FETCH_FAILED is the other status named here.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class Page(
        @PrimaryKey var id: String = "",
        var newspaperId: String? = null,
        var parentPageId: String? = null,
        var name: String? = null,
        var articleFetchStatus: String = HAS_MORE_ARTICLE
) : Serializable {
    /**
     * These are stored like the constructor fields but declared in the body, so data-class equals,
     * hashCode and copy leave these three flags out.
     */
    var hasChild: Boolean = false
    var hasData: Boolean = false
    var topLevelPage: Boolean = false

    /**
     * Not stored; a record that does not carry the flag counts as active.
     */
    @Ignore
    var active: Boolean = true

    /**
     * The digits that end the id ("page_12" gives 12), 0 when there are none.
     */
    val numberPartOfId: Long
        get() = id.takeLastWhile { it.isDigit() }.toLongOrNull() ?: 0L

    companion object {
        const val HAS_MORE_ARTICLE = "has_more_article"
        const val FETCH_FAILED = "fetch_failed"
    }
}
