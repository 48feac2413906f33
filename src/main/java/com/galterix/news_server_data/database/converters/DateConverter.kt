/*
 * Lets Room store a Date as its epoch milliseconds in a Long column and read it back; null stays
 * null.
 */
package com.galterix.news_server_data.database.converters

import androidx.room.TypeConverter
import java.util.Date

object DateConverter {

    @TypeConverter
    @JvmStatic
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    @JvmStatic
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }
}
