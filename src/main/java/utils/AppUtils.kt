package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings

object AppUtils {
    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    @Suppress("DEPRECATION")
    fun isInstalledFromPlayStore(context: Context): Boolean =
        context.packageManager.getInstallerPackageName(context.packageName) == PLAY_STORE_PACKAGE

    /** Opens this app's page in the system settings; its return comes under [requestCode]. */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        )
        activity.startActivityForResult(intent, requestCode)
    }
}
