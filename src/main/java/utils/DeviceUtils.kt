package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.location.LocationManagerCompat
import java.net.Inet6Address
import java.net.NetworkInterface

object DeviceUtils {
    fun isLocationEnabled(context: Context): Boolean =
        LocationManagerCompat.isLocationEnabled(
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        )

    /** Opens the connection settings; their return comes under [requestCode]. */
    fun openSettingsForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode)
    }

    private fun activeNetwork(context: Context): NetworkInfo? =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    /** Whether the active network is there but blocked for this app. */
    fun isConnectionBlocked(context: Context): Boolean =
        activeNetwork(context)?.detailedState == NetworkInfo.DetailedState.BLOCKED

    fun getConnectionType(context: Context): String {
        val network = activeNetwork(context)
        return when {
            network == null || !network.isConnected -> "NO_INTERNET_CONNECTION"
            network.type == ConnectivityManager.TYPE_WIFI -> "WIFI_CONNECTION"
            network.type == ConnectivityManager.TYPE_MOBILE -> "MOBILE_DATA_CONNECTION"
            else -> "OTHER_CONNECTION"
        }
    }

    /** The first global IPv6 address of the device's interfaces that are up, or null. */
    fun getIpv6Address(): String? =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet6Address && !it.isLinkLocalAddress }
            ?.hostAddress?.substringBefore('%')

    fun isSimUnavailable(context: Context): Boolean =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simState !=
                TelephonyManager.SIM_STATE_READY

    /** The time since boot, as hours, minutes and seconds. */
    fun getBootUptime(): String {
        val seconds = SystemClock.elapsedRealtime() / 1000
        return String.format("%dh %02dm %02ds", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
