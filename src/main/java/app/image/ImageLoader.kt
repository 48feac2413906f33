package app.image

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.io.File
import java.io.FileOutputStream

/**
 * Adapts an optional lambda to Picasso's Callback; only success reaches it.
 */
class LoadCallback(
    private val callback: (() -> Unit)?
) : Callback {

    override fun onSuccess() {
        callback?.invoke()
    }

    override fun onError(e: Exception) {
        // Errors are ignored
    }
}


object ImageLoader {

    fun downloadToFile(url: String, fileName: String, context: Context): String? {
        return try {
            // Picasso's get() loads synchronously and throws on the main thread; any failure here
            // ends in null.
            val bitmap = Picasso.get().load(url).get()

            val filePath = context.filesDir.absolutePath + File.separator + fileName + ".jpg"
            val file = File(filePath)
            val outputStream = FileOutputStream(file)

            // JPEG at quality 100 keeps maximum detail but drops any alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.flush()
            outputStream.close()

            file.absolutePath
        } catch (e: Exception) {
            DebugLog.logError(e)
            null
        }
    }

    fun load(
        view: ImageView,
        url: String? = null,
        errorResId: Int,
        placeholderResId: Int,
        callback: (() -> Unit)? = null,
    ) {
        // Build the Picasso request
        val requestCreator: RequestCreator = if (url != null) {
            // Paths starting with "/data" load as local files; any other string goes to Picasso as
            // a URL.
            if (url.startsWith("/data")) {
                Picasso.get().load(File(url)) // A local file for a path under "/data"
            } else {
                Picasso.get().load(url) // A URL for anything else
            }
        } else {
            // With no url, the placeholder resource itself is the image.
            Picasso.get().load(placeholderResId) // The drawable resource
        }

        // Set the placeholder and error images
        requestCreator.placeholder(placeholderResId)
        requestCreator.error(errorResId)

        // Load the image into the view and report success to the callback
        requestCreator.into(view, LoadCallback(callback))
    }


    /**
     * Cancelling keeps a reused view from receiving an older request's image.
     */
    fun cancelRequest(view: ImageView) {
        Picasso.get().cancelRequest(view)
        DebugLog.log("cancelRequestForImageView", ImageLoader::class.java)
    }
}
