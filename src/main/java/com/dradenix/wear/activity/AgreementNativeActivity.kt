/*
 * Shows the native agreement screen by inflating one fixed layout on top of WearBaseActivity.
 */
package com.dradenix.wear.activity

import android.os.Bundle
import com.dradenix.wear.R

class AgreementNativeActivity : WearBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_native_agreement)
    }
}
