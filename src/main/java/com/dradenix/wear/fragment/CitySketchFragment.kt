/*
 * Shows one city's weather page: current condition, temperatures, alerts, AQI and, for the located
 * city, a short forecast banner. Weather comes in through the arguments bundle or fillData.
 * doWithData then either shows cached weather that is still fresh or asks WeatherUpdater for new
 * data. Results come back through the UpdateCallback methods or, when an update reports state 9,
 * through a later EventBus CityStateEvent. Each request posts handler message 1003 with a 120 s
 * delay, and each result path removes it. The page switches between loading, content and error
 * views, and the `loading` flag tracks which one is up; needRefresh lets the host defer the first
 * load until onCreateView or refreshIfNeeded runs.
 */
package com.dradenix.wear.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dradenix.areamanagement.AreaManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.StatisticsManager
import com.dradenix.tool.AppDelegate
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.preferences.units.ELanguage
import com.dradenix.tool.preferences.units.LanguageManager
import com.dradenix.tool.thread.ThreadUtils
import com.dradenix.wear.R
import com.dradenix.wear.activity.AqiActivity
import com.dradenix.wear.activity.AreaManagementActivity
import com.dradenix.wear.activity.WeatherAlertActivity
import com.dradenix.wear.activity.WeatherMainActivity
import com.dradenix.wear.listener.WeatherListener
import com.dradenix.wear.util.AqiResources
import com.dradenix.wear.util.ComplicationUpdater
import com.dradenix.wear.util.WeatherResourceHelper
import com.dradenix.weatherprovider.data.Aqi
import com.dradenix.weatherprovider.data.ForecastDayList
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.event.CITY_STATE
import com.dradenix.weatherprovider.event.CityStateEvent
import com.dradenix.weatherprovider.provider.WeatherProvider
import com.dradenix.weatherprovider.update.UpdateCallback
import com.dradenix.weatherprovider.update.UpdateState
import com.dradenix.weatherprovider.update.WeatherUpdater

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is both the click listener for the city name and alert views and the UpdateCallback
 * handed to weatherUpdater, so update results arrive in its own overrides.
 */
class CitySketchFragment : GridPagerFragment(), View.OnClickListener, UpdateCallback {
    private var cityNameView: TextView? = null
    private var failMessageView: TextView? = null
    private var weatherDescriptionView: TextView? = null
    private var currentTemperatureView: TextView? = null
    private var aqiView: TextView? = null
    private var lowAndHighTempView: TextView? = null
    private var shortForecastView: TextView? = null
    private var shortForecastScroll: ScrollView? = null
    private var citySketchLayout: ConstraintLayout? = null
    private var cityFailLayout: LinearLayout? = null
    private var locationIcon: ImageView? = null
    private var weatherIcon: ImageView? = null
    private var alertIcon: ImageView? = null
    private var loadingIcon: ImageView? = null
    private var downIcon: ImageView? = null
    /**
     * Holds the last weather stored or shown; todayForecast reads it, and the refresh button
     * passes it back to doWithData.
     */
    private var weather: Weather? = null
    /**
     * Set only by showLoading and cleared by showContent or showError. Failure results in
     * handleUpdateResult and eventUpdateCityState show an error only while it is true, so a
     * failure that arrives after content is shown changes nothing.
     */
    private var loading: Boolean = false
    private var aqi: Aqi? = null
    private var updateFinishListener: WeatherListener? = null
    /**
     * Read from the arguments in onCreateView and is 0 if they hold no id; -99 is the id
     * postLocationUpdate gives the location area, and the code treats it as the located city.
     */
    private var cityId: Int = 0
    /**
     * A one-shot flag: onCreateView or refreshIfNeeded clears it and loads data once.
     */
    private var needRefresh: Boolean = false
    private var alertBackground: View? = null
    /**
     * Set when an update reports state 9. The next CityStateEvent for this city clears it and
     * finishes the update; events that arrive while it is false are ignored.
     */
    private var pendingCityUpdate: Boolean = false
    /**
     * Each fragment has its own updater; cancelUpdate reads its updateTaskId to stop the running
     * task.
     */
    private val weatherUpdater = WeatherUpdater()

    // Message 1003 is the update timeout
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The message arrives only if no result removed it within the 120 s delay set in
            // requestWeather. It stops the running task and shows the update-failure page.
            if (msg.what == 1003) {
                this@CitySketchFragment.cancelUpdate()
                this@CitySketchFragment.showError(R.string.update_fail)
            }
        }
    }

    /**
     * Fills the content views from weather and returns; input without mDetail or mCondition falls
     * through to showError. The listener is told first, even when weather is null. If the views
     * are not bound yet, the method returns without touching any view or storing the weather.
     */
    @SuppressLint("SetTextI18n")
    private fun showWeather(weather: Weather?) {
        updateFinishListener?.onWeatherUpdateFinish(cityId, weather)
        if (weather?.mDetail != null) {
            val detail = weather.mDetail
            val condition = detail.mCondition
            if (condition != null) {
                if (weatherIcon != null && weatherDescriptionView != null) {
                    this@CitySketchFragment.weather = weather
                    // An icon code of -1 is used when the condition has none; isDay selects the
                    // day or night icon.
                    weatherIcon?.setBackgroundResource(WeatherResourceHelper.getWeatherIconLarge(detail?.mCondition?.mIcon
                            ?: -1, detail.isDay))
                    weatherDescriptionView?.text = detail.mCondition?.mCondition ?: ""
                    currentTemperatureView?.text = detail.mCondition?.mTemperature.toString() + WeatherProvider.getContext().resources.getString(R.string.temp_unit_short)
                    // Alerts show only when the list exists, is not flagged empty and holds at
                    // least one entry.
                    if (detail.mAlertList != null && !detail.mAlertList.isEmpty && detail.mAlertList.mAlert != null && detail.mAlertList.mAlert.size > 0) {
                        alertBackground?.visibility = View.VISIBLE
                        alertIcon?.visibility = View.VISIBLE

                        // With two or more alerts, the icon is looked up with -1 and the
                        // background with an empty name rather than with any one alert's values.
                        // With exactly one alert, its own icon code and name select the resources.
                        if (detail.mAlertList.mAlert.size > 1) {
                            alertIcon?.setBackgroundResource(WeatherResourceHelper.getAlertDefaultIcon(-1))
                            alertBackground?.setBackgroundResource(WeatherResourceHelper.getAlertIcon(""))
                        } else {
                            if (alertIcon != null) {
                                val color = detail.mAlertList.mAlert[0].mIcon
                                alertIcon?.setBackgroundResource(WeatherResourceHelper.getAlertDefaultIcon(color.toInt()))
                            }
                            alertBackground?.setBackgroundResource(WeatherResourceHelper.getAlertIcon(detail.mAlertList.mAlert[0].mName))
                        }
                    } else {
                        alertBackground?.visibility = View.GONE
                        alertIcon?.visibility = View.GONE
                    }
                    val isChinese = LanguageManager.getInstance().getCurrentLanguage() == ELanguage.CN
                    val data = detail.mShortData
                    // The banner needs all four: the located city, mHasShort equal to 1, Chinese
                    // as the current language and non-empty bannerText. scrollTo(0, 0) returns a
                    // reused scroll view to the top.
                    if (cityId == -99 && detail.mHasShort == 1 && isChinese && data != null && !TextUtils.isEmpty(data.bannerText)) {
                        shortForecastView?.visibility = View.VISIBLE
                        shortForecastScroll?.visibility = View.VISIBLE
                        shortForecastView?.text = data.bannerText
                        shortForecastScroll?.scrollTo(0, 0)
                    } else {
                        shortForecastView?.visibility = View.GONE
                        shortForecastScroll?.visibility = View.GONE
                    }
                    // If no forecast matches today, the high/low text keeps whatever it showed
                    // before.
                    val forecastToday = todayForecast
                    if (forecastToday != null) {
                        // High comes first, then low. For example, 25 and 18 give "25<unit> /
                        // 18<unit>", where the unit is the temp_unit_short string.
                        lowAndHighTempView?.text = forecastToday.mTemperatureHigh.toString() + WeatherProvider.getContext().resources.getString(R.string.temp_unit_short) + " / " + forecastToday.mTemperatureLow + WeatherProvider.getContext().resources.getString(R.string.temp_unit_short)
                    }
                    if (detail.mAqi != null) {
                        // Stored in the field so the checks below and later reads use this AQI.
                        this@CitySketchFragment.aqi = detail.mAqi
                        // A value of 0 or less, or a missing value, hides the AQI view, and a
                        // positive one shows it. A null mAqi leaves the view as it was.
                        if ((aqi?.mValue ?: 0) > 0) {
                            aqiView?.visibility = View.VISIBLE
                            aqiView?.text = WeatherProvider.getContext().resources.getString(
                                    AqiResources.getPmDescribeText(aqi?.mLevel ?: 0)) + " " + (aqi?.mValue ?: 0)
                            aqiView?.setBackgroundResource(AqiResources.getAqiIcon(aqi?.mLevel ?: -1))
                        } else {
                            aqiView?.visibility = View.GONE
                        }
                    }

                    // For the located city, the street name comes first, then the city name, then
                    // the stored area name. Other cities skip the street name and hide the
                    // location icon.
                    if (cityId == -99) {
                        locationIcon?.visibility = View.VISIBLE
                        val cityName: String? = when {
                            detail.mStreetName != null && detail.mStreetName.isNotEmpty() -> detail.mStreetName
                            detail.mCityName != null && detail.mCityName.isNotEmpty() -> detail.mCityName
                            else -> this@CitySketchFragment.cityName
                        }
                        cityNameView?.text = cityName
                    } else {
                        locationIcon?.visibility = View.GONE
                        val cityName = if (detail.mCityName != null && detail.mCityName.isNotEmpty())
                            detail.mCityName
                        else
                            this@CitySketchFragment.cityName
                        cityNameView?.text = cityName
                    }
                }
                return
            }
        }
        this.showError(R.string.update_fail)
    }

    /**
     * Removes this city's entry from the shared WeatherUpdater.lastUpdateTimes map. It also
     * cancels the thread task if the updater holds one, since -1 means none. It runs after every
     * finished, failed or timed-out update and when the view is destroyed.
     */
    private fun cancelUpdate() {
        WeatherUpdater.lastUpdateTimes.remove(cityId)
        if (weatherUpdater.updateTaskId != -1) {
            ThreadUtils.cancel(weatherUpdater.updateTaskId)
        }
    }

    /**
     * Runs on the main thread, and only for weather marked as location data. It builds a -99
     * AreaInfo whose city name is replaced by the street name when one exists, and stamps it with
     * the current time in milliseconds as a string. The area is saved on a background thread, and
     * the main activity gets the same info directly.
     */
    private fun postLocationUpdate(weather: Weather) {
        Handler(Looper.getMainLooper()).post({
            if (weather.mDetail != null && weather.isLocation) {
                val info = AreaInfo()
                info.cityId = -99
                info.cityName = weather.mDetail.mCityName
                info.streetName = weather.mDetail.mStreetName
                if (!TextUtils.isEmpty(info.streetName)) {
                    info.cityName = info.streetName
                }
                info.timestamp = "" + System.currentTimeMillis()
                info.isLocation = true
                ThreadUtils.execute({
                    AreaManager.updateLocationArea(AppDelegate.getAppContext(), info)
                })
                val activity = activity as? WeatherMainActivity
                activity?.updateLocationInfo(info)
            }
        })
    }

    /**
     * Stops and hides the spinner, then shows the content layout. The layouts switch only when all
     * three views are bound.
     */
    private fun showContent() {
        if (this.loading) {
            this.loading = false
            if (this.loadingIcon != null) {
                this.loadingIcon?.clearAnimation()
                this.loadingIcon?.visibility = View.GONE
            }
        }
        if (this.cityFailLayout != null && this.citySketchLayout != null && this.downIcon != null) {
            this.cityFailLayout?.visibility = View.GONE
            this.citySketchLayout?.visibility = View.VISIBLE
            this.downIcon?.visibility = View.VISIBLE
        }
    }

    /**
     * Stops the spinner the same way as showContent, but leaves it INVISIBLE rather than GONE. It
     * then hides the content and shows the failure layout with the given message.
     */
    private fun showError(messageId: Int) {
        if (this.loading) {
            this.loading = false
            if (this.loadingIcon != null) {
                this.loadingIcon?.clearAnimation()
                this.loadingIcon?.visibility = View.INVISIBLE
            }
        }
        this.clearErrorState()
        if (this.citySketchLayout != null && this.cityFailLayout != null && this.failMessageView != null && this.downIcon != null) {
            this.citySketchLayout?.visibility = View.GONE
            this.cityFailLayout?.visibility = View.VISIBLE
            this.failMessageView?.setText(messageId)
            this.downIcon?.visibility = View.GONE
        }
    }

    /**
     * Does nothing while already loading, so repeated calls do not restart the animation. The
     * animation starts after 100 ms, and only if the spinner is still visible then. If showContent
     * or showError ran in between, it never starts.
     */
    private fun showLoading() {
        if (!this.loading) {
            this.loading = true
            this.citySketchLayout?.visibility = View.GONE
            this.cityFailLayout?.visibility = View.GONE
            this.loadingIcon?.visibility = View.VISIBLE
            this.downIcon?.visibility = View.GONE
            val animation = AnimationUtils.loadAnimation(WeatherProvider.getContext(), R.anim.loading)
            animation.repeatMode = Animation.REVERSE
            animation.repeatCount = Animation.INFINITE
            loadingIcon?.postDelayed({
                if (loadingIcon?.visibility == View.VISIBLE) {
                    loadingIcon?.startAnimation(animation)
                }
            }, 100)
        }
    }

    /**
     * The success path: it removes the timeout, updates the location area, stores and shows the
     * weather, then clears the update state. ComplicationUpdater.refreshAll runs only when this
     * city is the first of AreaManager's areas.
     */
    private fun onWeatherLoaded(weather: Weather) {
        handler.removeMessages(1003)
        val area = AreaManager.getAllAreas(WeatherProvider.getContext())
        if (area.size > 0 && cityId == area[0].cityId) {
            clearWeatherCache()
        }
        postLocationUpdate(weather)
        this@CitySketchFragment.weather = weather
        showContent()
        showWeather(weather)
        cancelUpdate()
    }

    /**
     * On row 0 of the main activity, it calls disableGridViewPagerScroll for this city and
     * hideWeatherIcon. Without a network it shows an error at once and posts no timeout. Otherwise
     * it posts the timeout only if none is pending, so repeated requests do not push the 120 s
     * deadline back. force selects forceUpdate over update.
     */
    private fun requestWeather(force: Boolean) {
        val activity = activity as? WeatherMainActivity
        if (activity != null && activity.getCurrentRow() == 0) {
            activity.disableGridViewPagerScroll(cityId)
            activity.hideWeatherIcon()
        }
        if (!DeviceTool.isNetworkAvailable()) {
            showError(R.string.network_failed)
        } else {
            clearRefreshState()
            if (!handler.hasMessages(1003)) {
                handler.sendEmptyMessageDelayed(1003, 120000L)
            }
            if (force) {
                weatherUpdater.forceUpdate(cityId, this)
            } else {
                weatherUpdater.update(cityId, this)
            }
        }
    }

    private fun clearWeatherCache() {
        ComplicationUpdater.refreshAll()
    }

    private fun clearErrorState() {}

    private fun clearRefreshState() {}

    /**
     * State 9 defers everything to eventUpdateCityState. Any other state removes the timeout.
     * States 3, 10 and 0 show the provider's stored weather for this city. Other states matter
     * only while loading: 2 shows location_failed, 7 shows permission_failed, and anything else
     * shows update_fail. The listener's fail callback runs for 2 and the rest, but not for 7.
     * cancelUpdate always runs at the end.
     */
    private fun handleUpdateResult(cityId: Int, result: UpdateState) {
        // State 9: wait for the city state event before finishing
        if (result.state == 9) {
            pendingCityUpdate = true
            return
        }
        this.handler.removeMessages(1003)
        when (result.state) {
            3, 10, 0 -> {
                this.showContent()
                this.showWeather(WeatherProvider.getInstance().getWeather(cityId))
            }
            else -> if (this.loading) {
                when (result.state) {
                    2 -> {
                        this.showError(R.string.location_failed)
                        this.updateFinishListener?.onWeatherUpdateFail(cityId)
                    }
                    7 -> this.showError(R.string.permission_failed)
                    else -> {
                        this.showError(R.string.update_fail)
                        this.updateFinishListener?.onWeatherUpdateFail(cityId)
                    }
                }
            }
        }
        this.cancelUpdate()
    }

    /**
     * The stored area's name, or an empty string when AreaManager has no area for cityId.
     */
    private val cityName: String
        get() = AreaManager.getArea(WeatherProvider.getContext(), cityId)?.cityName ?: ""

    /**
     * Formats the current time and each forecast's mPredictDate as yyyy/MM/dd in the weather's
     * time zone, or the device zone if none is set, and returns the first entry whose date
     * matches. It returns null when the list is missing, flagged empty or holds no days, or when
     * no date matches. Using the city's zone means an entry just past that city's midnight counts
     * for its local day, even when the device zone would put it on another day.
     */
    private val todayForecast: ForecastDayList.ForecastDay?
        get() {
            val dayList = weather?.mDetail?.mForecastDayList
            if (dayList != null) {
                val isListEmpty = weather?.mDetail?.mForecastDayList?.isEmpty == true
                if (!isListEmpty) {
                    val isDayEmpty = weather?.mDetail?.mForecastDayList?.mForecastDay?.isEmpty() == true
                    if (!isDayEmpty) {
                        val forecastDays = weather?.mDetail?.mForecastDayList?.mForecastDay ?: emptyList()
                        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                        dateFormat.timeZone = weather?.mDetail?.timeZone ?: TimeZone.getDefault()

                        val localDate = dateFormat.format(Date())
                        for (item in forecastDays) {
                            val day = dateFormat.format(Date(item.mPredictDate))
                            if (localDate == day) {
                                return item
                            }
                        }
                        return null
                    }
                }
            }
            return null
        }

    /**
     * Always starts with showLoading. Data is fresh for 300000 ms for the located city and 900000
     * ms for other cities. For example, a located city updated 360000 ms ago triggers
     * requestWeather(false), while another city updated 600000 ms ago is shown directly. Data
     * without a detail or condition forces an update.
     */
    fun doWithData(weather: Weather?) {
        showLoading()
        if (weather?.mDetail != null && weather.mDetail.mCondition != null) {
            // Located city data expires after 5 minutes, other cities after 15 minutes
            if (cityId == -99 && System.currentTimeMillis() - weather.mUpdatetime > 300000L) {
                requestWeather(false)
            } else if (System.currentTimeMillis() - weather.mUpdatetime > 900000L) {
                requestWeather(false)
            } else {
                showContent()
                this.weather = weather
                showWeather(weather)
            }
        } else {
            requestWeather(true)
        }
    }

    override fun onUpdateState(cityId: Int, updateState: UpdateState) {
        this.handleUpdateResult(cityId, updateState)
    }

    /**
     * Only stores the weather; nothing is drawn until doWithData or showWeather runs.
     */
    override fun fillData(weather: Weather?) {
        this.weather = weather
    }

    /**
     * Sends a ready result down the same success path as a SUCCESS city-state event.
     */
    override fun onWeatherReady(cityId: Int, weather: Weather) {
        this.onWeatherLoaded(weather)
    }

    /**
     * Only the result code is checked; 99 hides both alert views until showWeather next draws
     * alerts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 99) {
            alertBackground?.visibility = View.GONE
            alertIcon?.visibility = View.GONE
        }
    }

    /**
     * Binds the views and loads data only if needRefresh was set before the view existed.
     * Otherwise loading waits for refreshIfNeeded.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_city_sketch, container, false)
        this.weather = arguments?.getSerializable("CityWeatherInfo") as Weather?
        this.cityId = arguments?.getInt("CityId") ?: 0
        this.bindViews(view)
        if (this.needRefresh) {
            this.needRefresh = false
            doWithData(weather)
        }
        return view
    }

    /**
     * Each click handler first checks ClickFilter.canClick. The refresh button reruns doWithData
     * with the current weather, so stale or missing data leads to a new request. The AQI view
     * opens AqiActivity for this city when the fragment is attached.
     */
    private fun bindViews(view: View) {
        this.citySketchLayout = view.findViewById<View>(R.id.ll_city_sketch) as ConstraintLayout
        this.downIcon = view.findViewById<View>(R.id.down_icon) as ImageView
        this.loadingIcon = view.findViewById<View>(R.id.loading) as ImageView
        this.cityNameView = view.findViewById<View>(R.id.cityName) as TextView
        this.failMessageView = view.findViewById<View>(R.id.tv_city_fail_msg) as TextView
        (view.findViewById<View>(R.id.bt_city_refresh) as Button).setOnClickListener({
            if (!ClickFilter.canClick()) {
                return@setOnClickListener
            }
            doWithData(weather)

        })
        this.cityFailLayout = view.findViewById<View>(R.id.ll_city_fail) as LinearLayout
        this.weatherDescriptionView = view.findViewById<View>(R.id.weatherDescription) as TextView
        this.currentTemperatureView = view.findViewById<View>(R.id.currentTemperature) as TextView
        this.lowAndHighTempView = view.findViewById<View>(R.id.lowAndHeighTem) as TextView
        this.locationIcon = view.findViewById<View>(R.id.iv_location) as ImageView
        view.findViewById<LinearLayout>(R.id.ll_cityname).setOnClickListener(this)
        this.shortForecastView = view.findViewById<View>(R.id.short_forecast) as TextView
        this.shortForecastScroll = view.findViewById<View>(R.id.short_scroll) as ScrollView
        this.weatherIcon = view.findViewById<View>(R.id.weather_icon) as ImageView
        this.alertIcon = view.findViewById<View>(R.id.alert_icon) as ImageView
        alertIcon?.setOnClickListener(this)
        this.alertBackground = view.findViewById<View>(R.id.alert_background) as View
        alertBackground?.setOnClickListener(this)

        this.aqiView = view.findViewById<View>(R.id.aqi_show) as TextView
        this.aqiView?.setOnClickListener({
            if (!ClickFilter.canClick()) {
                return@setOnClickListener
            }
            val activity = activity
            if (activity != null) {
                AqiActivity.start(activity, cityId)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Consumes the flag, so a second call does nothing until needRefresh(true) is called again.
     */
    fun refreshIfNeeded() {
        if (this.needRefresh) {
            this.needRefresh = false
            doWithData(weather)
        }
    }

    fun needRefresh(value: Boolean) {
        this.needRefresh = value
    }

    /**
     * The alert icon and background log an event and open WeatherAlertActivity for this city with
     * request code 99, whose result onActivityResult handles. The city-name row logs an event and
     * opens area management.
     */
    override fun onClick(view: View) {
        if (!ClickFilter.canClick()) {
            return
        }
        val intent: Intent
        when (view.id) {
            R.id.alert_icon, R.id.alert_background -> {
                StatisticsManager.getInstance().onEvent(EVENT_TAG.CLICKED_WARNING_BUTTON)
                intent = Intent(activity, WeatherAlertActivity::class.java)
                intent.putExtra("city_id", cityId)
                startActivityForResult(intent, 99)
                return
            }
            R.id.ll_cityname -> {
                StatisticsManager.getInstance().onEvent(EVENT_TAG.CLICKED_CITYMANAGE_BUTTON)
                intent = Intent(activity, AreaManagementActivity::class.java)
            }
            else -> intent = Intent()
        }
        startActivity(intent)
    }

    /**
     * Registration here is paired with the unregister in onDestroy().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread. It acts only when an update is pending, the city matches and
     * the fragment is attached, and it clears the pending flag even when it then does nothing.
     * SUCCESS reads the provider's weather into the success path. A failure while loading becomes
     * UpdateState 2, 7 or 1 for handleUpdateResult; for example, LOCATION_FAIL shows
     * location_failed and notifies the listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventUpdateCityState(event: CityStateEvent) {
        if (pendingCityUpdate && event.cityId == cityId && activity != null) {
            pendingCityUpdate = false
            when (event.cityState) {
                CITY_STATE.SUCCESS -> {
                    val weather = WeatherProvider.getInstance().getWeather(event.cityId)
                    onWeatherLoaded(weather)
                }
                CITY_STATE.LOCATION_FAIL -> if (loading) {
                    val updateState = UpdateState()
                    updateState.state = 2
                    handleUpdateResult(event.cityId, updateState)
                }
                CITY_STATE.PERMISSION_FAIL -> if (loading) {
                    val updateState = UpdateState()
                    updateState.state = 7
                    handleUpdateResult(event.cityId, updateState)
                }
                else -> if (loading) {
                    val updateState = UpdateState()
                    updateState.state = 1
                    handleUpdateResult(event.cityId, updateState)
                }
            }
        }
    }

    /**
     * Stops the current task, everything else on this fragment's updater, and the spinner
     * animation before the view goes away.
     */
    override fun onDestroyView() {
        this.cancelUpdate()
        weatherUpdater.cancelAll()
        loadingIcon?.clearAnimation()
        super.onDestroyView()
    }

    /**
     * Only rewrites the field and arguments, taking the provider's current weather for the new id.
     * The views change on the next load, or when the view is recreated from these arguments.
     */
    fun refreshCityId(cityId: Int) {
        this.cityId = cityId
        val args = arguments
        if (args != null) {
            args.putInt("CityId", cityId)
            args.putSerializable("CityWeatherInfo", WeatherProvider.getInstance().getWeather(cityId))
        }
    }

    fun setWeatherUpdateFinishListener(listener: WeatherListener?) {
        this.updateFinishListener = listener
    }

    companion object {

        /**
         * The "CityId" and "CityWeatherInfo" keys must match the ones read in onCreateView and
         * rewritten in refreshCityId.
         */
        fun newInstance(cityId: Int, weather: Weather?): CitySketchFragment {
            val fragment = CitySketchFragment()
            val args = Bundle()
            args.putInt("CityId", cityId)
            args.putSerializable("CityWeatherInfo", weather)
            fragment.arguments = args
            return fragment
        }
    }
}
