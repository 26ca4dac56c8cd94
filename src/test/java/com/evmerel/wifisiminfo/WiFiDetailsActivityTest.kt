/*
 * Checks that WiFiDetailsActivity lists the connection set on the Wi-Fi manager's shadow, in a
 * fixed row order with units attached, and that its back image finishes the activity.
 */
package com.evmerel.wifisiminfo

import android.net.wifi.WifiManager
import com.evmerel.wifisiminfo.activities.WiFiDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class WiFiDetailsActivityTest {
    @Test
    fun listsTheConnectedWifiAndBackImageLeaves() {
        val app = RuntimeEnvironment.getApplication()
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setSSID("Office")
        shadowOf(wifiInfo).setBSSID("aa:bb:cc:dd:ee:ff")
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByAddress(byteArrayOf(10, 0, 0, 42)))
        shadowOf(wifiInfo).setLinkSpeed(144)
        shadowOf(wifiInfo).setFrequency(5180)
        shadowOf(wifiInfo).setRssi(-40)
        // The connection info must be set before the activity is built, because the rows are
        // asserted right after setup with no broadcast or update in between.
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)

        val screen = Robolectric.buildActivity(WiFiDetailsActivity::class.java).setup().get()

        assertEquals(
            listOf(
                "SSID" to "\"Office\"", "BSSID" to "aa:bb:cc:dd:ee:ff", "IPv4" to "10.0.0.42",
                "Link speed" to "144 Mbps", "Frequency" to "5180 MHz", "Signal" to "-40 dBm", "Quality" to "100%"
            ),
            rows(screen.binding.recyclerView)
        )
        // The image acts as back: clicking it finishes the activity.
        screen.binding.imageView.performClick()
        assertTrue(screen.isFinishing)
    }
}
