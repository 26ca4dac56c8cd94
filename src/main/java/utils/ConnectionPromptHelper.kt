package utils

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.evmerel.wifisiminfo.R

/** Dialogs about the connection, each with a button that runs the given action. */
object ConnectionPromptHelper {
    /** Asks to open the settings to get connected; it may also be cancelled. */
    fun showPrompt(activity: Activity, message: String, action: () -> Unit) =
        show(activity, message, R.string.open_settings, true) { action() }

    /** Tells that no SIM card is ready. */
    fun showPrompt(activity: Activity, action: (View?) -> Unit) =
        show(activity, activity.getString(R.string.no_sim_info), android.R.string.ok, false, action)

    fun showLocationPrompt(activity: Activity, action: () -> Unit) =
        show(activity, activity.getString(R.string.location_not_enabled), R.string.turn_on, true) {
            action()
        }

    fun showNoInternetDialog(activity: Activity, action: () -> Unit) =
        show(activity, activity.getString(R.string.no_internet_connection), android.R.string.ok, false) {
            action()
        }

    fun showBlockedConnectionDialog(activity: Activity, action: () -> Unit) =
        show(activity, activity.getString(R.string.connection_blocked), android.R.string.ok, false) {
            action()
        }

    private fun show(
        activity: Activity,
        message: String,
        buttonText: Int,
        cancelable: Boolean,
        action: (View?) -> Unit
    ) {
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(buttonText, null)
        if (cancelable) builder.setNegativeButton(android.R.string.cancel, null)
        val dialog = builder.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            dialog.dismiss()
            action(it)
        }
    }
}
