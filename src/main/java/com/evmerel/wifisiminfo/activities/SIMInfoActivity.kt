/*
 * Shows SIM and mobile network details in two lists: the top list holds live details for the first
 * SIM, and the bottom list holds details for a second SIM. On create, init checks that a SIM is
 * present, then reads the active subscriptions and builds a PhoneStateListener. Slot 0 fills the
 * carrier, country, roaming and subscription fields and the top adapter; slot 1 fills
 * subscriptionItems and reveals the bottom section. The listener is registered for signal-strength
 * updates in onResume and removed in onPause. Each callback rebuilds infoItems from those stored
 * fields plus live telephony values, pushes them to the adapter and cancels the loading dialog.
 * Without a SIM, a prompt whose action goes back is shown instead.
 */
package com.evmerel.wifisiminfo.activities

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.telephony.CellInfo
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.evmerel.wifisiminfo.R
import app.binding.PanelRecyclerBinding

import com.zipoapps.ads.j_2

import adapter.InfoListAdapter
import adapter.SubscriptionInfoAdapter
import network.WifiInformationUtil
import model.InfoItem
import manager.AnalyticsManager
import helper.ScreenUtil
import utils.ConnectionPromptHelper
import utils.DeviceUtils
import logging.Logger

class SIMInfoActivity : BaseActivity<PanelRecyclerBinding>(PanelRecyclerBinding::inflate), View.OnClickListener,
    j_2 {
    private lateinit var phoneStateListener: PhoneStateListener
    /**
     * Holds the last cell reading in dBm; each call of readCellSignalStrength overwrites it.
     */
    private var signalStrengthDbm = 0
    private var telephonyManager: TelephonyManager? = null
    private lateinit var wifiInformationUtils: WifiInformationUtil

    private var infoAdapter: InfoListAdapter? = null
    /**
     * These four fields are null until loadPrimarySim runs, and the listener shows whatever they
     * hold at each update.
     */
    private var countryIso: String? = null
    private var carrierName: String? = null
    private var roamingStatus: String? = null
    /**
     * Runs after every signal update, so the dialog is cancelled only on the first one while it is
     * showing; later calls repeat only the interstitial call.
     */
    private fun dismissDialogAndShowAd() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.cancel()
        }
        AnalyticsManager.showInterstitialAd(this)
    }
    private var subscriptionId: String? = null
    private var dialog: Dialog? = null
    /**
     * Reused buffer that the listener refills with the registered cells only, then hands to
     * readCellSignalStrength.
     */
    private val cellInfoList = ArrayList<CellInfo>()

    private val subscriptionItems = ArrayList<InfoItem>()
    /**
     * The same list instance is given to InfoListAdapter and is later cleared and refilled by the
     * listener before updateList.
     */
    private val infoItems = ArrayList<InfoItem>()
    /**
     * Pairs subscription index i with the i-th registered cell and returns the dBm of the first
     * cell that is GSM, LTE or WCDMA. It returns an empty string when READ_PHONE_STATE is denied,
     * when there are no cells, or when no paired cell has one of those types.
     */
    private fun readCellSignalStrength(cellInfoList: ArrayList<CellInfo>): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val subscriptionManager =
                getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return ""
            }
            val subscriptionInfoList = subscriptionManager.activeSubscriptionInfoList
            for (i in subscriptionInfoList.indices) {
                if (cellInfoList.isEmpty()) {
                    return ""
                }
                // Guards the index when there are more subscriptions than registered cells; for
                // example, two SIMs with one registered cell examine only index 0.
                if (i < cellInfoList.size) {
                    if (cellInfoList[i] is CellInfoGsm) {
                        val cellInfoGsm = cellInfoList[i] as CellInfoGsm
                        val gsm = cellInfoGsm.cellSignalStrength

                        signalStrengthDbm = gsm.dbm

                        // GSM readings outside -113..-51 dBm are shown as -113, the floor of
                        // that range.
                        if (-113 > signalStrengthDbm || -51 < signalStrengthDbm) {
                            signalStrengthDbm = -113
                        }
                        return signalStrengthDbm.toString()
                    } else if (cellInfoList[i] is CellInfoLte) {
                        val cellInfoLte = cellInfoList[i] as CellInfoLte
                        val lte = cellInfoLte.cellSignalStrength
                        signalStrengthDbm = lte.dbm

                        // LTE readings outside -140..-43 dBm become -140; for example, a reading
                        // of 0 is shown as -140.
                        if (-140 > signalStrengthDbm || -43 < signalStrengthDbm) {
                            signalStrengthDbm = -140
                        }
                        return signalStrengthDbm.toString()
                    } else if (cellInfoList[i] is CellInfoWcdma) {
                        val cellInfoWcdma = cellInfoList[i] as CellInfoWcdma
                        val wcdma = cellInfoWcdma.cellSignalStrength
                        signalStrengthDbm = wcdma.dbm

                        // WCDMA readings are returned as read, with no range check.
                        return signalStrengthDbm.toString()
                    }
                }
            }
        }
        return ""
    }
    /**
     * Used as the action of the no-SIM prompt; the view argument is ignored.
     */
    private fun onBackButtonClicked(activity: SIMInfoActivity, v: View?) {
        activity.onBackPressed()
    }
    /**
     * Each call builds a new non-cancelable dialog and replaces the stored reference, so only the
     * latest dialog can be cancelled through the field.
     */
    private fun showSimDialog() {
        dialog = Dialog(this)
        dialog!!.setContentView(R.layout.layout_dialog_simcard)
        dialog!!.setCancelable(false)
        val params = WindowManager.LayoutParams()
        val window: Window? = dialog!!.window
        if (window != null) {
            params.copyFrom(window.attributes)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Set your width and height
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Replaces the MATCH_PARENT width with four fifths of the screen; for example, a 1080
            // px screen gives 1080 - 216 = 864 px.
            params.width = ScreenUtil.getScreenWidth() - ScreenUtil.getScreenWidth() / 5
            window.attributes = params
        }
        // Because back and outside touches are disabled, this button and dismissDialogAndShowAd
        // are the only ways the dialog closes.
        val btnCross=dialog?.findViewById<AppCompatTextView>(R.id.textDismiss)
        btnCross?.setOnClickListener { v: View? ->
            cancelDialog(
                this,
                v
            )
        }
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.show()
    }
    private fun cancelDialog(activity: SIMInfoActivity, v: View?) {
        activity.dialog?.cancel()
    }
    /**
     * Stores the first SIM's details for the listener to show, then always rebuilds the top list,
     * even below API 22. An exception here is only logged, and the fields keep their earlier
     * values.
     */
    private fun loadPrimarySim(info: SubscriptionInfo) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {

                // Roaming reads "yes" for any value other than DATA_ROAMING_DISABLE.
                @StringRes val roamingRes =
                    if (info.dataRoaming == SubscriptionManager.DATA_ROAMING_DISABLE) R.string.no else R.string.yes
                roamingStatus = getString(roamingRes)
                countryIso = info.countryIso
                carrierName = info.carrierName.toString()

                subscriptionId = info.subscriptionId.toString()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        refreshInfoList()
    }
    /**
     * Appends four rows with literal labels for the second SIM and then rebinds the bottom list;
     * if the roaming lookup throws, that row shows an empty string.
     */
    private fun addSubscriptionItems(info: SubscriptionInfo) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val roaming: String = try {
                @StringRes val roamingRes =
                    if (info.dataRoaming == SubscriptionManager.DATA_ROAMING_DISABLE) R.string.no else R.string.yes
                getString(roamingRes)
            } catch (e: Exception) {
                ""
            }
            subscriptionItems.add(InfoItem("Carrier Name", info.carrierName.toString()))
            subscriptionItems.add(InfoItem("Roaming", roaming))
            subscriptionItems.add(InfoItem("Country ISO", info.countryIso.toString()))
            subscriptionItems.add(InfoItem("Subscription Id", info.subscriptionId.toString()))
        }
        refreshSubscriptionList()
    }
    /**
     * Only builds the listener; registration happens in onResume, which runs after onCreate, so
     * the listener exists before the first listen call.
     */
    private fun startPhoneStateListener() {
        if (!DeviceUtils.isSimUnavailable(this)) {
            telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            phoneStateListener = object : PhoneStateListener() {
                override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                    super.onSignalStrengthsChanged(signalStrength)
                    Logger.log("test", "listen sim activity")
                    // Clearing first makes every update replace the rows instead of appending a
                    // second copy.
                    infoItems.clear()

                    infoItems.add(
                        InfoItem(
                            getString(R.string.network_name),
                            telephonyManager?.networkOperatorName
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.carrier_name),
                            carrierName
                        )
                    )

                    infoItems.add(
                        InfoItem(
                            getString(R.string.network_type),
                            wifiInformationUtils.getNetworkType()
                        )
                    )
                    // From API 22 the value comes from the registered cells, read on each update.
                    // Older devices read it from the callback's SignalStrength. Without fine
                    // location, cellInfoList stays empty and the row shows only the unit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (ContextCompat.checkSelfPermission(this@SIMInfoActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            cellInfoList.clear()
                            // Only cells the device is registered on are kept, so neighbouring
                            // cells never reach readCellSignalStrength.
                            telephonyManager?.allCellInfo?.filterTo(cellInfoList) { it.isRegistered }
                        }
                        infoItems.add(
                            InfoItem(
                                getString(R.string.signal_strength),
                                "${readCellSignalStrength(cellInfoList)} ${getString(R.string.dbm)}"
                            )

                        )
                    } else {
                        infoItems.add(
                            InfoItem(
                                getString(R.string.signal_strength),
                                "${wifiInformationUtils.getSignalValue(signalStrength, "getDbm")} ${getString(R.string.dbm)}"
                            )
                        )
                    }
                    infoItems.add(
                        InfoItem(
                            getString(R.string.signal_level),
                            "${wifiInformationUtils.getSignalLevel(signalStrength)} ${getString(R.string.levels)}"
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.country),
                            countryIso
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.roaming),
                            roamingStatus
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.data_activity),
                            telephonyManager?.let { wifiInformationUtils.getDataActivityName(it.dataActivity) }
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.subscription_id),
                            subscriptionId
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.last_updated),
                            wifiInformationUtils.getCurrentTime()
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.boot_uptime),
                            DeviceUtils.getBootUptime()
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.voice_network_type),
                            wifiInformationUtils.getVoiceNetworkType(telephonyManager)
                        )
                    )
                    infoItems.add(
                        InfoItem(
                            getString(R.string.cell_id),
                            wifiInformationUtils.getCellId(this@SIMInfoActivity)
                        )
                    )

                    // The operator string is MCC followed by MNC; for example, "310260" gives MCC
                    // 310 and MNC 260. Both rows are skipped when the string is null or empty.
                    val networkOperator = telephonyManager?.networkOperator


                    if (!networkOperator.isNullOrEmpty()) {
                        infoItems.add(
                            InfoItem(
                                getString(R.string.mcc_code),
                                "${networkOperator.substring(0, 3)} " + "(" + telephonyManager?.networkOperatorName + ")"
                            )
                        )
                        infoItems.add(
                            InfoItem(
                                getString(R.string.mnc_code),
                                "${networkOperator.substring(3)} " + "(" + telephonyManager?.networkOperatorName + ")"
                            )
                        )
                    }
                    // When no slot-0 subscription was loaded, infoAdapter is still null and this
                    // update is skipped.
                    infoAdapter?.updateList(infoItems)
                    dismissDialogAndShowAd()
                }
            }
        } else {
            // Fills the top list with placeholder rows instead of registering for updates.
            infoItems.clear()
            loadDefaultInfo()
        }
    }

    /**
     * Dispatches on each subscription's slot index. Slot 0 goes to the top list. Slot 1 goes to
     * the bottom list only when two subscriptions exist; a single SIM sitting in slot 1 (list size
     * 1) is shown in the top list as the primary. Nothing is read without READ_PHONE_STATE.
     */
    private fun loadSubscriptions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val subscriptionManager = SubscriptionManager.from(applicationContext)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return
            }
            val subscriptionInfoList = subscriptionManager.activeSubscriptionInfoList
            for (info in subscriptionInfoList) {
                when (info.simSlotIndex) {
                    0 -> {

                        loadPrimarySim(subscriptionInfoList[0])
                    }
                    1 -> {

                        if (subscriptionInfoList.size > 1) {
                            showSecondSimHeader()
                            addSubscriptionItems(subscriptionInfoList[1])
                        } else if (subscriptionInfoList.size == 1) {
                            loadPrimarySim(subscriptionInfoList[0])
                        }
                    }
                }
            }
        }
    }
    /**
     * Shows the loading dialog and a loading message, then binds a fresh adapter over infoItems;
     * the rows arrive with the first signal callback.
     */
    private fun refreshInfoList() {
        showSimDialog()
        showLoadingInfo()
        infoAdapter = InfoListAdapter(this, infoItems)
        binding.topRecyclerView.adapter = infoAdapter
    }
    private fun refreshSubscriptionList() {
        showLoadingSubscriptions()

        val subscriptionAdapter = SubscriptionInfoAdapter(this, subscriptionItems)
        binding.bottomRecyclerView.adapter = subscriptionAdapter

    }
    /**
     * Both lists use the same empty view, set to show a loading message until rows appear.
     */
    private fun showLoadingInfo() {
        binding.topRecyclerView.setEmptyView(findViewById(R.id.empty_view))
        binding.topRecyclerView.showEmptyMessage("Loading...", true)
    }
    private fun showLoadingSubscriptions() {
        binding.bottomRecyclerView.setEmptyView(findViewById(R.id.empty_view))
        binding.bottomRecyclerView.showEmptyMessage("Loading...", true)
    }
    /**
     * Adds three rows marking carrier, country and network type as unavailable, then binds them.
     */
    private fun loadDefaultInfo() {
        infoItems.add(
            InfoItem(
                getString(R.string.carrier_alternative),
                getString(R.string.not_available)
            )
        )
        infoItems.add(
            InfoItem(
                getString(R.string.country_alternative),
                getString(R.string.not_accessible)
            )
        )
        infoItems.add(
            InfoItem(
                getString(R.string.network_type),
                getString(R.string.not_accessible)
            )
        )
        refreshInfoList()
    }

    /**
     * Only the toolbar's back image is handled here; any other view is ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageLeft -> onBackPressed()
        }
    }
    private fun setupClickListeners() {
        binding.imageLeft.setOnClickListener(this)
    }
    /**
     * Makes the second SIM's section visible and titles it; it stays hidden when only one SIM is
     * listed.
     */
    private fun showSecondSimHeader() {
        binding.linearLayout.visibility=View.VISIBLE
        binding.titleText.setText(getString(R.string.sim2_info))
    }

    /**
     * wifiInformationUtils must be set before the listener can fire, because every callback reads
     * from it. The SIM check decides between loading the lists and showing the back prompt.
     */
    private fun init() {
        wifiInformationUtils = WifiInformationUtil(this)
        setupToolbar(binding.toolbar, false)
        if (!DeviceUtils.isSimUnavailable(this)) {
            setupClickListeners()
            loadSubscriptions()
            startPhoneStateListener()
        } else {
            ConnectionPromptHelper.showPrompt(this) { v: View? ->
                onBackButtonClicked(
                    this,
                    v
                )
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
    /**
     * LISTEN_NONE stops the updates while paused; a non-null telephonyManager also means
     * phoneStateListener was initialised.
     */
    override fun onPause() {
        super.onPause()
        if (telephonyManager != null) {
            telephonyManager!!.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
        Logger.log("activity", "onpause")
    }
    /**
     * Registers again on every resume, so updates restart after onPause; any exception from listen
     * is only logged.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsManager.logScreen("sim_screen")
        try {
            if (telephonyManager != null) {
                telephonyManager!!.listen(
                    phoneStateListener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
