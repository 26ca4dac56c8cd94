/*
 * Checks how NetworkInfoActivity fills its list from the active connection. Wi-Fi details appear
 * after a scan-results broadcast and mobile details after a signal-strength update. With no
 * connection, or a blocked one, the activity shows a dialog whose button leaves the screen.
 * connect sets the active network through the connectivity shadow before each activity starts, and
 * the tests read the rows back through the adapter with rows.
 */
package com.evmerel.wifisiminfo

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evmerel.wifisiminfo.activities.NetworkInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.shadows.SignalStrengthBuilder
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class NetworkInfoActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A null type clears the active network. Any state other than CONNECTED yields a network whose
     * connected flag is false, as with BLOCKED below.
     */
    private fun connect(type: Int?, state: NetworkInfo.DetailedState = NetworkInfo.DetailedState.CONNECTED) =
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            type?.let { ShadowNetworkInfo.newInstance(state, it, 0, true, state == NetworkInfo.DetailedState.CONNECTED) }
        )

    private fun start() = Robolectric.buildActivity(NetworkInfoActivity::class.java).setup().get()

    @Test
    fun wifiScanResultFillsTheListWithTheConnection() {
        connect(ConnectivityManager.TYPE_WIFI)
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setSSID("HomeNet")
        shadowOf(wifiInfo).setBSSID("12:34:56:78:9a:bc")
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(byteArrayOf(10, 1, 2, 3)))
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55")
        shadowOf(wifiInfo).setRssi(-65)
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)
        val screen = start()

        // The rows are checked only after the scan-results broadcast and an idle main looper,
        // which delivers the broadcast to the running activity.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        shadowOf(Looper.getMainLooper()).idle()

        val rows = rows(screen.binding.recyclerView).toMap()
        assertEquals("WiFi Connection", rows["Connection type"])
        // The SSID row is expected with quotes around the name.
        assertEquals("\"HomeNet\"", rows["WiFi Name"])
        assertEquals("10.1.2.3", rows["IPv4"])
        assertEquals("12:34:56:78:9a:bc", rows["BSSID"])
        assertEquals("02:11:22:33:44:55", rows["MAC"])
        assertEquals("70%", rows["Connection Quality"])
        assertEquals(View.VISIBLE, screen.binding.recyclerView.visibility)
    }

    @Test
    fun signalUpdateOnMobileDataFillsTheListFromTheFirstSubscription() {
        connect(ConnectivityManager.TYPE_MOBILE)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            SubscriptionInfoBuilder.newBuilder().setId(3).setSimSlotIndex(0).setCarrierName("Carrier One")
                .setCountryIso("nz").setDataRoaming(SubscriptionManager.DATA_ROAMING_ENABLE).buildSubscriptionInfo()
        )
        // Keeps the controller so the test can pause and resume the activity later.
        val controller = Robolectric.buildActivity(NetworkInfoActivity::class.java).setup()
        val screen = controller.get()
        // Telephony values are set on the activity's own TelephonyManager after setup; they are
        // read when the signal update arrives.
        val telephony = shadowOf(screen.getSystemService(TelephonyManager::class.java))
        telephony.setNetworkOperatorName("Operator One")
        telephony.setSimOperatorName("Sim One")
        telephony.setSimOperator("53005")
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE)

        val signal = SignalStrengthBuilder.newBuilder()
            .setCellSignalStrengths(listOf(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build()))
            .build()
        // Setting the signal strength triggers the update that rebuilds the rows from the first
        // subscription and these telephony values.
        telephony.setSignalStrength(signal)

        val rows = rows(screen.binding.recyclerView).toMap()
        assertEquals("Mobile Data", rows["Connection type"])
        assertEquals(app.getString(R.string.enable), rows["Is Roaming Enable"])
        assertEquals("Carrier One", rows[app.getString(R.string.carrier)])
        assertEquals("nz", rows[app.getString(R.string.country_iso)])
        assertEquals("LTE", rows[app.getString(R.string.network_type)])
        assertEquals("Operator One", rows[app.getString(R.string.operator)])
        // The operator info row joins the SIM operator name with the SIM operator code in
        // parentheses.
        assertEquals("Sim One (53005)", rows[app.getString(R.string.operator_info)])
        // An LTE data network type must show as 4G in the sub-type row.
        assertEquals("4G", rows[app.getString(R.string.connection_sub_type)])

        // Back from another screen, the listener is registered again and the rows follow.
        controller.pause()
        telephony.setNetworkOperatorName("Operator Two")
        controller.resume()
        telephony.setSignalStrength(signal)
        assertEquals("Operator Two", rows(screen.binding.recyclerView).toMap()[app.getString(R.string.operator)])
    }

    @Test
    fun noOrBlockedConnectionShowsItsDialogWhoseButtonLeaves() {
        // With no active network the activity shows the no-internet dialog on start, and its
        // button finishes the activity.
        connect(null)
        val offline = start()
        assertEquals(app.getString(R.string.no_internet_connection), latestDialogText(android.R.id.message))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(offline.isFinishing)

        // A blocked Wi-Fi network hides the card and shows the blocked dialog instead.
        connect(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.BLOCKED)
        val blocked = start()
        assertEquals(View.GONE, blocked.binding.cardView.visibility)
        assertEquals(app.getString(R.string.connection_blocked), latestDialogText(android.R.id.message))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(blocked.isFinishing)
    }
}
