/*
 * Shows the main screen, with a navigation drawer and three entry areas that lead to the Wi-Fi
 * details, SIM info and network info screens. Each entry runs a chain of checks. Wi-Fi needs
 * location services and the location permission, SIM needs the phone permissions and an active
 * subscription, and network info needs the phone permissions; all three then need a connection
 * before the target activity starts. When something is missing, the user is sent to a system or
 * app settings page under a request code, and onActivityResult or onRequestPermissionsResult picks
 * up the chain for that code. After a return from the connection or location settings, the state
 * is polled with a short CountDownTimer held in timer, which cancelTimer stops when a new result
 * arrives, a target opens or the activity is destroyed.
 */
package com.evmerel.wifisiminfo.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.telephony.SubscriptionManager
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.binding.NavDrawerBinding
import com.google.android.material.navigation.NavigationView
import com.evmerel.wifisiminfo.R
import manager.AnalyticsManager
import utils.AppUtils
import utils.ConnectionPromptHelper
import utils.DeviceUtils
import utils.PermissionConstants
import utils.PermissionHelper

/**
 * ActivityMainInflater is passed up so that binding in BaseActivity holds the drawer layout, and
 * this class handles its own view clicks and drawer menu selections.
 */
class MainActivity : BaseActivity<NavDrawerBinding>(ActivityMainInflater), View.OnClickListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * At most one polling timer is referenced here; onActivityResult cancels the old one before
     * any branch assigns a new one, and cancelTimer nulls it so a finished flow leaves no timer to
     * open a screen or show a message later.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * The toolbar is set up first because the drawer toggle in setupDrawer attaches to
     * binding.toolbar.
     */
    private fun init() {
        setupToolbar(binding.toolbar, true)
        setupDrawer()
        setClickListeners()
    }

    private fun setupDrawer() {
        // The toggle ties the toolbar's navigation button to opening and closing the drawer, and
        // the two strings describe those actions for accessibility.
        val toggle = ActionBarDrawerToggle(
            this,
            binding.drawerLayout,
            binding.toolbar,
            R.string.string_navigation_drawer_open,
            R.string.string_navigation_drawer_close
        )
        // Added as a drawer listener so the toggle icon follows the drawer's slide and open state.
        binding.drawerLayout.addDrawerListener(toggle)
        binding.navigationView.setNavigationItemSelectedListener(this)
    }


    /**
     * Codes 16, 18 and 20 come back from the connection settings, and 21 from the location
     * settings. The location code, 17 and 19 come back from the app settings page, so their
     * resultCode is ignored and the permission is checked again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new return stops the polling that an earlier one started.
        cancelTimer()



        when (requestCode) {
            // The user comes back from the app settings here, so the permission is read again
            // instead of trusting resultCode, and the rationale comes back if it is still denied.
            PermissionConstants.locationRequestCode() -> {
                resultAdGate.setEnabled(false)
                if (PermissionHelper.hasPermissions(this, PermissionConstants.locationPermissions()))
                    checkLocationThenWifiDetails()
                else {
                    val title = getString(R.string.location_permission_title)
                    val message = getString(R.string.location_permission_msg)
                    showPermissionRationale(requestCode, title, message)
                }
            }

            // With RESULT_OK, connectivity is checked about every 500 ms for 2 s. A tick that
            // finds a connection calls openWifiDetailsActivity, which cancels this timer before
            // opening the screen, so onFinish reports no connection only if no tick succeeded. Any
            // other resultCode stops the flow silently.
            16 -> if (resultCode == Activity.RESULT_OK) {
                timer = object : CountDownTimer(2000, 500) {
                    override fun onTick(millisUntilFinished: Long) {

                        if (isConnected(this@MainActivity)) {
                            openWifiDetailsActivity()
                        }
                    }

                    override fun onFinish() {
                        showMessage(getString(R.string.no_mobile_connection), true)
                    }
                }.apply { start() }
            }

            21 -> {
                resultAdGate.setEnabled(false)
                // If the user leaves the location settings without RESULT_OK, the flow stops with
                // no message.
                if (resultCode == Activity.RESULT_OK) {
                    // The first tick that finds location on stops the polling and runs the
                    // permission and connection sequence once, so onFinish only runs when no tick
                    // saw location on.
                    timer = object : CountDownTimer(2000, 500) {
                        override fun onTick(millisUntilFinished: Long) {
                            if (DeviceUtils.isLocationEnabled(this@MainActivity)) {
                                cancelTimer()
                                checkLocationThenWifiDetails()
                            }
                        }

                        override fun onFinish() {
                            showMessage(getString(R.string.location_not_enabled), true)
                        }
                    }.apply { start() }
                }
            }

            // The user is back from the app settings after the phone permission was refused for
            // the SIM entry; once it is granted, the flow goes on to the subscription check.
            17 -> {
                resultAdGate.setEnabled(false)
                if (PermissionHelper.hasPermissions(this, PermissionConstants.phonePermissions())) {
                    checkSimSubscriptions()
                } else {
                    val title = getString(R.string.phone_state_permission_title)
                    val message = getString(R.string.phone_state_permission_msg)
                    showPermissionRationale(requestCode, title, message)
                }
            }

            // The same re-check for the network info entry; unlike the 17 and location branches,
            // it does not call resultAdGate.setEnabled(false).
            19 -> {
                if (PermissionHelper.hasPermissions(this, PermissionConstants.phonePermissions())) {
                    openNetworkInfoActivity()
                } else {
                    val title = getString(R.string.phone_state_permission_title)
                    val message = getString(R.string.phone_state_permission_msg)
                    showPermissionRationale(requestCode, title, message)
                }
            }

            // Polls the same way as code 16, ending in openSimInfoActivity, which cancels the
            // timer once it starts SIMInfoActivity.
            18 -> if (resultCode == Activity.RESULT_OK) {
                timer = object : CountDownTimer(2000, 500) {
                    override fun onTick(millisUntilFinished: Long) {

                        if (isConnected(this@MainActivity)) {
                            openSimInfoActivity()
                        }
                    }

                    override fun onFinish() {
                        showMessage(getString(R.string.no_mobile_connection), true)
                    }
                }.apply { start() }
            }

            // Polls the same way again, this time for the network info screen.
            20 -> {
                if (resultCode == Activity.RESULT_OK) {
                    timer = object : CountDownTimer(2000, 500) {
                        override fun onTick(millisUntilFinished: Long) {
                            if (isConnected(this@MainActivity)) {
                                openNetworkInfoActivity()
                            }
                        }

                        override fun onFinish() {
                            showMessage(getString(R.string.no_mobile_connection), true)
                        }
                    }.apply { start() }
                }
            }
        }
    }

    /**
     * Only the location code, 17 and 19 are handled here; any other code goes to super only.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PermissionConstants.locationRequestCode()) {
            // Collects the permissions that were granted, and the branch goes on only when all
            // requested ones were. For example, two location permissions with one denied give 1 of
            // 2, so the rationale is shown.
            val grantedPermissions = grantResults.indices
                .filter { grantResults[it] == PackageManager.PERMISSION_GRANTED }
                .map { permissions[it] }

            if (grantedPermissions.size == grantResults.size) {
                // An empty grantResults means the request was interrupted before the user
                // answered, so nothing happens and no rationale appears.
                if (grantResults.isNotEmpty()) {
                    checkLocationThenWifiDetails()
                }
            } else {
                val title = getString(R.string.location_permission_title)
                val message = getString(R.string.location_permission_msg)
                showPermissionRationale(requestCode, title, message)
            }
        } else if (requestCode == 17) {
            // Phone permission for the SIM entry: when every one is granted, the flow continues
            // with checkSimSubscriptions.
            val grantedPermissions = grantResults.indices
                .filter { grantResults[it] == PackageManager.PERMISSION_GRANTED }
                .map { permissions[it] }

            if (grantedPermissions.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    checkSimSubscriptions()
                }
            } else {
                val title = getString(R.string.phone_state_permission_title)
                val message = getString(R.string.phone_state_permission_msg)
                showPermissionRationale(requestCode, title, message)
            }
        } else if (requestCode == 19) {
            // Phone permission for the network info entry: when every one is granted,
            // openNetworkInfoActivity runs its connection check.
            val grantedPermissions = grantResults.indices
                .filter { grantResults[it] == PackageManager.PERMISSION_GRANTED }
                .map { permissions[it] }

            if (grantedPermissions.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    openNetworkInfoActivity()
                }
            } else {
                val title = getString(R.string.phone_state_permission_title)
                val message = getString(R.string.phone_state_permission_msg)
                showPermissionRationale(requestCode, title, message)
            }
        }
    }

    /**
     * On retry, the request code picks the permission set: the location code maps to the location
     * permissions and any other code to the phone permissions, so callers pass only the location
     * code, 17 or 19.
     */
    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {
        PermissionHelper.markPermissionRequested()
        PermissionHelper.showRationale(
            context = this,
            title = title,
            message = message,
            onPositive = {
                val permissions = if (requestCode == PermissionConstants.locationRequestCode())
                    PermissionConstants.locationPermissions() else PermissionConstants.phonePermissions()
                // No rationale to show any more: the user has to grant it from the app settings
                if (!PermissionHelper.shouldShowRationale(this, permissions)) {
                    resultAdGate.setEnabled(false)
                    // Opens the app settings under the same request code, so that onActivityResult
                    // checks the permission for that path again when the user returns.
                    AppUtils.openAppSettings(this, requestCode)
                } else {
                    // Otherwise the system dialog asks again, and its answer comes back through
                    // onRequestPermissionsResult under the same code.
                    PermissionHelper.requestPermissions(this, permissions, requestCode)
                }
            },
            onCancel = {}
        )
    }


    /**
     * The menu is recomputed on every resume, so a change in premium or purchase state shows when
     * the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()
        AnalyticsManager.logScreen("main_screen")
        // Premium hides the promote and subscription items, retitles the privacy item as terms and
        // hides imageLeft, whose tap otherwise shows an interstitial ad.
        if (AnalyticsManager.isPremium()) {
            binding.navigationView.menu.findItem(R.id.menu_item_promote).setVisible(false)
            binding.navigationView.menu.findItem(R.id.menu_item_subscription).setVisible(false)
            binding.navigationView.menu.findItem(R.id.menu_item_privacy).setTitle(R.string.title_terms)
            binding.imageLeft.visibility = View.GONE
        } else {
            // Without premium, the subscription item stays visible only when isPurchased is true,
            // which matches the guard in onNavigationItemSelected.
            if (!AnalyticsManager.isPurchased()) {
                binding.navigationView.menu.findItem(R.id.menu_item_subscription).setVisible(false)
            }
        }
        // The version item's title is set from this fixed literal each time.
        binding.navigationView.menu.findItem(R.id.menu_item_version).setTitle("Version: 2.1.1")

    }

    override fun onDestroy() {
        // Stops any polling so that no tick or onFinish runs after the activity is gone.
        cancelTimer()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // An open drawer is closed first; otherwise super handles back only when
        // AnalyticsManager.canExit allows it.
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        when {
            drawer.isDrawerOpen(GravityCompat.START) -> drawer.closeDrawer(GravityCompat.START)
            else -> if (AnalyticsManager.canExit(this)) super.onBackPressed()
        }
    }

    /**
     * This request uses code 19, which onRequestPermissionsResult and, after a trip to the app
     * settings, onActivityResult both route to openNetworkInfoActivity.
     */
    private fun checkPhoneStateThenNetworkInfo() {
        if (PermissionHelper.hasPermissions(this, PermissionConstants.phonePermissions())) {
            openNetworkInfoActivity()
        } else {
            PermissionHelper.markPermissionRequested()
            ActivityCompat.requestPermissions(this, PermissionConstants.phonePermissions(), 19)
        }
    }

    private fun checkSimPermission() {
        // An empty phone permission list needs no request, so the flow goes straight to the
        // subscription check.
        if (PermissionConstants.phonePermissions().isEmpty()) {
            checkSimSubscriptions()
        } else {
            if (PermissionHelper.hasPermissions(this, PermissionConstants.phonePermissions())) {
                checkSimSubscriptions()
            } else {
                PermissionHelper.markPermissionRequested()
                // Code 17 brings the answer back to the branch that calls checkSimSubscriptions.
                ActivityCompat.requestPermissions(this, PermissionConstants.phonePermissions(), 17)
            }
        }
    }

    private fun checkLocationThenWifiDetails() {
        when {
            // Location services must be on before the permission is looked at; below Android M,
            // permissions are granted at install time, so that case goes straight to the
            // connection check.
            DeviceUtils.isLocationEnabled(this) -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionHelper.hasPermissions(
                            this,
                            PermissionConstants.locationPermissions()
                        )
                    ) {
                        openWifiDetailsActivity()
                    } else {
                        PermissionHelper.markPermissionRequested()
                        // The answer comes back under locationRequestCode, and that branch calls
                        // this method again.
                        ActivityCompat.requestPermissions(
                            this,
                            PermissionConstants.locationPermissions(),
                            PermissionConstants.locationRequestCode()
                        )
                    }
                } else {
                    openWifiDetailsActivity()
                }
            }

            else -> {
                // When location is off, the prompt's action opens the location settings under
                // request code 21.
                ConnectionPromptHelper.showLocationPrompt(this) {
                    startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 21)
                }
            }
        }
    }

    /**
     * Works when no timer is running, since timer is nullable.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun checkSimSubscriptions() {
        // SubscriptionManager.from is not available below API 22, so on older devices this does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val subscriptionManager = SubscriptionManager.from(applicationContext)

            // Returns without a message when READ_PHONE_STATE is missing, because
            // activeSubscriptionInfoList needs that permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) return

            // A null list and an empty list both show no_sim_info; one or more active
            // subscriptions go on to openSimInfoActivity.
            subscriptionManager.activeSubscriptionInfoList?.run {
                if (size == 0) showMessage(getString(R.string.no_sim_info), true) else openSimInfoActivity()
            } ?: showMessage(getString(R.string.no_sim_info), true)
        }
    }

    private fun openSimInfoActivity() {
        // When connected, any polling stops and the screen opens. When not, the prompt's action
        // opens the settings under code 18, and onActivityResult polls after the user returns.
        if (isConnected(this)) {
            cancelTimer()
            startActivity(Intent(this, SIMInfoActivity::class.java))
        } else {
            showPrompt(R.string.mobile_connection_msg) {
                openSettingsForResult(18)
            }
        }
    }

    private fun openWifiDetailsActivity() {
        // The same as the SIM path, but its settings return uses code 16.
        if (isConnected(this)) {
            cancelTimer()
            openScreen(Intent(this, WiFiDetailsActivity::class.java))
        } else {
            showPrompt(R.string.wifi_connection_msg) {
                openSettingsForResult(16)
            }
        }
    }

    private fun openNetworkInfoActivity() {
        // The same again, with code 20 for the settings return.
        if (isConnected(this)) {
            cancelTimer()
            startActivity(Intent(this, NetworkInfoActivity::class.java))
        } else {
            showPrompt(R.string.network_info_failed) {
                openSettingsForResult(20)
            }
        }
    }

    /**
     * Resolves the string resource and runs action when the prompt's action is chosen.
     */
    private fun showPrompt(messageRes: Int, action: () -> Unit) {
        ConnectionPromptHelper.showPrompt(this, getString(messageRes)) { action() }
    }

    /**
     * The request code passed in here is the one onActivityResult receives when the user comes
     * back.
     */
    private fun openSettingsForResult(requestCode: Int) {
        DeviceUtils.openSettingsForResult(this, requestCode)
    }

    /**
     * Each card and its surrounding layout share one handler, so a tap on either starts the same
     * flow.
     */
    private fun setClickListeners() {
        binding.imageMiddle.setOnClickListener(this)
        binding.imageLeft.setOnClickListener(this)
        binding.bottomLayout.setOnClickListener(this)
        binding.bottomCard.setOnClickListener(this)
        binding.topLayout.setOnClickListener(this)
        binding.topCard.setOnClickListener(this)
        binding.headerContainer.setOnClickListener(this)
    }

    /**
     * Routes by view id: the header opens the drawer, imageLeft shows an interstitial ad, the top
     * area starts the Wi-Fi flow, the bottom area the SIM flow and the middle image the network
     * info flow. A null view matches none of them.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.header_container) {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        } else if (v?.id == R.id.image_left) {
            AnalyticsManager.showInterstitialAd(this)
        } else if (v?.id == R.id.top_layout || v?.id == R.id.top_card) {
            checkLocationThenWifiDetails()
        } else if (v?.id == R.id.bottom_layout || v?.id == R.id.bottom_card) {
            checkSimPermission()
        } else if (v?.id == R.id.image_middle) {
            checkPhoneStateThenNetworkInfo()
        }
    }

    /**
     * Each item hands off to AnalyticsManager, and the subscription item does so only when
     * isPurchased is true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_version -> {
                AnalyticsManager.openMoreApps(this)
            }

            R.id.menu_item_subscription -> {
                if (AnalyticsManager.isPurchased()) {
                    AnalyticsManager.openSubscription(this)
                }
            }

            R.id.menu_item_privacy -> {
                AnalyticsManager.openPrivacyPolicy(this)
            }

            R.id.menu_item_rate_us -> {
                AnalyticsManager.openRateApp(this)
            }

            R.id.menu_item_feedback -> {
                AnalyticsManager.showFeedback(supportFragmentManager)
            }

            R.id.menu_item_promote -> {
                AnalyticsManager.showInterstitialAd(this)
            }

            R.id.menu_item_share_us -> {
                AnalyticsManager.shareApp(this)
            }

            R.id.menu_item_contact_support -> {
                AnalyticsManager.openContactSupport(this)

            }

        }

        // Returning false leaves the chosen item unchecked in the NavigationView; the drawer is
        // not closed here.
        return false

    }

}
