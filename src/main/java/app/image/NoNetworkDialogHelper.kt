/*
 * Holds one NetworkState shared across the app and shows the no-network alert. isReady stays false
 * until init has run.
 */
package app.image

import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog

object NoNetworkDialogHelper {

    val state = NetworkState()

    /**
     * Ready while the device has a connected network. It knows the network once init has been
     * given a context (the start activity does so when it is created).
     */
    class NetworkState {
        private var connectivityManager: ConnectivityManager? = null

        fun init(context: Context) {
            // Only the application context's service is kept, so this singleton holds on to no
            // activity.
            connectivityManager = context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        // Any null along the way, or a network that is not connected, gives false.
        fun isReady(): Boolean = connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    fun showDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("No network")
            .setMessage("No network connection. Please connect to the internet and try again.")
            .setPositiveButton("Ok", null)
            .show()
    }
}
