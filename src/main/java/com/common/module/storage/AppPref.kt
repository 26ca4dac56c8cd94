package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's flags, kept in SharedPreferences. The application creates [instance] when the app
 * starts, since the store needs the app context.
 */
class AppPref private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)

    fun getValue(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun setValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        lateinit var instance: AppPref
            private set

        fun init(context: Context) {
            instance = AppPref(context.applicationContext)
        }
    }
}
