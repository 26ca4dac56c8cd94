package helper

import android.content.res.Resources

object ScreenUtil {
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
