/*
 * Answers whether the device has a usable internet connection by reading the active network's
 * capabilities from the system connectivity service through the app context.
 */
package braroZa.utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import braroZa.App

object NetworkUtils {
    /** True when the active network runs over Wi-Fi, mobile data or Ethernet. */
    fun isInternetAvailable(): Boolean {
        // A missing connectivity service, no active network or no capabilities for it each give
        // false rather than an exception.
        val connectivityManager = App.context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
