/*
 * Shows the native privacy screen by inflating one fixed layout on top of WearBaseActivity.
 */
package com.dradenix.wear.activity

import android.os.Bundle
import com.dradenix.wear.R

class PrivacyNativeActivity : WearBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_privacy)
    }
}
