package com.evmerel.wifisiminfo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

/** The rows that the list's adapter shows, each bound through the adapter as the list does. */
fun rows(list: RecyclerView): List<Pair<String, String>> {
    val adapter = list.adapter ?: return emptyList()
    return (0 until adapter.itemCount).map {
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(it))
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, it)
        val texts = (holder.itemView as ViewGroup).let { row ->
            (0 until row.childCount).mapNotNull { i -> (row.getChildAt(i) as? TextView)?.text?.toString() }
        }
        texts[0] to texts[1]
    }
}

/** The text of the view with [id] in the dialog shown last. */
fun latestDialogText(id: Int): String =
    ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()
