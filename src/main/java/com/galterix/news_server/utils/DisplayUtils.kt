/*
 * Display helpers shared by the screens: density conversion, snackbars, error dialogs, HTML text
 * and time formatting. Times use one fixed pattern. The locale comes from the article's language,
 * or from the device for comments. A null time gives an empty string. The error-dialog overload
 * logs the throwable through AppLogger before choosing a dialog.
 */
package com.galterix.news_server.utils

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.text.HtmlCompat
import app.exception.EmptyDataException
import app.image.NoNetworkDialogHelper
import com.galterix.news_server_data.models.room_entity.Article
import com.galterix.news_server_data.models.room_entity.Language
import com.galterix.news_server_data.models.room_entity.SavedArticle
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DisplayUtils {

    private const val DISPLAY_TEXT_SIZE_SP = 16
    /**
     * Day, short month name and four-digit year, then 12-hour time with minutes and the AM/PM
     * marker. Month names and the marker follow the locale.
     */
    private const val TIME_PATTERN = "d MMM yyyy, h:mm a"

    /**
     * Scales by the screen density: 16 dp on a density-2.0 screen gives 32.0 px.
     */
    fun dpToPx(dp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    fun showSnackbar(view: CoordinatorLayout, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }

    fun showErrorDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("Error")
            .setMessage("Something went wrong. Please try again later.")
            .setPositiveButton("Ok", null)
            .show()
    }

    /**
     * Logs a failed piece of work and tells the user: the no-network dialog when there is no
     * network, else the error dialog.
     */
    fun showErrorDialog(context: Context, error: Throwable) {
        // Logs the exception's simple class name and then its message, for example "IOException
        // timeout". A null message is written as "null".
        AppLogger.log(this, "${error::class.java.simpleName} ${error.message}")
        // Only EmptyDataException leads to the no-network dialog, and every other throwable gets
        // the generic error dialog.
        if (error is EmptyDataException) NoNetworkDialogHelper.showDialog(context) else showErrorDialog(context)
    }

    /**
     * The base size in sp of article and comment text; titles and dates are sized from it.
     */
    fun getDisplayTextSize(context: Context): Int = DISPLAY_TEXT_SIZE_SP

    /**
     * Article texts may hold HTML markup; it is shown formatted, plain text shows as it is.
     */
    fun setHtmlText(view: TextView, text: String) {
        // trim drops the line breaks that block tags such as paragraphs leave at the start and end
        // of the converted text.
        view.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY).trim()
    }

    /**
     * The publication time, written in the language of the article's page.
     */
    fun formatArticleTime(article: Article, language: Language, context: Context): String =
        formatTime(article.publicationTime, localeOf(language))

    fun formatArticleTime(article: SavedArticle, language: Language, context: Context): String =
        formatTime(article.publicationTime, localeOf(language))

    fun formatCommentTime(context: Context, commentTime: Date?): String =
        formatTime(commentTime, Locale.getDefault())

    private fun formatTime(time: Date?, locale: Locale): String =
        time?.let { SimpleDateFormat(TIME_PATTERN, locale).format(it) } ?: ""

    /**
     * A language is matched to a locale by its id (a language code) or by its English name.
     */
    private fun localeOf(language: Language): Locale =
        Locale.getAvailableLocales().firstOrNull {
            // The first available locale to match wins, compared case-insensitively. Id "fr"
            // matches a locale whose language code is "fr", and name "German" matches one whose
            // English display language is "German". With no match, the device default is used.
            it.language.equals(language.id, true) || it.getDisplayLanguage(Locale.ENGLISH).equals(language.name, true)
        } ?: Locale.getDefault()
}
