/*
 * Lets the user add a city, either by locating the device or by searching names, and hands the
 * chosen area on. The view model drives the screen through four LiveData streams observed in
 * onViewCreated: addAreaStatus switches between the search input and the default layout,
 * locationStatus runs the location flow, locationCity labels the location row, and findAreaStatus
 * fills or clears the result list. Locating asks WeatherUpdater for id -99 with this fragment as
 * the UpdateCallback, and the callbacks feed their outcome back into locationStatus. Both a
 * located and a picked city end in postArea, which resets the layout before handing the area to
 * the host.
 */
package com.dradenix.wear.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dradenix.areamanagement.AreaManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.http.ugc.bean.CitySearchResultData
import com.dradenix.wear.R
import com.dradenix.wear.activity.AreaManagementActivity
import com.dradenix.wear.adapter.CitySearchResultAdapter
import com.dradenix.wear.area.AreaSelection
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.provider.WeatherProvider
import com.dradenix.weatherprovider.update.UpdateCallback
import com.dradenix.weatherprovider.update.UpdateState
import com.dradenix.weatherprovider.update.WeatherUpdater
import org.greenrobot.eventbus.EventBus

/**
 * 添加城市：定位城市、按名称搜索与搜索结果。AreaManagementActivity (tag "1") 与主页网格的最后一列使用。
 */
class AddAreaFragment : GridPagerFragment(), UpdateCallback {
    private var viewModel: AddAreaViewModel? = null
    private var locationCityView: TextView? = null
    private var searchInput: EditText? = null
    private var statusView: TextView? = null
    /**
     * Created with the fragment rather than the view, so it outlives a recreated view;
     * showDefaultLayout empties it.
     */
    private val resultAdapter = CitySearchResultAdapter()
    /** True while the search input is open; back then returns to the default layout. */
    private var inputMode = false

    /**
     * ViewModelProvider(this) scopes the model to this fragment, and the two flags are copied from
     * the arguments on every onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = ViewModelProvider(this).get(AddAreaViewModel::class.java)
        // A missing argument bundle or key gives false for both flags.
        model.mAutoLocation = arguments?.getBoolean("auto_location") ?: false
        model.mIsCancel = arguments?.getBoolean("isCancel") ?: false
        viewModel = model
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_area, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a model there is nothing to observe, so the views stay unwired.
        val model = viewModel ?: return
        locationCityView = view.findViewById(R.id.tv_location_city)
        searchInput = view.findViewById(R.id.et_search_city)
        statusView = view.findViewById(R.id.tv_add_status)
        val resultList = view.findViewById<ListView>(R.id.lv_city_result)
        resultList.adapter = resultAdapter
        // Result items are read as CitySearchResultData; a tap stores the city through addCity as
        // an ordinary, non-located area.
        resultList.setOnItemClickListener { _, _, position, _ -> addCity(resultAdapter.getItem(position) as CitySearchResultData) }
        locationCityView?.setOnClickListener { model.startAutoLocation() }
        searchInput?.setOnClickListener { model.onInputClick(activity) }
        // The editor action searches with the trimmed text, for example "  Paris " becomes
        // "Paris". Blank text starts no search, but the action is still consumed because the
        // listener returns true.
        searchInput?.setOnEditorActionListener { v, _, _ ->
            val key = v.text.toString().trim()
            if (key.isNotEmpty()) model.getNetworkAreas(key)
            true
        }

        // Observers are tied to viewLifecycleOwner, so they stop with the view and are registered
        // again for a new one.
        model.addAreaStatus.observe(viewLifecycleOwner) { status ->
            when (status) {
                AddAreaStatus.STATUS_INPUT_CLICK -> openInput()
                AddAreaStatus.STATUS_AUTO_LOCATION -> showStatus(getString(R.string.locating))
                else -> showDefaultLayout()
            }
        }
        model.locationStatus.observe(viewLifecycleOwner) { entity ->
            when (entity.status) {
                // Starting a location also starts the weather update for -99. Its callbacks post
                // SUCCESS or FAIL into this same LiveData, so this observer runs again with the
                // result.
                LocationStatus.STATUS_LOCATION_START -> {
                    showStatus(getString(R.string.locating))
                    WeatherUpdater().update(-99, this)
                }
                // Success reads the provider's cached weather for -99 rather than a value passed
                // along with the status.
                LocationStatus.STATUS_LOCATION_SUCCESS -> addLocationCity(WeatherProvider.getInstance().getWeather(-99))
                else -> showStatus(if (TextUtils.isEmpty(entity.failInfo)) getString(R.string.location_failed) else entity.failInfo)
            }
        }
        model.locationCity.observe(viewLifecycleOwner) { locationCityView?.text = it }
        model.findAreaStatus.observe(viewLifecycleOwner) { entity ->
            when (entity.status) {
                FindAreaStatus.STATUS_REFRESH_NETWORK_CITIES -> {
                    statusView?.visibility = View.GONE
                    // A null city list shows as an empty list.
                    resultAdapter.updateData(entity.cityInfo ?: emptyList(), true)
                }
                FindAreaStatus.STATUS_NO_CITY_RESULT -> {
                    resultAdapter.clearData()
                    showStatus(getString(R.string.no_city_result))
                }
                else -> {
                    resultAdapter.clearData()
                    showStatus(getString(R.string.network_failed))
                }
            }
        }
        // Runs once for each created view: the location row label is refreshed, then the host
        // activity is passed to the model's auto-location step.
        syncLocationCity()
        model.processAutoLocation(activity)
    }

    /**
     * Any delivered weather counts as a successful location; the observer then reads the cached
     * -99 weather itself.
     */
    override fun onWeatherReady(cityId: Int, weather: Weather?) {
        viewModel?.locationStatus?.value = LocationStatusEntity(LocationStatus.STATUS_LOCATION_SUCCESS)
    }

    /**
     * The outcome counts as success only when the state is one of the listed values and the
     * provider still holds a detail for the city. A null updateState makes the membership test
     * false, so it gives FAIL.
     */
    override fun onUpdateState(cityId: Int, updateState: UpdateState?) {
        // States 0, 3 and 10 leave the cached weather in place, as CitySketchFragment reads them.
        val cached = updateState?.state in listOf(0, 3, 10) && WeatherProvider.getInstance().getWeather(cityId)?.mDetail != null
        viewModel?.locationStatus?.value = LocationStatusEntity(
            if (cached) LocationStatus.STATUS_LOCATION_SUCCESS else LocationStatus.STATUS_LOCATION_FAIL)
    }

    private fun addLocationCity(weather: Weather?) {
        // Without a detail, the location fails and nothing is stored.
        val detail = weather?.mDetail ?: return showStatus(getString(R.string.location_failed))
        val info = AreaInfo()
        info.cityId = -99
        info.streetName = detail.mStreetName
        // The street name is preferred as the shown name; if the street name is empty, the city
        // name is used instead.
        info.cityName = if (!TextUtils.isEmpty(detail.mStreetName)) detail.mStreetName else detail.mCityName
        info.timestamp = "" + System.currentTimeMillis()
        info.isLocation = true
        // The located area goes through its own AreaManager call under id -99, while searched
        // cities go through addArea.
        AreaManager.addLocationArea(activity, info)
        postArea(info)
    }

    private fun addCity(data: CitySearchResultData) {
        val info = AreaInfo()
        info.cityId = data.id
        info.cityName = data.name
        AreaManager.addArea(activity, info)
        postArea(info)
    }

    /** In area management the activity hands the area on; in the main pager it goes out as an AreaSelection. */
    private fun postArea(info: AreaInfo) {
        // The layout is reset first, which closes the input and the keyboard before the area
        // leaves this screen.
        showDefaultLayout()
        val host = activity
        if (host is AreaManagementActivity) {
            host.postAddAreaEvent(info)
        } else {
            // The second argument is 2 for a located area and 0 for a searched one.
            EventBus.getDefault().post(AreaSelection(info, if (info.isLocation) 2 else 0))
        }
    }

    private fun openInput() {
        inputMode = true
        statusView?.visibility = View.GONE
        // Touch focus is enabled only while searching; showDefaultLayout turns it off again.
        searchInput?.isFocusableInTouchMode = true
        searchInput?.requestFocus()
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(searchInput, 0)
    }

    private fun showStatus(text: String) {
        statusView?.text = text
        statusView?.visibility = View.VISIBLE
    }

    /**
     * Called from postArea, from handleBackPress and for every addAreaStatus other than the two
     * handled values. It clears the results, the text, the focus and the soft keyboard.
     */
    fun showDefaultLayout() {
        inputMode = false
        statusView?.visibility = View.GONE
        resultAdapter.clearData()
        searchInput?.setText("")
        searchInput?.clearFocus()
        searchInput?.isFocusableInTouchMode = false
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(searchInput?.windowToken, 0)
    }

    /** Back first closes an open search; returns true when it did. */
    fun handleBackPress(): Boolean {
        // When no search is open, back is left to the caller.
        if (!inputMode) return false
        showDefaultLayout()
        return true
    }

    fun syncLocationCity() {
        viewModel?.setLocationCity(activity)
    }

    fun showNoLocationCity() {
        locationCityView?.setText(R.string.no_location_city)
    }

    /**
     * Removing the location city only swaps the label for the placeholder text.
     */
    fun onLocationCityRemoved() {
        showNoLocationCity()
    }
}
