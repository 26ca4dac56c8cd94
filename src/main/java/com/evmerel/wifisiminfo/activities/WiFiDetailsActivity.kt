package com.evmerel.wifisiminfo.activities

import adapter.InfoListAdapter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
import app.binding.ToolbarListBinding
import manager.AnalyticsManager
import model.InfoItem
import network.WifiInformationUtil

/** Shows the details of the connected Wi-Fi, as read from WifiManager's connection info. */
class WiFiDetailsActivity : BaseActivity<ToolbarListBinding>(ToolbarListBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbar, false)
        binding.imageView.setOnClickListener { onBackPressed() }
        val wifiInfo = (applicationContext.getSystemService(WIFI_SERVICE) as WifiManager).connectionInfo
        val rows = arrayListOf(
            InfoItem("SSID", wifiInfo.ssid),
            InfoItem("BSSID", wifiInfo.bssid),
            InfoItem("IPv4", Formatter.formatIpAddress(wifiInfo.ipAddress)),
            InfoItem("Link speed", "${wifiInfo.linkSpeed} ${WifiInfo.LINK_SPEED_UNITS}"),
            InfoItem("Frequency", "${wifiInfo.frequency} ${WifiInfo.FREQUENCY_UNITS}"),
            InfoItem("Signal", "${wifiInfo.rssi} dBm"),
            InfoItem("Quality", WifiInformationUtil(this).getWifiQuality())
        )
        binding.recyclerView.adapter = InfoListAdapter(this, rows)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.logScreen("wifi_details_screen")
    }
}
