/*
 * Shows details of the device's current network connection in a list, with the data source chosen
 * by connection type. At creation, checkConnectionState picks a path. On WiFi it registers
 * WifiScanReceiver and starts a scan, and each scan-results broadcast rebuilds infoList from
 * WifiManager, WifiInformationUtil and TrafficStats. On mobile data a PhoneStateListener rebuilds
 * infoList on each signal-strength change from subscription and telephony data. Both paths share
 * infoList and reach updateAdapter, which closes the waiting dialog, calls
 * AnalyticsManager.showInterstitialAd and installs a new adapter. The listener is switched off in
 * onPause and on again in onResume, and the receiver is unregistered in onDestroy.
 */
package com.evmerel.wifisiminfo.activities

import adapter.InfoListAdapter
import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.format.Formatter
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evmerel.wifisiminfo.R
import com.zipoapps.ads.j_2
import app.binding.RecyclerToolbarBinding
import manager.AnalyticsManager
import helper.ScreenUtil
import logging.Logger
import model.InfoItem
import network.WifiInformationUtil
import utils.ConnectionPromptHelper
import utils.DeviceUtils

class NetworkInfoActivity : BaseActivity<RecyclerToolbarBinding>(RecyclerToolbarBinding::inflate),
    j_2 {

    /**
     * Assigned only in registerWifiReceiver, before the receiver is registered there, so onReceive
     * always finds it set.
     */
    private lateinit var mWifiManager: WifiManager
    /**
     * Assigned in showDialog; dismissDialogAndShowAd reads it after a rebuild or a failure.
     */
    private lateinit var dialog: Dialog
    private lateinit var wifiInformationUtil: WifiInformationUtil
    private var firstLaunch: Boolean = true
    /**
     * Stays null until initPhoneStateListener runs on API 22 or later, so the ?. calls in onResume
     * and onPause do nothing on the WiFi path.
     */
    private var telephonyManager: TelephonyManager? = null
    private lateinit var phoneStateListener: PhoneStateListener
    /**
     * Shared by both paths and handed to each new adapter; every rebuild clears it first, so rows
     * never pile up across updates.
     */
    private val infoList: ArrayList<InfoItem> = arrayListOf()
    /**
     * A single instance, so unregisterReceiver in unregisterWifiReceiver matches the
     * registerReceiver call.
     */
    private val wifiReceiver = WifiScanReceiver()

    private inner class WifiScanReceiver : BroadcastReceiver() {
        override fun onReceive(c: Context?, intent: Intent?) {
            val action = intent!!.action

            // RSSI_CHANGED_ACTION is also registered, but only scan-results broadcasts rebuild the
            // list.
            if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                // A null connectionInfo leaves the list and dialog as they are.
                val wifiInfo = mWifiManager.connectionInfo ?: return
                infoList.clear()
                try {
                    val ip = Formatter.formatIpAddress(wifiInfo.ipAddress)
                    infoList.add(InfoItem("Connection type", "WiFi Connection"))
                    infoList.add(InfoItem("WiFi Name", wifiInfo.ssid.toString()))
                    infoList.add(InfoItem("IPv4", ip))

                    val ipv6 = DeviceUtils.getIpv6Address()
                    infoList.add(InfoItem("IPv6", ipv6))
                    infoList.add(InfoItem("BSSID", wifiInfo.bssid.toString()))

                    // fillWifiInfo ends in updateAdapter, so the adapter is installed before the
                    // speed and byte rows below are appended to the same list.
                    fillWifiInfo()
                    // The tx and rx link speed getters need API 29; the max supported speeds below
                    // need API 30.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        infoList.add(InfoItem("Transmitting speed","${wifiInfo.txLinkSpeedMbps} (Mbps)"))
                        infoList.add(InfoItem("Receiving speed","${wifiInfo.rxLinkSpeedMbps} (Mbps)"))
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        infoList.add(
                            InfoItem("Max Supported\nTransmit speed",
                                "${wifiInfo.maxSupportedTxLinkSpeedMbps} (Mbps)"
                            ))
                        infoList.add(
                            InfoItem("Max Supported\nReceiving speed",
                                "${wifiInfo.maxSupportedRxLinkSpeedMbps} (Mbps)"
                            ))
                    }
                    // Totals since boot over all interfaces, not only WiFi; TrafficStats reports
                    // -1 where counters are unsupported.
                    val rb = TrafficStats.getTotalRxBytes()
                    val tb = TrafficStats.getTotalTxBytes()
                    infoList.add(InfoItem("Bytes Received\nSince Boot", "$rb\nBytes"))
                    infoList.add(InfoItem("Bytes Transmitted\nSince Boot", "$tb\nBytes"))
                } catch (e: Exception) {
                    unregisterWifiReceiver()
                    dismissDialogAndShowAd()
                    showNoDataError()
                }
            }
        }
    }

    /**
     * Runs on every rebuild through updateAdapter, so the interstitial call repeats for each scan
     * result or signal change; cancel happens only while the dialog is still showing.
     */
    private fun dismissDialogAndShowAd() {
        if (dialog.isShowing)
            dialog.cancel()
        AnalyticsManager.showInterstitialAd(this)
    }
    /**
     * Returns fixed English words, while the mobile path takes its roaming text from string
     * resources.
     */
    private fun getRoamingStatus(): String {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo
        return if (ni!!.isRoaming)
            "Enable"
        else "Disable"
    }

    /**
     * initPhoneStateListener assigns phoneStateListener before listen reads it; when
     * telephonyManager stays null no listening starts.
     */
    private fun startPhoneStateListening() {
        initPhoneStateListener()
        try {
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun fillWifiInfo() {
        infoList.add(
            InfoItem("MAC",
                getMacAddress()))
        infoList.add(
            InfoItem("Connection Quality",
            wifiInformationUtil.getWifiQuality().toString()))
        infoList.add(InfoItem("Is Roaming Enable",
            getRoamingStatus()))
        infoList.add(
            InfoItem("Network type",
            "WiFi"))
        updateAdapter()
    }
    /**
     * Treats both a null result and one whose text is "null" as "Not Available";
     * wifiInformationUtil.getMacAddress is called up to three times.
     */
    private fun getMacAddress(): String {
        return if(wifiInformationUtil.getMacAddress() != null){
            if(wifiInformationUtil.getMacAddress().toString()!= "null"){
                wifiInformationUtil.getMacAddress().toString()
            }else "Not Available"
        }else "Not Available"
    }

    /**
     * showLoading sets the empty view first, then the message is replaced with "Connection issue"
     * and a false flag.
     */
    private fun showConnectionIssue() {
        showLoading()
        binding.recyclerView.setEmptyView(findViewById<View>(R.id.emptyView))
        binding.recyclerView.showEmptyMessage("Connection issue", false)
    }

    /**
     * Blocks back and outside touches, so only the adCancel button or dismissDialogAndShowAd
     * closes it.
     */
    private fun showDialog() {
        dialog = Dialog(this)
        dialog.setContentView(R.layout.ad_dialog)
        dialog.setCancelable(false)
        val layoutParams = WindowManager.LayoutParams()
        val window = dialog.window
        if (window != null) {
            layoutParams.copyFrom(window.attributes)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Overrides the MATCH_PARENT width set above: four fifths of the screen, e.g. 1080 -
            // 1080 / 5 = 864 pixels.
            layoutParams.width = ScreenUtil.getScreenWidth() - ScreenUtil.getScreenWidth() / 5
            window.attributes = layoutParams
        }

        // cancel dialog
        val cancel = dialog.findViewById<AppCompatTextView>(R.id.adCancel)
        cancel.setOnClickListener {
            dialog.cancel()

        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * When the connection is blocked nothing is assigned; below API 22 only the loading state is
     * shown and no listener exists.
     */
    private fun initPhoneStateListener(){
        if(!DeviceUtils.isConnectionBlocked(this)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                phoneStateListener = object : PhoneStateListener() {
                    override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                        super.onSignalStrengthsChanged(signalStrength)

                        // Every signal-strength change rebuilds the whole list from scratch.
                        infoList.clear()
                        infoList.add(
                            InfoItem("Connection type",
                            "Mobile Data"))
                        val sManager =
                            SubscriptionManager.from(applicationContext)
                        // Without READ_PHONE_STATE the callback returns holding only the
                        // "Connection type" row and skips updateAdapter, so the dialog stays open.
                        if (ContextCompat.checkSelfPermission(
                                this@NetworkInfoActivity,
                                Manifest.permission.READ_PHONE_STATE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        }
                        val subscriptionInfoList: List<SubscriptionInfo> =
                            sManager.activeSubscriptionInfoList
                        // The size check guards the [0] reads below; with no active subscriptions
                        // the roaming, carrier and country rows are left out.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && subscriptionInfoList.size > 0
                        ) {

                            // Only the first active subscription is read.
                            val roamingStatus: String = if (subscriptionInfoList[0].dataRoaming == SubscriptionManager.DATA_ROAMING_DISABLE) {
                                getString(R.string.disable)
                            } else {
                                getString(R.string.enable)
                            }
                            infoList.add(
                                InfoItem("Is Roaming Enable",
                                roamingStatus))

                            infoList.add(
                                InfoItem(getString(R.string.carrier),
                                subscriptionInfoList[0].carrierName.toString()))
                            infoList.add(
                                InfoItem(getString(R.string.country_iso),
                                subscriptionInfoList[0].countryIso))
                        }

                        Logger.log("test", "listen network activity")

                        infoList.add(
                            InfoItem(getString(R.string.network_type),
                            wifiInformationUtil.getNetworkType()))
                        infoList.add(
                            InfoItem(getString(R.string.device_ip),
                            DeviceUtils.getIpv6Address()))

                        infoList.add(
                            InfoItem(getString(R.string.operator),
                            telephonyManager?.networkOperatorName))
                        infoList.add(
                            InfoItem(getString(R.string.operator_info),
                            wifiInformationUtil.getOperatorInfo(this@NetworkInfoActivity, telephonyManager)))
                        // A null telephonyManager or data activity gives a null value for this
                        // row.
                        infoList.add(
                            InfoItem(getString(R.string.connection_type),
                            telephonyManager?.dataActivity?.let {
                                wifiInformationUtil.getDataActivityName(
                                    it
                                )
                            }))
                        infoList.add(
                            InfoItem(getString(R.string.connection_sub_type),
                            wifiInformationUtil.getNetworkSubType(telephonyManager)))

                        infoList.add(
                            InfoItem(getString(R.string.connection_quality),
                            wifiInformationUtil.getConnectionQuality(this@NetworkInfoActivity)))

                        // Mobile-only counters, unlike the all-interface totals on the WiFi path.
                        val rb = TrafficStats.getMobileRxBytes()
                        val tb = TrafficStats.getMobileTxBytes()
                        infoList.add(InfoItem("Bytes Received\nSince Boot", "$rb\nBytes"))
                        infoList.add(InfoItem("Bytes Transmitted\nSince Boot", "$tb\nBytes"))

                        updateAdapter()
                    }
                }
            } else {
                infoList.clear()
                showLoading()
            }
        }
    }
    /**
     * DeviceUtils returns the type as a string; any value other than these three does nothing.
     * Both connected branches open the dialog before starting, since the data callbacks close it.
     */
    private fun checkConnectionState() {
        if(!DeviceUtils.isConnectionBlocked(this)) {
            when (DeviceUtils.getConnectionType(this)) {
                "NO_INTERNET_CONNECTION" -> {
                    showConnectionIssue()
                    ConnectionPromptHelper.showNoInternetDialog(this) {
                        onBackPressed()
                    }
                }
                "MOBILE_DATA_CONNECTION" -> {
                    showDialog()
                    showLoading()
                    startPhoneStateListening()
                }
                "WIFI_CONNECTION" -> {
                    showDialog()
                    showLoading()
                    registerWifiReceiver()
                }
            }
        }
        else{
            // A blocked connection hides the card and leaves only the prompt, whose callback
            // leaves the screen.
            binding.cardView.visibility=View.GONE

            ConnectionPromptHelper.showBlockedConnectionDialog(this) {
                onBackPressed()
            }
        }
    }
    /**
     * Builds a new adapter on each call over the same shared list.
     */
    private fun updateAdapter() {
        dismissDialogAndShowAd()
        binding.recyclerView.adapter = InfoListAdapter(this, infoList)
    }
    private fun showNoDataError() {
        binding.recyclerView.setEmptyView(findViewById<View>(R.id.emptyView))
        binding.recyclerView.showEmptyMessage(getString(R.string.msg_no_data_found), false)
    }

    /**
     * Passes true as the second argument, while every other message passes false.
     */
    private fun showLoading() {
        binding.recyclerView.setEmptyView(findViewById<View>(R.id.emptyView))
        binding.recyclerView.showEmptyMessage("Loading...", true)
    }

    private fun setupBackButton() {
        binding.imageView.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The receiver is registered before startScan so the results broadcast can reach it; any
     * exception from startScan is swallowed and the screen keeps waiting.
     */
    private fun registerWifiReceiver() {
        mWifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
       val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        registerReceiver(wifiReceiver, intentFilter)
        try {
            mWifiManager.startScan()
        } catch (ignored: Exception) {
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, as on the mobile path or
     * after the failure branch in onReceive already removed it; the exception is only printed.
     */
    private fun unregisterWifiReceiver() {
        try {
            unregisterReceiver(wifiReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * wifiInformationUtil must exist before checkConnectionState, since both data paths call it.
     */
    private fun init(){
        wifiInformationUtil = WifiInformationUtil(this)
        setupToolbar(binding.toolbar, false)
        setupBackButton()
        checkConnectionState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Unregistering before super.onDestroy stops broadcasts from rebuilding the list of a finished
     * activity.
     */
    override fun onDestroy() {
        unregisterWifiReceiver()
        super.onDestroy()
    }

    override fun onResume() {
         super.onResume()
         AnalyticsManager.logScreen("network_screen")
         // onPause switches the signal listener off, so it is registered again here. The first
         // resume follows the registration in onCreate, which a second one would only repeat.
         if (!firstLaunch)
             telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
         firstLaunch = false
    }

    override fun onPause() {
        super.onPause()
        Logger.log("test", "pause")
        // LISTEN_NONE stops signal callbacks while the screen is paused; onResume registers again.
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
    }
}
