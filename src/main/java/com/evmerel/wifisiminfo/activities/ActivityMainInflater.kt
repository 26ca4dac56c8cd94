/*
 * Gives BaseActivity its inflate step by building the navigation drawer layout binding from a
 * LayoutInflater.
 */
package com.evmerel.wifisiminfo.activities

import android.view.LayoutInflater
import app.binding.NavDrawerBinding

internal object ActivityMainInflater : (LayoutInflater) -> NavDrawerBinding {
    override fun invoke(layoutInflater: LayoutInflater): NavDrawerBinding =
        NavDrawerBinding.inflate(layoutInflater)
}
