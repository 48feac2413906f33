/*
 * A Room row for a newspaper keyed by id. active is declared in the class body, so data-class
 * equals, hashCode and copy all ignore it.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity
data class Newspaper(
        @PrimaryKey var id: String = "",
        var name: String? = null,
        var countryName: String? = null,
        var languageId: String? = null
) {
    /**
     * Not stored; a record that does not carry the flag counts as active.
     */
    @Ignore
    var active: Boolean = true
}
