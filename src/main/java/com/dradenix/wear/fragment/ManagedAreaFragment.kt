/*
 * Shows the stored areas with their cached weather as a horizontal list and lets the user select
 * or delete them. On every resume loadAreas refills addedAreaList and the parallel weatherList
 * from AreaManager and WeatherProvider. It then appends an "add city" placeholder when one or two
 * areas exist. The adapter shares both lists and the handler, and a message with what 15 deletes
 * the area at currentPosition, the last area tapped. Tapping the placeholder asks
 * AreaManagementActivity to switch to fragment 1.
 */
package com.dradenix.wear.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.areamanagement.AreaManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.tool.DeviceTool
import com.dradenix.wear.R
import com.dradenix.wear.activity.AreaManagementActivity
import com.dradenix.wear.adapter.AreaManagementAdapter
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.provider.WeatherProvider
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Description:已添加城市区域
 */
class ManagedAreaFragment : GridPagerFragment() {
    private var areaRecyclerView: RecyclerView? = null
    private var adapter: AreaManagementAdapter? = null
    /**
     * Shared by reference with the adapter, so it is changed in place and never reassigned;
     * index-aligned with weatherList for real areas, while the placeholder has no weather entry.
     */
    private val addedAreaList = LinkedList<AreaInfo>()
    private val weatherList: MutableList<Weather?> = kotlin.collections.ArrayList()
    /**
     * Set only when a real area is tapped; deleteCurrentArea removes the entry at this index.
     */
    private var currentPosition = 0
    /**
     * Runs on the main looper and holds the fragment only weakly.
     */
    private val handler: Handler = RefreshHandler(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_area_management, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping pending messages keeps a queued delete from running after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        loadAreas()
    }

    /**
     * The placeholder is recognised by its name matching the add_city string. It is added only for
     * 1 or 2 entries whose last entry is not already the placeholder, so 0 or 3 areas get none.
     */
    private fun addAddCityItem() {
        val size: Int = addedAreaList.size
        if (size in 1..2 && getString(R.string.add_city) != addedAreaList.last().cityName) {
            val info = AreaInfo()
            info.cityName = getString(R.string.add_city)
            addedAreaList.addLast(info)
        }
    }

    private fun deleteCurrentArea() {
        if (addedAreaList.isEmpty()) return

        val info = addedAreaList.get(currentPosition)
        // Flags the activity's delete event; onItemClick ignores taps while the activity reports
        // isItemDeleted.
        val activity = getActivity()
        (activity as? AreaManagementActivity)?.setItemDeleteEvent(true)

        // The area and its weather leave their lists before the placeholder is re-added, keeping
        // the indices aligned.
        addedAreaList.remove(info)
        AreaManager.deleteArea(activity, info.cityId)
        weatherList.remove(weatherList[currentPosition])
        // For example, deleting one of 3 areas leaves 2, so the placeholder now appears.
        addAddCityItem()
        adapter?.updateItemWidths()
        (activity as? AreaManagementActivity)?.deleteCity(info)
        // With 1 area plus the placeholder, deleting the area leaves only the placeholder, so the
        // activity finishes.
        if (addedAreaList.size == 1
                && getString(R.string.add_city) == addedAreaList.get(0).cityName) {
            getActivity()?.finish()
        }
    }

    /**
     * addedAreaList is always cleared, but weatherList only when the stored list is non-null. A
     * missing cached weather becomes an empty Weather with null detail so positions still line up.
     * Unnamed areas take the street name, else the city name, from that weather.
     */
    private fun loadAreas() {
        val list = AreaManager.getAllAreas(getActivity())
        addedAreaList.clear()
        if (null != list) {
            addedAreaList.addAll(list)
            weatherList.clear()
            for (info in addedAreaList) {
                val weather: Weather = WeatherProvider.getInstance().getWeather(info.cityId)
                    ?: Weather().also {
                        it.mDetail = null
                    }
                if (TextUtils.isEmpty(info.cityName)) {
                    val detail = weather.mDetail
                    if (null != detail) {
                        info.cityName = if (!TextUtils.isEmpty(detail.mStreetName)) detail.mStreetName else detail.mCityName
                    }
                }
                weatherList.add(weather)
            }
        }
        addAddCityItem()
        adapter?.updateItemWidths()
    }

    private fun initViews(view: View) {
        areaRecyclerView = view.findViewById(R.id.add_city_lv)
        val manager: LinearLayoutManager = LinearLayoutManager(getActivity())
        manager.orientation = RecyclerView.HORIZONTAL
        areaRecyclerView?.layoutManager = manager
        adapter = AreaManagementAdapter(handler, addedAreaList, weatherList)
        areaRecyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(object : AreaManagementAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val activity = getActivity()
                if (activity is AreaManagementActivity && activity.isItemDeleted) {
                    return
                }

                // Ignores positions outside the current list.
                if (position >= 0 && position <= addedAreaList.size - 1) {
                    val info = addedAreaList.get(position)
                    if (getString(R.string.add_city) == info.cityName) {
                        val manageActivity = activity as? AreaManagementActivity
                        manageActivity?.switchFragment(1)
                    } else {
                        currentPosition = position
                        adapter?.let {
                            // A second tap on the selected area clears the selection by setting
                            // -1.
                            if (it.getSelectionPosition() == position) {
                                it.setSelectionPosition(-1)
                            } else {
                                it.setSelectionPosition(position)
                            }
                        }
                        adapter?.updateItemWidths()
                        // Shifts the list so the tapped item's left edge lands at screenWidth/14
                        // with integer division; for example, width 454 gives 32, so an item at x
                        // 200 moves by -168.
                        val winLocation = IntArray(2)
                        view.getLocationOnScreen(winLocation)
                        val winLocationX = DeviceTool.getScreenWidth() / 14 - winLocation[0]
                        areaRecyclerView?.offsetChildrenHorizontal(winLocationX)
                    }
                }
            }
        })
    }

    private class RefreshHandler(fragment: ManagedAreaFragment) : Handler(Looper.getMainLooper()) {
        private val fragmentRef: WeakReference<ManagedAreaFragment?> = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = fragmentRef.get()
            if (null == fragment) return

            // Only what 15 is handled; any other message is ignored.
            when (msg.what) {
                15 -> {
                    fragment.deleteCurrentArea()
                }
            }
        }

    }

    companion object

}
