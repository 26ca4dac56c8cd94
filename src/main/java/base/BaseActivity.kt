package base

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import billing.Billing
import com.common.module.storage.AppPref
import listeners.SplashListener
import utils.AdAvailability
import utils.AppUtils
import utils.PermissionHelper

/**
 * The splash's base: its layout, toolbar, the permissions it needs, the purchase check, the ad
 * setup that the splash waits for, and the launch of the next screen.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int?

    open fun getSplashListener(): SplashListener? = null

    open fun getRequiredPermissions(): Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)

    open fun getRequestCode(): Int = PERMISSION_REQUEST_CODE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getLayoutId()?.let { setContentView(it) }
        setUpAds()
    }

    /**
     * Ads are set up only where they can be shown: online and not removed by a purchase. That is
     * just where the splash waits for [SplashListener.onComplete].
     */
    private fun setUpAds() {
        if (AdAvailability.isAvailable() || !AppUtils.isOnline(this) ||
            AppPref.instance.getValue("REMOVE_ADS_KEY", false)
        ) return
        AdAvailability.setUp { getSplashListener()?.onComplete() }
    }

    /** Makes [toolbar] the action bar; [hideTitle] leaves the title to the toolbar's own views. */
    fun setUpToolbar(toolbar: Toolbar?, hideTitle: Boolean) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(!hideTitle)
    }

    /** Asks the billing service and records whether ads are removed and a purchase pending. */
    fun checkPurchaseStatus() {
        AppPref.instance.setValue("REMOVE_ADS_KEY", Billing.isPurchased())
        AppPref.instance.setValue("IS_PURCHASE_PENDING", Billing.isPurchasePending())
    }

    fun requestPermissions() =
        PermissionHelper.requestPermissions(this, getRequiredPermissions(), getRequestCode())

    /** Opens the next screen; the app has now been launched. */
    fun launchActivity(intent: Intent) {
        setLaunchFlag(true)
        startActivity(intent)
    }

    companion object {
        private const val PERMISSION_REQUEST_CODE = 101

        /** Whether the splash has launched the app's first screen in this process. */
        private var launched = false

        @JvmStatic
        fun setLaunchFlag(launched: Boolean) {
            this.launched = launched
        }
    }
}
