package utils

import android.os.Handler
import android.os.Looper

/** Whether the ad setup has finished, so that ads may be requested. */
object AdAvailability {
    private var available = false

    fun isAvailable(): Boolean = available

    /** Runs the ad setup; [onDone] follows on the main thread once it has finished. */
    fun setUp(onDone: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            available = true
            onDone()
        }
    }
}
