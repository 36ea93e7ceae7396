/*
 * Base activity that logs each lifecycle step and reports resume and pause to MobclickAgent only
 * after the privacy statement is granted. It also lets an InterceptStateListener caller switch
 * touch handling off: canIntercept forwards to setSwipeBackEnable, which sets the flag that
 * onTouchEvent reads.
 */
package com.dradenix.wear.activity

import android.os.Bundle
import android.view.MotionEvent

import androidx.fragment.app.FragmentActivity

import com.dradenix.tool.log.Logger
import com.dradenix.wear.listener.InterceptStateListener
import com.umeng.analytics.MobclickAgent

/**
 * 类说明：
 * Activity 基类，处理统计上报与触控开关
 */
open class WearBaseActivity : FragmentActivity(), InterceptStateListener {
    /**
     * Passing false makes onTouchEvent return false until true is passed again.
     */
    override fun canIntercept(enableTouch: Boolean) {
        setSwipeBackEnable(enableTouch)
    }
    /**
     * True means touch is allowed. Touch is allowed by default.
     */
    private  var mTouchEnabled=true


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Activity.onTouchEvent only receives touches that no view consumed, so this flag does not
        // block touches that child views handle themselves.
        if (!mTouchEnabled) {//禁止触控
            return false
        }
        return super.onTouchEvent(event)

    }

    /**
     * 设置触控状态。
     *
     * @param touch true:触控 false:不触控
     */
    fun setSwipeBackEnable(touch: Boolean) {
        mTouchEnabled = touch
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d("MJWearBaseActivity", "-----MJTVBaseActivity")
    }

    /**开始*/
    override fun onStart() {
        super.onStart()
        Logger.d("MJWearBaseActivity", "-----onStart")
    }

    override fun onResume() {
        super.onResume()
        // The grant is read again on every resume, so reporting starts with the first resume after
        // the user accepts the statement.
        if (WelcomeActivity.isStatementGranted()) {
            MobclickAgent.onResume(this)
        }
        Logger.d("MJWearBaseActivity", "-----onResume")
    }

    override fun onPause() {
        super.onPause()
        if (WelcomeActivity.isStatementGranted()) {

            MobclickAgent.onPause(this)
        }

        Logger.d("MJWearBaseActivity", "-----onPause")
    }

    /**可能会回调onResume*/
    override fun onRestart() {
        super.onRestart()
        Logger.d("MJWearBaseActivity", "-----onRestart")
    }

    /**关闭*/
    override fun onStop() {
        super.onStop()
        Logger.d("MJWearBaseActivity", "-----onStop")
    }

    /**结束*/
    override fun onDestroy() {
        super.onDestroy()

        Logger.d("MJWearBaseActivity", "-----onDestroy")
    }
}
