/*
 * Drives the app from its launch intent through the splash screen to the screen that the splash
 * opens, and prints each screen's visible texts instead of asserting anything. The permissions are
 * granted first so the splash does not stop at a permission request. The splash then runs frame by
 * frame until it finishes, and the intent it started is built into the second activity.
 */
package com.evmerel.wifisiminfo

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evmerel.wifisiminfo.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app under Robolectric, its host here, as the launcher does, with the permissions
 * granted, and prints each screen that it reaches with its visible texts. Not part of the test
 * run: `mvn test -Dtest=AppLauncher` (README).
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Runs up to 30 seconds of simulated frames and stops early once the splash calls finish.
        runFrames(splash, 30_000) { splash.isFinishing }
        printScreen(splash)
        val next: Intent = shadowOf(splash).nextStartedActivity ?: error("the splash opened no screen")
        // The started intent names its target only by class name, so the class is loaded and
        // narrowed to Activity before Robolectric can build it.
        val activityClass = Class.forName(next.component!!.className).asSubclass(android.app.Activity::class.java)
        val home = Robolectric.buildActivity(activityClass, next).setup().get()
        runFrames(home, 1_000)
        printScreen(home)
    }

    private fun printScreen(activity: android.app.Activity) {
        println("== ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("   $it") }
    }

    /**
     * Walks the view tree depth first: a hidden view drops its whole subtree, and a blank TextView
     * yields nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
