/*
 * Checks SplashActivity's two ways forward. With READ_PHONE_STATE granted, it shows the version
 * and opens MainActivity. With the permission denied, it walks through its rationale dialogs
 * before going on. Each test runs simulated frames for at most 30 s until the splash finishes or
 * records its permission request.
 */
package com.evmerel.wifisiminfo

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import com.evmerel.wifisiminfo.activities.MainActivity
import com.evmerel.wifisiminfo.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val phone = arrayOf(Manifest.permission.READ_PHONE_STATE)

    @Test
    fun startShowsVersionThenOpensHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*phone)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        runFrames(splash, 30_000) { splash.isFinishing }

        assertEquals("Version 1.0.4", splash.findViewById<TextView>(R.id.toolbarVersion).text.toString())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun deniedPermissionShowsRationaleWhoseAllowAsksAgainAndProceedGoesOn() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Without the grant the splash asks for the phone permission, and frames run until that
        // request is recorded.
        runFrames(splash, 30_000) { shadowOf(splash).lastRequestedPermission != null }
        val firstRequest = shadowOf(splash).lastRequestedPermission
        assertEquals(phone.toList(), firstRequest.requestedPermissions.toList())

        deny(splash, firstRequest.requestCode)
        // The rationale flag is set after the first denial, so the dialog's Allow button asks
        // again under the same request code.
        shadowOf(splash.packageManager).setShouldShowRequestPermissionRationale(phone[0], true)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.buttonAllow).performClick()
        val secondRequest = shadowOf(splash).lastRequestedPermission
        assertNotSame(firstRequest, secondRequest)
        assertEquals(firstRequest.requestCode, secondRequest.requestCode)

        // A second denial shows the contact-permission title, and Proceed still opens
        // MainActivity.
        deny(splash, secondRequest.requestCode)
        assertEquals(splash.getString(R.string.contact_permission_msg), latestDialogText(R.id.permissionTitle))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.buttonProceed).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    /**
     * Delivers a denial of the phone permission under the given request code.
     */
    private fun deny(splash: SplashActivity, requestCode: Int) =
        splash.onRequestPermissionsResult(requestCode, phone, intArrayOf(PackageManager.PERMISSION_DENIED))
}
