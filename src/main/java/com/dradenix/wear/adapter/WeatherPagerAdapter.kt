/*
 * Supplies fragments for a four-row grid. Row 0 holds one city page per entry of mAreaList plus an
 * add page at column mAreaList.size. Rows 1 to 3 hold single pages built from the weather of
 * column mCurrentCol. getFragment returns a cached fragment when the cache holds one of the right
 * type under the "row:r,col:c" key, and otherwise creates and stores a new one. Each row 0 request
 * also re-reads weather from WeatherProvider and passes the chosen city's weather to the
 * WeatherChangeListener.
 */
package com.dradenix.wear.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.wear.fragment.Hour24TrendFragment
import com.dradenix.wear.fragment.AddAreaFragment
import com.dradenix.wear.fragment.CitySketchFragment
import com.dradenix.wear.fragment.IndexFragment
import com.dradenix.wear.fragment.TrendFragment
import com.dradenix.wear.listener.WeatherChangeListener
import com.dradenix.wear.listener.WeatherUpdateFinishListener
import com.dradenix.wear.view.wearable.GridPagerAdapter
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.provider.WeatherProvider

public class WeatherPagerAdapter(
    private val mContext: Context,
    fragmentManager: FragmentManager?,
    private var mAreaList: List<AreaInfo>
) : GridPagerAdapter(fragmentManager) {

    /**
     * Row 0 is the city row. Rows 1, 2 and 3 are the hourly trend, trend and index pages, one
     * column each.
     */
    override fun getRowCount(): Int {
        return 4
    }

    /**
     * Row 0's column count comes only from setFragmentSize and is not derived from mAreaList.
     * Because the add page sits at column mAreaList.size, three cities need a count of 4 to reach
     * it.
     */
    private var firstPageColumnCount = 1
    override fun getColumnCount(row: Int): Int {
        if (row == 0) {
            return firstPageColumnCount
        } else {
            return 1
        }
    }

    /**
     * The chosen column of row 0. It decides whose weather the listener and newly built row 1 to 3
     * pages get.
     */
    private var mCurrentCol = 0;

    /**
     * Row 0 reports mCurrentCol; the other rows use the base class's choice.
     */
    override fun getSelectedColumn(row: Int, col: Int): Int {
        if (row == 0) {
            return mCurrentCol;
        } else {
            return super.getSelectedColumn(row, col)
        }
    }

    override fun instantiateItem(
        container: ViewGroup,
        row: Int,
        col: Int
    ): Fragment {
        //更新城市id
        val item = super.instantiateItem(container, row, col)

        // Refreshes the city id on row 0 city pages after the base class returns, so the page
        // keeps matching mAreaList after setmAreaList.
        if (row == 0 && col < mAreaList.size && item is CitySketchFragment) {
            item.refreshCityId(mAreaList[col].cityId)
        }
        return item;
    }

    private var mPageWeather: Weather? = null
    private var currentWeather: Weather? = null
    override fun getFragment(
        row: Int,
        col: Int
    ): Fragment {
        // Runs on every row 0 request, including cache hits. The page's weather is re-read each
        // time, also while the add page is current; the listener is notified with the current
        // column's weather while that column is a city.
        if (row == 0 && col < mAreaList.size) {
            mPageWeather = WeatherProvider.getInstance().getWeather(mAreaList[col].cityId)
            if (mCurrentCol < mAreaList.size) {
                // currentWeather follows mCurrentCol, not col, so requesting any city column
                // reloads the chosen city's weather. While mCurrentCol is the add page, it keeps
                // its last value.
                currentWeather = WeatherProvider.getInstance().getWeather(mAreaList[mCurrentCol].cityId)
                mColChangeListener?.onWeatherChange(currentWeather);
            }
        }

        var fragment: Fragment? = null
        when (row) {
            0 -> {
                // Column mAreaList.size is the add page; every smaller column is a city.
                if (col == mAreaList.size) {
                    fragment = fragmentCache[cacheKey(row, col)]
                    // A missing cached fragment, or one of the wrong type, is replaced and stored
                    // under the same key.
                    if (fragment !is AddAreaFragment) {
                        fragment = AddAreaFragment()
                        fragmentCache[cacheKey(row, col)] = fragment
                    }
                } else {
                    fragment = fragmentCache[cacheKey(row, col)]
                    if (fragment !is CitySketchFragment) {
                        fragment =
                            CitySketchFragment.newInstance(mAreaList[col].cityId, mPageWeather)
                        // mContext must implement WeatherUpdateFinishListener, or this cast
                        // throws.
                        fragment.setWeatherUpdateFinishListener(mContext as WeatherUpdateFinishListener)
                        fragmentCache[cacheKey(row, col)] = fragment
                    } else {
                        // A cached page is given the column's current city id instead of being
                        // rebuilt.
                        fragment.refreshCityId(mAreaList[col].cityId)
                    }

                    // Only the page of the chosen column is told to refresh.
                    if (col == mCurrentCol) {
                        fragment.needRefresh(true)
                    }
                }
            }
            1 -> {
                fragment = fragmentCache[cacheKey(row, col)]
                // Rows 1 to 3 receive currentWeather only when first created. A cache hit returns
                // the fragment with the weather it was built with, which is null if no city column
                // had been requested before.
                if (fragment !is Hour24TrendFragment) {
                    fragment = Hour24TrendFragment.newInstance(currentWeather)
                    fragmentCache[cacheKey(row, col)] = fragment
                }
            }
            2 -> {
                fragment = fragmentCache[cacheKey(row, col)]
                if (fragment !is TrendFragment) {
                    fragment = TrendFragment.newInstance(currentWeather)
                    fragmentCache[cacheKey(row, col)] = fragment
                }
            }
            3 -> {
                fragment = fragmentCache[cacheKey(row, col)]
                if (fragment !is IndexFragment) {
                    fragment = IndexFragment.newInstance(currentWeather)
                    fragmentCache[cacheKey(row, col)] = fragment
                }
            }
        }
        // getRowCount is 4, so each of rows 0 to 3 has a branch that sets fragment.
        return fragment!!
    }


    private var mColChangeListener: WeatherChangeListener? = null

    /**
     * Keyed by cacheKey. Nothing in this class removes entries.
     */
    private val fragmentCache: MutableMap<String, Fragment> = HashMap()

    private fun cacheKey(
        row: Int,
        col: Int
    ): String {
        // For example, row 0 and col 2 give "row:0,col:2".
        return "row:$row,col:$col"
    }

    /**
     * Returns the map itself, so callers can read or remove cached fragments.
     */
    fun getFragmentCache(): MutableMap<String, Fragment> {
        return fragmentCache
    }

    fun setFragmentSize(size: Int) {
        firstPageColumnCount = size
    }

    /**
     * The cache is kept as it is. Each cached city page gets its column's new city id when it is
     * next requested.
     */
    fun setmAreaList(mAreaList: List<AreaInfo>) {
        this.mAreaList = mAreaList
    }

    fun setmColChangeListener(listener: WeatherChangeListener?) {
        this.mColChangeListener = listener
    }

    /**
     * Doesn't notify anything. The new value applies from the next getFragment or
     * getSelectedColumn call.
     */
    fun setmCurrentCol(selectPosition: Int) {
        this.mCurrentCol = selectPosition
    }
}
