package com.dradenix.wear.activity

import android.os.Bundle
import com.dradenix.wear.R

/**
 * Shows the native privacy layout and holds no state.
 */
class PrivacyNativeActivity : WearBaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_native_privacy)
    }
}
