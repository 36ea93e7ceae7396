/*
 * Shows the privacy screen by inflating the activity_agreement layout on top of WearBaseActivity.
 */
package com.dradenix.wear.activity

import android.os.Bundle
import com.dradenix.wear.R

class PrivacyQrActivity : WearBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
    }
}
