/*
 * Holds the add-city screen state as LiveData and fills it from button handlers and network
 * callbacks. processAutoLocation picks manual input when mIsCancel is set, otherwise auto location
 * or the other status. startAutoLocation checks the network and device registration, registering
 * first when needed, before posting STATUS_LOCATION_START. getNetworkAreas runs a city search and
 * posts a result list, an empty result or a failure. setLocationCity finds the located area's name
 * from the main activity or the stored areas, then cached weather, then a placeholder string.
 * Every update goes through postValue, so these methods may run off the main thread.
 */
package com.dradenix.wear.fragment

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradenix.areamanagement.AreaManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.http.register.DeviceIDManager
import com.dradenix.http.sch.SearchCityRequest
import com.dradenix.http.ugc.bean.CitySearchResultData
import com.dradenix.http.ugc.bean.SearchCityResp
import com.dradenix.requestcore.BizResultCallback
import com.dradenix.requestcore.MJException
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.ToastHelper
import com.dradenix.wear.R
import com.dradenix.wear.activity.WeatherMainActivity
import com.dradenix.weatherprovider.provider.WeatherProvider

class AddAreaViewModel : ViewModel() {
    val addAreaStatus = MutableLiveData<AddAreaStatus>()

    val locationStatus = MutableLiveData<LocationStatusEntity>()

    val locationCity = MutableLiveData<String>()

    val findAreaStatus = MutableLiveData<FindAreaStatusEntity>()

    /**
     * Scratch copy of the stored areas, cleared and refilled by onInputClick and setLocationCity
     * before each use.
     */
    private val areaList = mutableListOf<AreaInfo>()
    /**
     * Both flags are read only by processAutoLocation, so the caller sets them before calling it;
     * mIsCancel wins over mAutoLocation.
     */
    var mAutoLocation: Boolean = false
    var mIsCancel: Boolean = false

    /**
     * The registration result reaches postLocationResult: success posts STATUS_LOCATION_START, so
     * location can begin, and failure posts STATUS_LOCATION_OTHER.
     */
    private fun requestDeviceId() {
        DeviceIDManager.INSTANCE.registerAsync({ requestSuccess ->
            postLocationResult(requestSuccess)
        }, true)

    }

    private fun postLocationResult(requestSuccess: Boolean) {
        if (requestSuccess) {
            locationStatus.postValue(LocationStatusEntity(LocationStatus.STATUS_LOCATION_START))
        } else {
            locationStatus.postValue(LocationStatusEntity(LocationStatus.STATUS_LOCATION_OTHER))
        }
    }

    /**
     * Three outcomes: no network posts STATUS_LOCATION_FAIL with the network_failed text; an
     * already registered device posts STATUS_LOCATION_START at once; otherwise registration runs
     * first.
     */
    fun startAutoLocation() {
        if (DeviceTool.isNetworkAvailable()) {
            if (DeviceIDManager.INSTANCE.isRegistered()) {
                locationStatus.postValue(LocationStatusEntity(LocationStatus.STATUS_LOCATION_START))
            } else {
                requestDeviceId()
            }
        } else {
            val msg = DeviceTool.getStringById(R.string.network_failed)
            locationStatus.postValue(LocationStatusEntity(LocationStatus.STATUS_LOCATION_FAIL, msg))
        }
    }

    fun getNetworkAreas(key: String) {
        // Being offline and a failed request both post STATUS_CITY_RESULT_FAIL without a list.
        if (!DeviceTool.isNetworkAvailable()) {
            findAreaStatus.postValue(
                FindAreaStatusEntity(
                    FindAreaStatus.STATUS_CITY_RESULT_FAIL
                )
            )
            return
        }
        // 请求网络数据
        val req = SearchCityRequest(key)
        req.execute(object : BizResultCallback<SearchCityResp?>() {
            override fun onFailure(error: MJException) {
                findAreaStatus.postValue(
                    FindAreaStatusEntity(
                        FindAreaStatus.STATUS_CITY_RESULT_FAIL
                    )
                )
            }

            override fun onSuccess(result: SearchCityResp?) {
                try {
                    // A null response, a null list and an empty list all end as
                    // STATUS_NO_CITY_RESULT.
                    val cityList: List<CitySearchResultData>? = result?.city_list
                    if (cityList == null || cityList.isEmpty()) {
                        findAreaStatus.postValue(
                            FindAreaStatusEntity(
                                FindAreaStatus.STATUS_NO_CITY_RESULT
                            )
                        )
                    } else {
                        // Entries with a null or empty name are dropped; for example, 3 results
                        // with one nameless post 2 cities, and if every entry is dropped the
                        // result counts as no cities.
                        val filterCityList = cityList.filter {
                            !TextUtils.isEmpty(it.name)
                        }
                        if (filterCityList.isNotEmpty()) {
                            findAreaStatus.postValue(
                                FindAreaStatusEntity(
                                    FindAreaStatus.STATUS_REFRESH_NETWORK_CITIES, filterCityList.toList()
                                )
                            )
                        } else {
                            findAreaStatus.postValue(
                                FindAreaStatusEntity(
                                    FindAreaStatus.STATUS_NO_CITY_RESULT
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // An exception here is only printed, so that search posts no status at all.
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * When exactly three areas are stored, a toast with "3" formatted into add_city_number
     * replaces STATUS_INPUT_CLICK; without resources the format falls back to "%s", so the toast
     * reads "3".
     */
    fun onInputClick(context: Context?) {
        areaList.clear()
        areaList.addAll(AreaManager.getAllAreas(context))
        if (areaList.size == 3) {
            val resources = context?.resources
            ToastHelper.showToast(String.format(resources?.getString(R.string.add_city_number) ?: "%s", "3"))
        } else {
            addAreaStatus.postValue(AddAreaStatus.STATUS_INPUT_CLICK)
        }
    }

    fun processAutoLocation(context: Context?) {
        if (mIsCancel) {
            onInputClick(context)
        } else {
            if (mAutoLocation) {
                addAreaStatus.postValue(AddAreaStatus.STATUS_AUTO_LOCATION)
                startAutoLocation()
            } else {
                addAreaStatus.postValue(AddAreaStatus.STATUS_OTHER)
            }
        }
    }

    /**
     * From WeatherMainActivity only its first area counts, and only if it is a location area;
     * otherwise all stored areas are scanned and the last location area found wins.
     */
    fun setLocationCity(context: Context?) {
        var locationCityName = ""
        var cityId = 0
        if (context is WeatherMainActivity) {
            val info = context.getFirstArea()
            if (info != null && info.isLocation) {
                locationCityName = info.cityName
                cityId = info.cityId
            }
        } else {
            areaList.clear()
            areaList.addAll(AreaManager.getAllAreas(context))
            for (info in areaList) {
                if (info.isLocation) {
                    locationCityName = info.cityName
                    cityId = info.cityId
                }
            }
        }
        // Cached weather is read only while the name is still empty and cityId equals -99; since
        // cityId starts at 0, finding no location area skips this step. The street name is
        // preferred over the city name.
        if (TextUtils.isEmpty(locationCityName) && cityId == -99) {
            val weather = WeatherProvider.getInstance().getWeather(cityId)
            if (weather != null && weather.isLocation) {
                val detail = weather.mDetail
                if (detail != null) {
                    locationCityName =
                        if (!TextUtils.isEmpty(detail.mStreetName)) detail.mStreetName else detail.mCityName
                }
            }
        }

        // An empty name is replaced by the no_location_city string before posting.
        locationCityName = if (TextUtils.isEmpty(locationCityName))
            DeviceTool.getStringById(R.string.no_location_city)
        else
            locationCityName
        locationCity.postValue(locationCityName)
    }
}
