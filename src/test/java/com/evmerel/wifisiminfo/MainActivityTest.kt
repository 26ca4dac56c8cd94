/*
 * Checks the home screen's navigation: which card opens which screen, and which dialog or toast
 * appears when location, a SIM, a connection or the phone permission is missing. It also checks
 * the polling after a return from a settings screen and the drawer menu's intents. Each test sets
 * Robolectric shadows for permissions, location, subscriptions and the active network, then clicks
 * a view through the activity's binding. It reads the outcome back from the next started activity,
 * the latest toast or the latest dialog. startHome always begins with a connected Wi-Fi, and tests
 * clear it afterwards where they need no connection.
 */
package com.evmerel.wifisiminfo

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import com.evmerel.wifisiminfo.activities.MainActivity
import com.evmerel.wifisiminfo.activities.NetworkInfoActivity
import com.evmerel.wifisiminfo.activities.SIMInfoActivity
import com.evmerel.wifisiminfo.activities.WiFiDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The shadow of the application's connectivity manager, shared by connectWifi and by the tests
     * that set the active network to null.
     */
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    /**
     * Marks a connected, available Wi-Fi network as the active one, replacing whatever the shadow
     * held before.
     */
    private fun connectWifi() = connectivity.setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
        )
    )

    /**
     * Sets the connection before building so MainActivity starts connected; setup runs create,
     * start and resume.
     */
    private fun startHome(): MainActivity {
        connectWifi()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Pops the next started activity from the shadow's queue. Each call therefore consumes one
     * start, and a later call yields null when nothing new was started.
     */
    private fun MainActivity.started(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun cardsOpenTheirScreensOrSayWhatIsMissing() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setLocationEnabled(true)
        val home = startHome()

        // With every permission granted and location on, the top card starts WiFiDetailsActivity
        // directly.
        home.binding.topCard.performClick()
        assertEquals(WiFiDetailsActivity::class.java.name, home.started())

        home.binding.bottomCard.performClick()
        // No subscription is active yet, so the bottom card only toasts the no-SIM text and starts
        // nothing.
        assertEquals(app.getString(R.string.no_sim_info), ShadowToast.getTextOfLatestToast())
        assertEquals(null, home.started())
        // One active subscription in slot 0 is enough for the same click to open SIMInfoActivity.
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo()
        )
        home.binding.bottomCard.performClick()
        assertEquals(SIMInfoActivity::class.java.name, home.started())

        home.binding.imageMiddle.performClick()
        assertEquals(NetworkInfoActivity::class.java.name, home.started())

        // Turning location off after start shows that the top card checks location on every click
        // and answers with a dialog instead of a screen.
        location.setLocationEnabled(false)
        home.binding.topCard.performClick()
        assertEquals(null, home.started())
        assertEquals(app.getString(R.string.location_not_enabled), latestDialogText(android.R.id.message))
    }

    @Test
    fun returnFromConnectionSettingsPollsForAConnection() {
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val home = startHome()
        // Clears the active network after start so the top card finds no connection.
        connectivity.setActiveNetworkInfo(null)

        home.binding.topCard.performClick()
        assertEquals(app.getString(R.string.wifi_connection_msg), latestDialogText(android.R.id.message))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's positive button opens a settings screen for a result. The test pins the
        // Wi-Fi request at code 16, and the mobile request below at 20.
        val wifiSettings = shadowOf(home).nextStartedActivityForResult
        assertEquals(16, wifiSettings.requestCode)
        // The connection returns before the result is delivered, so the polling that the result
        // starts finds it within 500 ms of simulated time and opens WiFiDetailsActivity.
        connectWifi()
        shadowOf(home).receiveResult(wifiSettings.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(WiFiDetailsActivity::class.java.name, home.started())

        connectivity.setActiveNetworkInfo(null)
        home.binding.imageMiddle.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val settings = shadowOf(home).nextStartedActivityForResult
        assertEquals(20, settings.requestCode)
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null)
        // No connection comes back this time. After 2.5 s of simulated time nothing has started,
        // and the no-mobile-connection toast is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        assertEquals(null, home.started())
        assertEquals(app.getString(R.string.no_mobile_connection), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deniedPhonePermissionShowsItsRationale() {
        // No permissions are granted here, so the bottom card asks for READ_PHONE_STATE alone.
        val home = startHome()
        home.binding.bottomCard.performClick()
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), request.requestedPermissions.toList())

        // Delivers the denial directly to the activity, using the code and permissions of the
        // recorded request.
        home.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )

        // Without the rationale flag, the denial shows the permission dialog whose Proceed button
        // only dismisses it.
        assertEquals(app.getString(R.string.phone_state_permission_title), latestDialogText(R.id.permissionTitle))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonProceed).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // With the rationale flag set, the same denial leads to a dialog whose Allow button
        // requests the permission again under the first request's code.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true)
        home.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonAllow).performClick()
        val again = shadowOf(home).lastRequestedPermission
        assertNotSame(request, again)
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), again.requestedPermissions.toList())
        assertEquals(request.requestCode, again.requestCode)
    }

    @Test
    fun locationPromptOpensLocationSettingsWhoseReturnWaitsForLocation() {
        // Location permissions are granted but location is off, so the top card shows the location
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setLocationEnabled(false)
        val home = startHome()

        home.binding.topCard.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val settings = shadowOf(home).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        // Counts the dialogs shown so far, to prove that the return from settings adds no new
        // dialog while location stays off.
        val dialogs = ShadowDialog.getShownDialogs().size
        // The same settings intent is delivered as a result twice. The first time location is
        // still off, which only toasts after 2.5 s; the second time location is on, which opens
        // WiFiDetailsActivity.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertEquals(app.getString(R.string.location_not_enabled), ShadowToast.getTextOfLatestToast())

        location.setLocationEnabled(true)
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(WiFiDetailsActivity::class.java.name, home.started())
    }

    @Test
    fun drawerOpensAndClosesAndItsItemsStartTheirActions() {
        val home = startHome()
        val drawer = home.binding.drawerLayout
        val menu = home.binding.navigationView.menu

        home.binding.headerContainer.performClick()
        // The drawer moves only while frames are drawn, so frames run until it reports open, for
        // at most 2 s.
        runFrames(home, 2_000) { drawer.isDrawerOpen(GravityCompat.START) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        // Back with the drawer open closes the drawer and leaves the activity running.
        home.onBackPressed()
        runFrames(home, 2_000) { !drawer.isDrawerOpen(GravityCompat.START) }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(home.isFinishing)

        // The subscription item must stay hidden in the menu.
        assertFalse(menu.findItem(R.id.menu_item_subscription).isVisible)
        val store = "https://play.google.com/store/apps/"
        val expected = mapOf(
            R.id.menu_item_version to "${store}developer?id=Evmerel",
            R.id.menu_item_privacy to app.getString(R.string.privacy_policy_url),
            R.id.menu_item_rate_us to "${store}details?id=${app.packageName}",
            R.id.menu_item_contact_support to "mailto:${app.getString(R.string.support_email)}"
        )
        // Each item must start an activity whose data is exactly its URI. Because
        // nextStartedActivity pops, each check sees only its own item's start.
        for ((item, uri) in expected) {
            menu.performIdentifierAction(item, 0)
            assertEquals(uri, shadowOf(home).nextStartedActivity.dataString)
        }

        menu.performIdentifierAction(R.id.menu_item_share_us, 0)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // EXTRA_INTENT holds the wrapped share intent; the typed getter used here is deprecated,
        // hence the suppression.
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${store}details?id=${app.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))

        menu.performIdentifierAction(R.id.menu_item_feedback, 0)
        // The feedback item commits a fragment transaction, and executing the pending transactions
        // lets the test find the fragment by the tag feedback.
        home.supportFragmentManager.executePendingTransactions()
        assertTrue(home.supportFragmentManager.findFragmentByTag("feedback")!!.isAdded)
    }
}
