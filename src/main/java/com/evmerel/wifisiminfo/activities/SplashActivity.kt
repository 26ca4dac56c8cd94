/*
 * Runs the launch screen: it shows an animation, waits for an interstitial ad or a countdown, asks
 * for the required permissions and then opens MainActivity. onCreate calls init right away when
 * offline, when an ad is available or when ads are removed; init also runs from the
 * SplashListener's onComplete. The end of the motion transition starts the ad load and the
 * countdown, and either one leads to requestPermissionsOrProceed. The permission result, the
 * settings return and the rationale dialog lead to openNextScreen. navigationStarted and
 * permissionRequested stop these parallel paths from acting twice, and splashDone decides whether
 * leaving the screen kills the process.
 */
package com.evmerel.wifisiminfo.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.motion.widget.MotionLayout
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.evmerel.wifisiminfo.R
import listeners.SplashListener
import utils.AdAvailability
import utils.AppUtils
import utils.PermissionHelper
import kotlin.system.exitProcess

class SplashActivity : BaseActivity(), SplashListener {
    /**
     * Set only when an ad finishes loading; openNextScreen shows it for Play Store installs.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * The timer, the ad callbacks and the permission handlers can all reach openNextScreen, so
     * this makes navigation happen once.
     */
    private var navigationStarted = false
    /**
     * Kept so the ad callbacks can cancel it before its onFinish fires a second proceed.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Countdown length in milliseconds, set by loadAdDelay just before the timer starts.
     */
    var adDelay: Int = 0
        private set
    /**
     * While false, onStop and onBackPressed end the whole process.
     */
    private var splashDone: Boolean = false
    /**
     * Once set, later calls to requestPermissionsOrProceed return at once, so only the permission
     * result paths can move on.
     */
    private var permissionRequested = false


    override fun getLayoutId(): Int? {
        return R.layout.activity_splash
    }

    /**
     * Opens app settings when Android would not show a rationale. Setting splashDone keeps onStop
     * from killing the process as settings comes to the front. The result arrives in
     * onActivityResult with the same requestCode.
     */
    private fun onAllowClicked(v: View?, requestCode: Int) {
        if (!PermissionHelper.shouldShowRationale(this, getRequiredPermissions())) {
            AppUtils.openAppSettings(this, requestCode)
            splashDone = true
        } else
            PermissionHelper.requestPermissions(
                this,
                getRequiredPermissions(),
                requestCode
            ) // Retry system permission request
    }

    /**
     * Moves on even though permissions were denied.
     */
    private fun onProceedClicked(v: View?) {
        onPermissionsGranted()
    }

    override fun getSplashListener(): SplashListener {
        return this
    }

    /**
     * Rechecks the permissions on return from settings instead of reading resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == getRequestCode()) {
            if (PermissionHelper.hasPermissions(this, getRequiredPermissions())) {
                onPermissionsGranted()
            } else {
                showPermissionRationale(
                    requestCode,
                    getString(R.string.contact_permission_msg),
                    getString(R.string.allow_read_phone_state_permission_text_2)
                )
            }
        }
    }

    /**
     * Before the splash is done, exitApp ends the process, so super is reached only after
     * navigation.
     */
    override fun onBackPressed() {
        if (!splashDone)
            exitApp()

        super.onBackPressed()
    }

    override fun onComplete() {
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BaseActivity.setLaunchFlag(false)
        setUpToolbar(findViewById<Toolbar>(R.id.tbSplash), true)


        // Checks the purchase status when ads are removed, or when they are not removed but a
        // purchase is pending.
        if (!AppPref.instance.getValue("REMOVE_ADS_KEY", false)) {
            if (AppPref.instance.getValue("IS_PURCHASE_PENDING", false)) {
                checkPurchaseStatus()
            }
        } else {
            checkPurchaseStatus()
        }

        // Stored for loadAdDelay and openNextScreen, which read it later.
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromPlayStore(this))

        // When online with no ad available and ads not removed, nothing here starts init, and
        // onComplete must start it.
        if (!AppUtils.isOnline(this)) {
            init()
        } else {
            if (AdAvailability.isAvailable() || AppPref.instance.getValue("REMOVE_ADS_KEY", false))
                init()
        }
    }

    private fun init() {
        showMotionLayout()
        // Starts the transition 100 ms after the motion layout becomes visible.
        Handler(Looper.getMainLooper()).postDelayed({ setupMotionTransition(this) }, 100)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == getRequestCode()) {

            // All are granted only when every result counts. For example, two requests with one
            // granted gives 1 versus 2, so the rationale is shown.
            val grantedPermissions = ArrayList<String>()
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    grantedPermissions.add(permissions[i])
            }

            if (grantedPermissions.size == grantResults.size) {
                // With empty results, both counts are 0 and nothing happens, so the screen waits.
                if (grantResults.isNotEmpty()) {
                    onPermissionsGranted()
                }
            } else {
                // Permission denied → show explanation
                showPermissionRationale(
                    requestCode,
                    getString(R.string.contact_permission_msg),
                    getString(R.string.allow_read_phone_state_permission_text_2)
                )
            }
        }

    }

    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Called by the countdown, a loaded ad and a failed ad, whichever comes first.
     */
    private fun requestPermissionsOrProceed() {
        if (permissionRequested) return

        if (getRequiredPermissions().isNotEmpty()) {
            if (PermissionHelper.hasPermissions(this, getRequiredPermissions())) {
                openNextScreen()
            } else {
                permissionRequested = true
                // Closes any rationale dialog before the system prompt appears.
                PermissionHelper.dismissDialog()
                requestPermissions()
            }
        } else {
            openNextScreen()
        }
    }

    /**
     * Finishes the activity and then kills its own process, so nothing after this call runs.
     */
    private fun exitApp() {
        moveTaskToBack(true)
        finish()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    /**
     * Backgrounding the app during the splash quits it, unless splashDone was set first.
     */
    override fun onStop() {
        if (!splashDone)
            exitApp()

        super.onStop()
    }

    private fun setupMotionTransition(activity: SplashActivity) {
        activity.findViewById<MotionLayout>(R.id.splash_motion_layout)?.transitionToEnd()
        // The listener is attached after transitionToEnd is requested and acts only in
        // onTransitionCompleted.
        activity.findViewById<MotionLayout>(R.id.splash_motion_layout)?.setTransitionListener(
            object :
                MotionLayout.TransitionListener {
                override fun onTransitionChange(
                    motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float
                ) {
                }

                override fun onTransitionCompleted(motionLayout: MotionLayout, currentId: Int) {
                    // Without the version view, no ad load and no countdown start, and the screen
                    // does not move on.
                    if (activity.findViewById<TextView>(R.id.toolbarVersion) != null) {
                        activity.runOnUiThread {
                            showVersion()
                            loadInterstitialAd()
                            loadAdDelay()
                            // Example: online, installed from Play Store, ads not removed gives a
                            // 15000 ms wait unless an ad callback cancels it first.
                            countDownTimer = object : CountDownTimer(adDelay.toLong(), 1000) {
                                override fun onTick(millisUntilFinished: Long) {}
                                override fun onFinish() {
                                    requestPermissionsOrProceed()
                                }
                            }.start()
                        }
                    }
                }

                override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
                override fun onTransitionTrigger(motionLayout: MotionLayout?, id: Int, positive: Boolean, progress: Float) {}
            })
    }

    /**
     * When no ad is available, only the countdown moves the screen on.
     */
    private fun loadInterstitialAd() = if (AdAvailability.isAvailable()) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@SplashActivity.interstitialAd = interstitialAd
                    // Cancels the timer so it cannot call requestPermissionsOrProceed again.
                    cancelCountdown()
                    requestPermissionsOrProceed()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    interstitialAd = null
                    cancelCountdown()

                    // After a failure, waits 3 seconds and then proceeds.
                    Handler(Looper.getMainLooper()).postDelayed({
                        cancelCountdown()
                        requestPermissionsOrProceed()
                    }, 3_000)
                }
            })
    } else {
    }

    private fun showMotionLayout() {
        findViewById<LottieAnimationView>(R.id.splash_logo)?.visibility = View.GONE
        findViewById<MotionLayout>(R.id.splash_motion_layout)?.visibility = View.VISIBLE
    }

    private fun onPermissionsGranted() {
        openNextScreen()
    }

    /**
     * Offline, or with isStatusChanged false, it goes through launchActivity; otherwise it starts
     * MainActivity directly.
     */
    private fun openNextScreen() {
        if (navigationStarted) return
        navigationStarted = true

        if (!AppUtils.isOnline(this))
            launchActivity(Intent(this, MainActivity::class.java))
        else {
            if (AppPref.instance.getValue("isStatusChanged", false))
                // This branch starts MainActivity directly and finishes, rather than using
                // launchActivity.
                Intent(this, MainActivity::class.java).run {
                    startActivity(this)
                    finish()
                }
            else
                launchActivity(Intent(this, MainActivity::class.java))
        }

        // The ad is shown after MainActivity is launched, only for Play Store installs and only if
        // an ad loaded.
        if (AppPref.instance.getValue("IS_FROM_PLAY_STORE", false))
            interstitialAd?.show(this)

        // Set before finish so the following onStop does not kill the process.
        splashDone = true

        finish()
    }

    /**
     * Trace: ads removed gives 3000. Otherwise the value is 15000, but it drops to 3000 when
     * offline or not installed from Play Store.
     */
    private fun loadAdDelay() {
        adDelay = if (AppPref.instance.getValue("REMOVE_ADS_KEY", false))
            3000
        else
            15000

        if (!AppUtils.isOnline(this)) adDelay = 3000

        if (!AppPref.instance.getValue("IS_FROM_PLAY_STORE", false)) adDelay = 3000

    }

    private fun showVersion() {
        // The version text is the localized label followed by a fixed version string.
        findViewById<TextView>(R.id.toolbarVersion)?.text = buildString {
            append(getString(R.string.version))
            append("1.0.4")
        }
    }

    /**
     * Replaces any open dialog. Allow retries with the same requestCode, and Proceed moves on
     * without permissions.
     */
    private fun showPermissionRationale(requestCode: Int, title: String, desc: String) {
        PermissionHelper.dismissDialog()
        PermissionHelper.showPermissionDialog(
            this, title,
            desc, { v ->
                onAllowClicked(
                    v, requestCode
                )
            },
            { v -> onProceedClicked(v) })
    }

}
