/*
 * Reads the installed app's version code as an Int.
 */
package com.galterix.news_server.utils

import android.content.Context
import android.os.Build

object AppVersion {

    fun getVersionCode(context: Context): Int {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists from API 28; toInt keeps only its low 32 bits.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pInfo.longVersionCode.toInt()
        } else {
            pInfo.versionCode
        }
    }
}
