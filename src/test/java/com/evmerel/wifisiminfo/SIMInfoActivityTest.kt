/*
 * Checks SIMInfoActivity's two lists and its no-SIM exit. The SIM 1 rows are rebuilt on each
 * signal-strength update, and the SIM 2 list appears only when a second subscription sits in slot
 * 1. An absent SIM shows a leaving dialog. startWithSim readies the SIM, grants the phone and
 * fine-location permissions and registers the given subscriptions before the activity starts. The
 * tests then set values on the activity's own TelephonyManager and trigger an update with an empty
 * signal strength.
 */
package com.evmerel.wifisiminfo

import android.Manifest
import android.content.DialogInterface
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evmerel.wifisiminfo.activities.SIMInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
import org.robolectric.shadows.SignalStrengthBuilder

@RunWith(RobolectricTestRunner::class)
class SIMInfoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The application's telephony shadow, used for the SIM state and the cell list; per-screen
     * values go on the activity's own manager instead.
     */
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

    private fun subscription(id: Int, slot: Int, carrier: String, country: String, roaming: Int) =
        SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(slot).setCarrierName(carrier)
            .setCountryIso(country).setDataRoaming(roaming).buildSubscriptionInfo()

    private fun startWithSim(vararg subscriptions: SubscriptionInfo): SIMInfoActivity {
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(*subscriptions)
        return Robolectric.buildActivity(SIMInfoActivity::class.java).setup().get()
    }

    @Test
    fun signalUpdateFillsSim1RowsAndBackImageLeaves() {
        // Builds an LTE cell with a registration flag, a cell id and an RSRP, so a test can tell
        // which cell a row was read from.
        fun lteCell(registered: Boolean, ci: Int, rsrp: Int) = CellInfoLteBuilder.newBuilder().setRegistered(registered)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setCi(ci).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).build()).build()
        // Only the second cell is registered. The expected -95 dBm and cell id 1234 show that the
        // rows take the registered cell, not the first in the list.
        telephony.setAllCellInfo(listOf(lteCell(false, 99, -70), lteCell(true, 1234, -95)))
        val screen = startWithSim(subscription(4, 0, "Carrier One", "in", SubscriptionManager.DATA_ROAMING_DISABLE))
        val screenTelephony = shadowOf(screen.getSystemService(TelephonyManager::class.java))
        screenTelephony.setNetworkOperatorName("Net One")
        screenTelephony.setNetworkOperator("40445")
        screenTelephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_HSPA)
        screenTelephony.setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_GSM)

        // An empty signal strength is enough to trigger the update; the signal row is expected
        // from the cell list, not from this object.
        screenTelephony.setSignalStrength(SignalStrengthBuilder.newBuilder().build())

        val rows = rows(screen.binding.topRecyclerView).toMap()
        fun row(name: Int) = rows[app.getString(name)]
        assertEquals("Net One", row(R.string.network_name))
        assertEquals("Carrier One", row(R.string.carrier_name))
        assertEquals("HSPA", row(R.string.network_type))
        assertEquals("-95 dBm", row(R.string.signal_strength))
        assertEquals("in", row(R.string.country))
        assertEquals(app.getString(R.string.no), row(R.string.roaming))
        assertEquals("4", row(R.string.subscription_id))
        assertEquals("GSM", row(R.string.voice_network_type))
        assertEquals("1234", row(R.string.cell_id))
        // The MCC and MNC rows split 40445 into its first three digits and the rest, each followed
        // by the network name.
        assertEquals("404 (Net One)", row(R.string.mcc_code))
        assertEquals("45 (Net One)", row(R.string.mnc_code))
        // With a single subscription the SIM 2 section stays hidden.
        assertEquals(View.GONE, screen.binding.linearLayout.visibility)

        // A new cell list plus another update shows that the signal row is read anew on each
        // update.
        telephony.setAllCellInfo(listOf(lteCell(true, 1234, -80)))
        screenTelephony.setSignalStrength(SignalStrengthBuilder.newBuilder().build())
        assertEquals("-80 dBm", rows(screen.binding.topRecyclerView).toMap()[app.getString(R.string.signal_strength)])

        screen.binding.imageLeft.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun unreportedCellsLeaveTheSignalRowBlank() {
        // A null cell list leaves only the unit, with its leading space, in the signal row.
        telephony.setAllCellInfo(null)
        val screen = startWithSim(subscription(4, 0, "Carrier One", "in", SubscriptionManager.DATA_ROAMING_DISABLE))
        shadowOf(screen.getSystemService(TelephonyManager::class.java)).setSignalStrength(SignalStrengthBuilder.newBuilder().build())
        assertEquals(" dBm", rows(screen.binding.topRecyclerView).toMap()[app.getString(R.string.signal_strength)])
    }

    @Test
    fun secondSubscriptionInSlot1FillsTheSim2List() {
        val screen = startWithSim(
            subscription(4, 0, "Carrier One", "in", SubscriptionManager.DATA_ROAMING_DISABLE),
            subscription(7, 1, "Carrier Two", "de", SubscriptionManager.DATA_ROAMING_ENABLE)
        )

        // Subscription 7 in slot 1 makes the SIM 2 section visible under its title.
        assertEquals(View.VISIBLE, screen.binding.linearLayout.visibility)
        assertEquals(app.getString(R.string.sim2_info), screen.binding.titleText.text.toString())
        // The SIM 2 list holds exactly these four rows, in this order.
        assertEquals(
            listOf("Carrier Name" to "Carrier Two", "Roaming" to app.getString(R.string.yes),
                "Country ISO" to "de", "Subscription Id" to "7"),
            rows(screen.binding.bottomRecyclerView)
        )
    }

    @Test
    fun noSimShowsPromptWhoseButtonLeaves() {
        // With the SIM absent, no subscriptions or permissions are set, and the activity shows the
        // no-SIM dialog whose button finishes it.
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        val screen = Robolectric.buildActivity(SIMInfoActivity::class.java).setup().get()

        assertEquals(app.getString(R.string.no_sim_info), latestDialogText(android.R.id.message))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(screen.isFinishing)
    }
}
