/*
 * Opens a link with an ACTION_VIEW intent, letting a suitable app show it.
 */
package app.image

import android.content.Context
import android.content.Intent
import android.net.Uri

object LinkOpener {
    fun open(context: Context, link: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
