package com.evmerel.wifisiminfo

import android.app.Application
import com.common.module.storage.AppPref

class WifiSimInfoApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppPref.init(this)
    }
}
