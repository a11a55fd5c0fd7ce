/*
 * Launcher activity that wraps the h5_url string resource in a DataBean, hands it to MainActivity
 * as the "data" extra, then finishes.
 */
package com.mb.moviebank

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.mb.moviebank.data.KingConfigInfo

class LaunchActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = KingConfigInfo.DataBean(getString(R.string.h5_url))
        startActivity(Intent(this, MainActivity::class.java).putExtra("data", data))
        // Finishing right after starting MainActivity keeps this screen off the back stack.
        finish()
    }
}
