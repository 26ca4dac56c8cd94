package com.evmerel.wifisiminfo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper and its clock on in 16 ms frames, drawing the window each frame as a screen
 * does (MotionLayout and the drawer only move when drawn), until [done] or [maxMillis] have passed.
 */
fun runFrames(activity: Activity, maxMillis: Long, done: () -> Boolean = { false }) {
    var elapsed = 0L
    while (elapsed < maxMillis && !done()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        val decor = activity.window.decorView
        if (decor.width > 0 && decor.height > 0) {
            decor.draw(Canvas(Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)))
        }
        elapsed += 16
    }
}
