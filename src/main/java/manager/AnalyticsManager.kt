package manager

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import billing.Billing
import com.evmerel.wifisiminfo.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import logging.Logger
import utils.AdAvailability

/** Screen logging, the premium state, interstitial ads and the drawer menu's actions. */
object AnalyticsManager {
    private const val TAG = "analytics"
    private const val INTERSTITIAL_AD_UNIT = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    private const val STORE_PAGE = "https://play.google.com/store/apps/details?id="

    fun logScreen(screenName: String) = Logger.log(TAG, "screen: $screenName")

    /** Premium: a purchase has removed the ads. */
    fun isPremium(): Boolean = Billing.isPurchased()

    /** Purchased: a purchase is held or still waits for its payment. */
    fun isPurchased(): Boolean = Billing.isPurchased() || Billing.isPurchasePending()

    /** Whether the home screen may close on back; no exit ad or rating prompt holds it here. */
    fun canExit(activity: Activity): Boolean = true

    /** Loads an interstitial and shows it once loaded; premium users get none. */
    fun showInterstitialAd(activity: Activity) {
        if (isPremium() || !AdAvailability.isAvailable()) return
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) = interstitialAd.show(activity)

                override fun onAdFailedToLoad(loadAdError: LoadAdError) =
                    Logger.log(TAG, "interstitial not loaded: ${loadAdError.message}")
            })
    }

    fun openMoreApps(activity: Activity) = view(
        activity, "https://play.google.com/store/apps/developer?id=${activity.getString(R.string.developer_name)}"
    )

    fun openRateApp(activity: Activity) = view(activity, STORE_PAGE + activity.packageName)

    fun openSubscription(activity: Activity) = view(
        activity, "https://play.google.com/store/account/subscriptions?package=${activity.packageName}"
    )

    fun openPrivacyPolicy(activity: Activity) =
        view(activity, activity.getString(R.string.privacy_policy_url))

    fun shareApp(activity: Activity) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            .putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.packageName)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)))
    }

    fun openContactSupport(activity: Activity) =
        activity.startActivity(email(activity, activity.getString(R.string.contact_support), ""))

    fun showFeedback(fragmentManager: FragmentManager) =
        FeedbackDialog().show(fragmentManager, FeedbackDialog.TAG)

    private fun view(activity: Activity, url: String) =
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    private fun email(context: Context, subject: String, text: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email)))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)

    /** Asks for feedback and sends what was typed by e-mail to the support address. */
    class FeedbackDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val input = EditText(requireContext())
            input.setHint(R.string.feedback_hint)
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.feedback)
                .setView(input)
                .setPositiveButton(R.string.send) { _, _ ->
                    startActivity(email(requireContext(), getString(R.string.feedback), input.text.toString()))
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }

        companion object {
            const val TAG = "feedback"
        }
    }
}
