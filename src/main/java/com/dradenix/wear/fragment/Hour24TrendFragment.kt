/*
 * Shows a 24-hour forecast trend page. Its Weather arrives through the "CityWeatherInfo" argument
 * set by newInstance and is drawn in onCreateView once the Hour24View is found. As a
 * ScrollGridViewPager.Listener, pager scrolls move the chart and page resets clear its scroll log.
 * fillData returns early, leaving the view unchanged, when any part of the forecast is missing.
 */
package com.dradenix.wear.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenix.wear.R
import com.dradenix.wear.view.Hour24View
import com.dradenix.wear.view.ScrollGridViewPager
import com.dradenix.weatherprovider.data.Weather
import java.util.TimeZone

class Hour24TrendFragment : GridPagerFragment(), ScrollGridViewPager.Listener {

    private var mHour24View: Hour24View? = null

    private fun initHour24View(contentView: View) {
        this.mHour24View = contentView.findViewById(R.id.hour_24)
        this.mHour24View?.setWillNotDraw(false)
    }

    /**
     * Returns false while no view is inflated, and true once dx is passed to the chart.
     */
    override fun onScroll(dx: Float): Boolean {
        val view: Hour24View = mHour24View ?: return false

        view.setScroll(dx)
        return true
    }

    override fun fillData(weatherInfo: Weather?) {
        super.fillData(weatherInfo)
        val detail = weatherInfo?.mDetail ?: return
        val forecastHourTotal = detail.mForecastHourList ?: return
        val forecastHours = forecastHourTotal.mForecastHour
        // Both the total's own isEmpty flag and its hour list must show data before anything is
        // drawn.
        if (forecastHourTotal.isEmpty || forecastHours.isEmpty()) return

        val view: Hour24View = this.mHour24View ?: return
        view.setWillNotDraw(true)
        val condition = detail.mCondition
        // A missing condition gives sunrise and sunset timestamps of 0, and a missing time zone
        // falls back to the device default.
        val sunRiseTimeStamp = condition?.mSunRise ?: 0L
        val sunSetTimeStamp = condition?.mSunSet ?: 0L
        val timeZone = detail.timeZone ?: TimeZone.getDefault()
        view.setForecastData(forecastHourTotal, sunRiseTimeStamp, sunSetTimeStamp, timeZone)
    }

    override fun onPageReset() {
        mHour24View?.resetScrollLog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_24_trend_line, container, false)
        // This must run before fillData, which returns early while mHour24View is null.
        initHour24View(contentView)

        val info = arguments?.getSerializable("CityWeatherInfo")
        // A missing or non-Weather argument becomes null, and fillData then draws nothing.
        fillData(info as? Weather?)
        return contentView
    }

    companion object {

        fun newInstance(info: Weather?): Hour24TrendFragment {
            val hour24TrendFragment = Hour24TrendFragment()
            val bundle = Bundle()
            bundle.putSerializable("CityWeatherInfo", info)
            hour24TrendFragment.arguments = bundle
            return hour24TrendFragment
        }
    }
}
