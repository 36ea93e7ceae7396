/*
 * Base for pager pages: setData forwards to the overridable fillData. onResume and onPause report
 * page start and end to MobclickAgent under the subclass's simple class name, but only while
 * WelcomeActivity.isStatementGranted() is true. Each call is logged either way.
 */
package com.dradenix.wear.fragment

import androidx.fragment.app.Fragment
import com.dradenix.tool.log.Logger
import com.dradenix.wear.activity.WelcomeActivity
import com.dradenix.weatherprovider.data.Weather
import com.umeng.analytics.MobclickAgent

open class GridPagerFragment : Fragment() {
    /**
     * Does nothing here; subclasses override it to render the weather.
     */
    open fun fillData(weatherInfo: Weather?){

    }

    fun setData(weatherInfo: Weather?){
        fillData(weatherInfo)
    }

    override fun onPause() {
        super.onPause()
        if (WelcomeActivity.isStatementGranted()) {
            MobclickAgent.onPageEnd(this.javaClass.simpleName)
        }
        Logger.d("GridPagerFragment", "-------onPause")
    }

    override fun onResume() {
        super.onResume()
        if (WelcomeActivity.isStatementGranted()) {
            MobclickAgent.onPageStart(this.javaClass.simpleName)
        }
        Logger.d("GridPagerFragment", "-------onResume")
    }



}
