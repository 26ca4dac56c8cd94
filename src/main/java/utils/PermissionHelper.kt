package utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.evmerel.wifisiminfo.R

object PermissionHelper {
    private var dialog: Dialog? = null

    /**
     * Set when the app asks for a permission, so that the screen's return from that request is not
     * taken for a return from another screen (see the generic BaseActivity).
     */
    var permissionRequested = false

    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    fun shouldShowRationale(activity: Activity, permissions: Array<String>): Boolean =
        permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        markPermissionRequested()
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun markPermissionRequested() {
        permissionRequested = true
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /** Explains a denied permission; Allow and Proceed each close the dialog, then run their action. */
    fun showPermissionDialog(
        activity: Activity,
        title: String,
        desc: String,
        onAllow: (View?) -> Unit,
        onProceed: (View?) -> Unit
    ) {
        val permissionDialog = Dialog(activity)
        permissionDialog.setContentView(R.layout.dialog_permission)
        permissionDialog.setCancelable(false)
        permissionDialog.findViewById<TextView>(R.id.permissionTitle).text = title
        permissionDialog.findViewById<TextView>(R.id.permissionText).text = desc
        permissionDialog.findViewById<View>(R.id.buttonAllow).setOnClickListener {
            dismissDialog()
            onAllow(it)
        }
        permissionDialog.findViewById<View>(R.id.buttonProceed).setOnClickListener {
            dismissDialog()
            onProceed(it)
        }
        dialog = permissionDialog
        permissionDialog.show()
    }

    fun showRationale(
        context: Activity,
        title: String,
        message: String,
        onPositive: () -> Unit,
        onCancel: () -> Unit
    ) = showPermissionDialog(context, title, message, { onPositive() }, { onCancel() })
}
