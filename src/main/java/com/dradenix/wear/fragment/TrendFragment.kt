/*
 * Shows up to seven days of forecast in a Days15Hour24View, and hides that view when the weather
 * has no forecast days. newInstance stores the weather in the arguments. onCreateView finds the
 * view, adds a focus listener and passes the stored weather to fillData. fillData copies the days
 * into forecastDays and hands the first seven, with time zone, sunrise, sunset and city id, to the
 * view. The pager drives the view through onScroll and onPageReset.
 */
package com.dradenix.wear.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradenix.tool.log.Logger
import com.dradenix.wear.R
import com.dradenix.wear.view.Days15Hour24View
import com.dradenix.wear.view.ScrollGridViewPager
import com.dradenix.weatherprovider.data.ForecastDayList
import com.dradenix.weatherprovider.data.Weather
import java.util.TimeZone

class TrendFragment : GridPagerFragment(), ScrollGridViewPager.Listener {

    private var scrollView: Days15Hour24View? = null
    private var weather: Weather? = null

    /**
     * Filled by cacheForecastDays. It keeps its old contents when a new weather has no days.
     */
    private val forecastDays = mutableListOf<ForecastDayList.ForecastDay>()

    private fun cacheForecastDays(weather: Weather?) {
        val mWeatherDetail = weather?.mDetail
        if (null != mWeatherDetail) {
            val forecastDayList = mWeatherDetail.mForecastDayList
            if (null != forecastDayList && !forecastDayList.isEmpty) {
                val mForecastDay = weather.mDetail.mForecastDayList.mForecastDay
                if (mForecastDay.isNotEmpty()) {
                    this.forecastDays.clear()
                    this.forecastDays.addAll(mForecastDay)
                }
            }
        }
    }

    private fun setFocusListener() {
        scrollView?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFocusChanged(v, hasFocus)
        }
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        // Focus changes are only logged.
        Logger.e("syf", "$hasFocus" + "scroll")
    }

    private fun initViews(view: View) {
        scrollView = view.findViewById(R.id.scrollview)
    }

    override fun onScroll(progress: Float): Boolean {
        if (scrollView == null) {
            return false
        }
        // Returns true only when the view exists and has been given the progress.
        scrollView!!.setScroll(progress)
        return true
    }

    override fun fillData(weatherData: Weather?) {
        val weatherDetail = weatherData?.mDetail
        if (weatherDetail?.mForecastDayList == null ||
            weatherDetail.mForecastDayList.isEmpty() || weatherDetail.mForecastDayList.mForecastDay.isEmpty()
        ) {
            // With no forecast days, the view still gets a width of 7 but is hidden.
            scrollView?.setCureviewWidth(7)
            scrollView?.visibility = View.INVISIBLE
        } else {
            this.weather = weatherData
            cacheForecastDays(weatherData)
            // Caps the days at seven: 15 days gives 7, and 4 days gives 4.
            val size = 7.coerceAtMost(forecastDays.size)
            scrollView?.visibility = View.VISIBLE
            // subList is a view over forecastDays, not a copy.
            val forecasts = forecastDays.subList(0, size)
            val timezone = weatherDetail.getTimeZone() ?: TimeZone.getDefault()
            // Missing condition data gives 0 for sunrise and sunset, and the device time zone is
            // used when the detail has none.
            val sunrise = weatherDetail.mCondition?.mSunRise ?: 0L
            val sunset = weatherDetail.mCondition?.mSunSet ?: 0L
            val cityId = weatherDetail.mCityId.toInt()
            scrollView?.setForecastData(
                forecasts,
                timezone,
                sunrise,
                sunset,
                cityId
            )
        }
    }

    override fun onPageReset() {
        scrollView?.resetScrollFlag()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_15_trend_line, container, false)
        // initViews runs before the focus listener and fillData, because both of them use
        // scrollView.
        initViews(view)
        setFocusListener()
        // as? gives null for a missing or mismatched argument, and fillData treats null as having
        // no forecast.
        fillData(arguments?.getSerializable("CityWeatherInfo") as? Weather?)
        return view
    }

    companion object {
        fun newInstance(weatherData: Weather?): TrendFragment {
            return TrendFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("CityWeatherInfo", weatherData)
                }
            }
        }
    }
}
