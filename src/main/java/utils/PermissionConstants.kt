package utils

import android.Manifest

object PermissionConstants {
    /** Outside 16-21, the codes that the home screen uses for its other returns. */
    private const val LOCATION_REQUEST_CODE = 15

    fun locationPermissions(): Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    fun locationRequestCode(): Int = LOCATION_REQUEST_CODE

    fun phonePermissions(): Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)
}
