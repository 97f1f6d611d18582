/*
 * Screen shown after a crash. It reads the crash configuration from the launching intent and
 * closes itself at once if there is none. Otherwise the restart button relaunches the app with
 * that config, and the contact button calls the application's onInitialized.
 */
package com.zennorel.core.crash

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.lemapay.R

class CrashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crash_activity_layout)
        val config = CustomActivityOnCrash.getConfigFromIntent(intent)
        if(config == null){
            finish()
            return
        }
        findViewById<View>(R.id.restart).setOnClickListener{CustomActivityOnCrash.restartApplication(this@CrashActivity,config)}

        findViewById<View>(R.id.contact).setOnClickListener{
            AwesomeQlyApplication.getInstance().onInitialized()
        }
    }
}
