package listeners

/** Told by the splash's base activity when its ad setup has finished. */
interface SplashListener {
    fun onComplete()
}
