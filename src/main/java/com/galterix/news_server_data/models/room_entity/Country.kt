/*
 * A Room row for a country keyed by its name, with an optional code and time zone.
 */
package com.galterix.news_server_data.models.room_entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Country(
        @PrimaryKey var name: String = "",
        var countryCode: String? = null,
        var timeZone: String? = null
)
