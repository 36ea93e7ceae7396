/*
 * Hosts a wearable weather screen as a two-dimensional pager: columns are the saved cities
 * followed by an add-city page, and rows 1 to 3 are detail pages for the selected city. Cities
 * come from AreaManager at startup and are later added, removed or replaced through EventBus
 * AreaSelection events, and each change is pushed into WeatherPagerAdapter and the dot indicator.
 * currentCol, currentArea and currentWeather track the visible page and are updated on every page
 * selection. A navigation request arriving in the launch intent is held in pendingNavType until
 * the current city's weather update finishes, then replayed as delayed pager moves.
 */
package com.dradenix.wear.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dradenix.areamanagement.AreaManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.Logger
import com.dradenix.tool.preferences.DefaultPrefer
import com.dradenix.wear.R
import com.dradenix.wear.WearFlags
import com.dradenix.wear.adapter.WeatherPagerAdapter
import com.dradenix.wear.area.AreaSelection
import com.dradenix.wear.area.NoAreaFinishedEvent
import com.dradenix.wear.fragment.AddAreaFragment
import com.dradenix.wear.fragment.CitySketchFragment
import com.dradenix.wear.fragment.GridPagerFragment
import com.dradenix.wear.fragment.IndexFragment
import com.dradenix.wear.listener.WeatherChangeListener
import com.dradenix.wear.listener.WeatherUpdateFinishListener
import com.dradenix.wear.util.ComplicationUpdater
import com.dradenix.wear.util.WeatherResourceHelper
import com.dradenix.wear.view.ScrollGridViewPager
import com.dradenix.wear.view.wearable.GridViewPager
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.provider.WeatherProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherMainActivity : WearBaseActivity(), WeatherUpdateFinishListener, WeatherChangeListener, View.OnClickListener {

    /**
     * Weather of the city in the selected column; it is handed to detail fragments when rows 1 to
     * 3 are shown.
     */
    private var currentWeather: Weather? = null
    private var gridPager: ScrollGridViewPager? = null
    private var weatherIcon: ImageView? = null
    private var circleLayout: LinearLayout? = null
    private var pagerAdapter: WeatherPagerAdapter? = null
    private var guideBg: View? = null
    private var guideArrow: ImageView? = null
    private var guideText: LinearLayout? = null
    private var noCityLayout: LinearLayout? = null
    private val areaList = ArrayList<AreaInfo>()
    /**
     * Selected column. A value equal to areaList.size means the add-city page, which sits after
     * the last city.
     */
    private var currentCol = 0
    private var currentRow = 0
    private var currentArea: AreaInfo? = null
    /**
     * Starts as an empty map and is replaced by the adapter's fragment cache in setupPager;
     * lookups use keys built by getFragmentKey.
     */
    private var fragmentMap: Map<String, Fragment>? = HashMap()
    /**
     * Set when navigation targets row 3, and consumed in onPageSelected to scroll the
     * IndexFragment once; onPause clears it.
     */
    private var pendingSubPage = false
    /**
     * True until the first weather update after first launch, which then shows the guide overlay
     * and stores the flag.
     */
    private var isFirstRun = false
    /**
     * Makes the next row-0 selection clear the city page (null data) instead of showing the cached
     * currentWeather.
     */
    private var needScrollRefresh = false
    /**
     * Number of columns and indicator dots, recomputed by rebuildCircles.
     */
    private var fragmentSize = 2

    /** 新增城市后待切换到的列，101 表示没有待切换的列 */
    private var pendingSwitchCol = 101

    /** 保存从表盘复杂功能传来的页面类型，等待天气数据就绪后导航 */
    private var pendingNavType = NAV_NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // The data-usage prompt is shown only on a mobile connection and only until it has been
        // accepted once; without it the content loads directly.
        val hasShownGprsDialog = DefaultPrefer().getBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, false)
        if (DeviceTool.isMobileConnected() && !hasShownGprsDialog) {
            val dialog = AlertDialog.Builder(this)
            // Not cancelable, so back or an outside tap cannot leave the screen without content.
            dialog.setCancelable(false)
            dialog.setMessage(R.string.mobile_gprs_message)
            // Confirm stores the flag and loads the content; refuse closes the activity without
            // storing it, so the prompt returns on the next launch.
            dialog.setPositiveButton(R.string.confirm) { dialog, whichButton -> onGprsConfirm(dialog, whichButton) }
            dialog.setNegativeButton(R.string.refuse) { dialog, whichButton -> onGprsRefuse(dialog, whichButton) }
            dialog.show()
        } else {
            initContent()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // With needUpdate set, the bundled location city is appended to the list and the pager is
        // rebuilt; otherwise the intent may carry a navigation request.
        val needUpdate = intent.getBooleanExtra("needUpdate", false)
        if (needUpdate) {
            val location = intent.getBundleExtra("locationCityBundel")?.getSerializable("locationCity")
            loadAreas(location as? AreaInfo)
        } else {
            // 保存待导航类型，等天气就绪后由 processPendingNavigation 导航
            pendingNavType = intent.getIntExtra("complication_type", NAV_NONE)

            // This local shadows the fragmentSize field: it counts the cached fragments, with -1
            // when there is no cache. If the current column has a cached fragment, that page is
            // refreshed; otherwise the adapter is reset. Both run after 100 ms so the pager can
            // settle first.
            val fragmentSize = fragmentMap?.size ?: -1
            if (fragmentSize > currentCol) {
                if (gridPager != null && areaList.size > 0) {
                    gridPager?.postDelayed({ refreshCurrentPage() }, 100)
                }
            } else if (pagerAdapter != null && areaList.size > 0) {
                gridPager?.postDelayed({ resetAdapter() }, 100)
            }
        }
    }

    override fun onPause() {
        pendingSubPage = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // 有待处理的导航时回到第一个城市
        if (pendingNavType != NAV_NONE &&
            (gridPager?.isIdle() == true || currentCol == areaList.size)
        ) {
            currentCol = 0
            pagerAdapter?.setmCurrentCol(0)
            if (areaList.size > 0) currentArea = areaList[0]
            gridPager?.setCurrentItem(0, currentCol, false)
        }
    }

    /**
     * 天气数据就绪后调用，执行挂起的页面导航
     */
    private fun processPendingNavigation() {
        // The AQI request is handled first and clears pendingNavType, so the general branch below
        // is skipped for it.
        var delay = DELAY_TO_SUB_PAGE
        // 5001 表示打开空气质量页面
        if (pendingNavType == 5001) {
            pendingNavType = NAV_NONE
            val aqiDelay: Long
            // When already on row 0, no reset is needed and the AQI activity opens without delay;
            // otherwise it waits DELAY_TO_SUB_PAGE (600 ms) for the reset to row 0.
            if (currentRow != 0) {
                gridPager?.setCurrentItem(0, currentCol, false)
                aqiDelay = DELAY_TO_SUB_PAGE
            } else {
                aqiDelay = 0L
            }
            currentCol = 0
            pagerAdapter?.setmCurrentCol(0)
            if (areaList.size > 0) currentArea = areaList[0]
            // cityId is captured now, so the launched activity gets the first city's id even if
            // currentArea changes before the delayed block runs.
            val cityId = currentArea?.cityId ?: -1
            gridPager?.postDelayed({
                // If the pager is still scrolling when the delay ends, the activity is not opened
                // and the request is dropped, because pendingNavType was already cleared.
                if (gridPager?.isIdle() == true) {
                    gridPager?.setCurrentItem(0, currentCol, false)
                    val intent = Intent(this@WeatherMainActivity, AqiActivity::class.java)
                    intent.putExtra("aqi_city", cityId)
                    startActivity(intent)
                }
            }, aqiDelay)
        }

        val navType = pendingNavType
        if (navType != NAV_NONE && (gridPager?.isIdle() == true || currentCol == areaList.size)) {
            // mapSubPageType returns row 0 for unmapped types, so such a request only returns to
            // the first city.
            val targetRow = mapSubPageType(navType)
            pendingNavType = NAV_NONE

            // 目标为生活指数页时，到达后滚动到当前指数
            pendingSubPage = targetRow == 3

            // 第一步：回到 row 0
            if (currentRow != 0) {
                gridPager?.setCurrentItem(0, currentCol, false)
            } else {
                delay = 0L
            }
            currentCol = 0
            pagerAdapter?.setmCurrentCol(0)
            if (areaList.size > 0) currentArea = areaList[0]

            // The first move runs at 0 ms when already on row 0, or at 600 ms otherwise. The
            // second move is always scheduled at 600 ms, so when a reset is needed, both moves
            // fall due at the same time and run in posting order.
            gridPager?.postDelayed({
                if (gridPager?.isIdle() == true) {
                    gridPager?.setCurrentItem(0, currentCol, false)
                }
            }, delay)

            // 第二步：延迟前往目标行
            gridPager?.postDelayed({
                if (gridPager?.isIdle() == true) {
                    gridPager?.setCurrentItem(targetRow, currentCol, false)
                }
            }, DELAY_TO_SUB_PAGE)
        }
    }

    /**
     * 移除城市并刷新页面
     */
    private fun removeCity(cityId: Int) {
        // Only the first entry with a matching cityId is removed; the break stops the loop before
        // the shifted indices are read again.
        for (i in 0 until areaList.size) {
            if (areaList[i].cityId == cityId) {
                areaList.removeAt(i)
                pagerAdapter?.setmAreaList(areaList)
                var isHomeChange = false
                // Steps the selection one column left when the removed column is at or before it
                // and the lower index still exists. Example: three cities, currentCol 2, remove
                // index 1; size becomes 2, the check 2 > 1 holds, and currentCol becomes 1. With
                // currentCol 0 the check fails and the selection stays at 0.
                if (currentCol >= i && areaList.size > currentCol - 1 && currentCol - 1 >= 0) {
                    isHomeChange = true
                    currentCol--
                }
                if (!isHomeChange && areaList.size == 0) {
                    currentCol = 0
                }
                pagerAdapter?.setmCurrentCol(currentCol)
                rebuildCircles()
                updateCircleIndicator(currentCol)
                pagerAdapter?.notifyDataSetChanged()
                // After the shift, the city page at the new column is refreshed directly only when
                // the selection did not move; a moved selection relies on onPageSelected instead.
                gridPager?.setCurrentItem(0, currentCol, false)
                val fragment = fragmentMap?.get(getFragmentKey(0, currentCol))
                if (fragment is CitySketchFragment) {
                    if (areaList.isNotEmpty() && !isHomeChange) {
                        currentArea = areaList[currentCol]
                        fragment.doWithData(WeatherProvider.getInstance().getWeather(currentArea!!.cityId))
                    }
                }
                break
            }

        }
        // 定位城市被删除时通知添加城市页
        if (cityId == -99) {
            // The add-city page is the column just after the last city, at index areaList.size.
            val fragment = fragmentMap?.get(getFragmentKey(0, areaList.size))
            if (fragment is AddAreaFragment) {
                fragment.onLocationCityRemoved()
            }
        }
    }

    /**
     * 添加城市
     */
    fun addCity(areaInfo: AreaInfo) {
        val oldCurrentCol = currentCol
        // Only the last entry is compared, so repeated delivery of the same append is ignored;
        // matching cities elsewhere in the list are not checked here.
        if (areaList.size > 0 && areaList[areaList.size - 1].cityId == areaInfo.cityId)
            return
        // Records whether the user is on a city page rather than the add page; used below to
        // decide whether the same page must be refreshed by hand.
        val isAddManager = fragmentMap?.get(getFragmentKey(0, currentCol)) !is AddAreaFragment
        if (!areaInfo.isLocation) {
            areaList.add(areaInfo)
            // A normal city goes to the end and becomes selected; a location city always takes
            // column 0.
            currentCol = areaList.size - 1
        } else {
            if (areaList.size > 0 && areaList[0].isLocation) {
                areaList[0] = areaInfo
            } else {
                // The list is round-tripped through Gson to get new copies, so clearing areaList
                // does not lose its entries before the location city is put in front.
                val cityListStr = Gson().toJson(areaList)
                val newAreaList = Gson().fromJson<MutableList<AreaInfo>>(cityListStr, object : TypeToken<List<AreaInfo>>() {}.type)
                areaList.clear()
                areaList.add(0, areaInfo)
                areaList.addAll(newAreaList)
            }
            currentCol = 0
            val weather = WeatherProvider.getInstance().getWeather(-99)
            // A sync of all complications is requested only when the weather stored under id -99
            // was updated less than 5 * 60 * 1000 = 300000 ms ago.
            if (weather != null && System.currentTimeMillis() - weather.mUpdatetime < 5 * 60 * 1000) {
                requestWeatherSync()
            }
        }
        pagerAdapter?.setmAreaList(areaList)
        pagerAdapter?.setmCurrentCol(currentCol)
        currentArea = areaInfo
        rebuildCircles()
        updateCircleIndicator(currentCol)
        pagerAdapter?.notifyDataSetChanged()
        gridPager?.setCurrentItem(0, currentCol, false)
        // 仍停留在同一城市页时，直接刷新该页数据
        if (oldCurrentCol == currentCol && isAddManager) {
            currentArea = areaList[currentCol]
            val fragment = fragmentMap?.get(getFragmentKey(0, currentCol))
            if (fragment is CitySketchFragment) {
                fragment.refreshCityId(areaInfo.cityId)
                fragment.doWithData(WeatherProvider.getInstance().getWeather(areaInfo.cityId))
            }
        }
    }

    /**
     * 天气更新成功
     */
    override fun onWeatherUpdateFinish(cityId: Int, weather: Weather?) {
        // Updates for other cities are ignored, but the first-run guide below still runs on any
        // city's update.
        if (currentArea != null && currentArea!!.cityId == cityId) {
            onWeatherReceived()
            this.currentWeather = weather
            if (currentRow == 0) {
                showWeatherIcon(weather)
            }
            // Scrolling is re-enabled only on a city column; the add-city page keeps scrolling
            // locked.
            if (currentCol < areaList.size)
                enableGridScroll()
            // 检查是否有挂起的导航
            processPendingNavigation()
        }
        if (isFirstRun) {
            isFirstRun = false
            DefaultPrefer().putInt(DefaultPrefer.KeyConstant.TEMP_KEY_IS_FIRST_RUN, 1)
            setGuideVisible(true)
        }
    }

    fun disableGridViewPagerScroll(cityId: Int) {
        // Locks scrolling only when the id is the current city and a city page is shown;
        // onWeatherUpdateFinish unlocks it.
        if (currentArea != null && cityId == currentArea!!.cityId && currentCol < areaList.size)
            gridPager?.setCanScroll(false)
    }

    override fun onWeatherChange(weather: Weather?) {
        this.currentWeather = weather
    }

    override fun onWeatherUpdateFail(cityId: Int) {
        // Drops any held navigation, so a failed update never triggers a later jump.
        pendingNavType = NAV_NONE
    }

    /**
     * 自动定位信息更新
     */
    fun refreshAutoLocation(areaInfo: AreaInfo) {
        for (i in 0 until areaList.size) {
            // Replaces the first entry whose isLocation flag equals the incoming one. If no entry
            // matches, the city is added through addCity.
            if (areaList[i].isLocation == areaInfo.isLocation) {
                areaList.removeAt(i)
                areaList.add(i, areaInfo)
                pagerAdapter?.setmAreaList(areaList)
                val fragment = fragmentMap?.get(getFragmentKey(0, i))
                val isCitySketch = fragment is CitySketchFragment
                if (fragment is CitySketchFragment) {
                    fragment.refreshCityId(areaInfo.cityId)
                }
                // Moving to another column sets needScrollRefresh so onPageSelected clears that
                // page; staying on the same column clears it directly with null data.
                if (currentCol != i) {
                    currentCol = i
                    currentArea = areaInfo
                    pagerAdapter?.setmCurrentCol(currentCol)
                    if (gridPager != null) {
                        needScrollRefresh = true
                        gridPager?.setCurrentItem(0, currentCol, false)
                    }
                } else {
                    currentArea = areaInfo
                    if (isCitySketch)
                        (fragment as CitySketchFragment).doWithData(null)
                }
                return
            }
        }
        addCity(areaInfo)
    }

    /**
     * 获取第一个城市
     */
    fun getFirstArea(): AreaInfo? {
        return if (areaList.isNotEmpty()) areaList[0] else null
    }

    fun getCurrentRow(): Int {
        return currentRow
    }


    /**
     * 决定是否显示小提示点
     */
    fun setCirclePointVisible(visible: Boolean) {
        if (visible) {
            circleLayout?.visibility = View.VISIBLE
        } else {
            circleLayout?.visibility = View.GONE
        }
    }

    /**
     * 隐藏天气图标
     */
    fun hideWeatherIcon() {
        weatherIcon?.visibility = View.INVISIBLE
    }

    fun setCurrentRow(currentRow: Int) {
        this.currentRow = currentRow
    }


    private fun rebuildCircles() {
        val pixel = WeatherResourceHelper.dpToPx(applicationContext, 4f)
        // One dot per city plus one for the add page while there are fewer than three cities.
        // Example: 2 cities gives 3 columns (add page at index 2); 4 cities gives 4 columns, so
        // the add page gets no dot and is not a column.
        fragmentSize = if (areaList.size < 3) areaList.size + 1 else areaList.size
        pagerAdapter?.setFragmentSize(fragmentSize)
        circleLayout?.removeAllViews()
        for (i in 0 until fragmentSize) {
            val circle = ImageView(applicationContext)
            // The dot at index areaList.size (the add page) is sized from a different dimension
            // than the city dots.
            val diameter = if (i == areaList.size) {
                WeatherResourceHelper.dpToPx(this, resources.getDimension(R.dimen._6px))
            } else {
                WeatherResourceHelper.dpToPx(this, resources.getDimension(R.dimen._5px))
            }
            val params = LinearLayout.LayoutParams(diameter, diameter)
            if (i != fragmentSize - 1) {
                params.rightMargin = pixel
            }
            circle.layoutParams = params
            circleLayout?.addView(circle)
        }
        // Always highlights the first dot; callers that need another position call
        // updateCircleIndicator again.
        updateCircleIndicator(0)
    }

    private fun requestWeatherSync() {
        ComplicationUpdater.refreshAll()
    }

    /**
     * Keys take the form "row:0,col:2", which is used for every fragmentMap lookup.
     */
    private fun getFragmentKey(row: Int, col: Int): String {
        return "row:$row,col:$col"
    }

    private fun enableGridScroll() {
        gridPager?.setCanScroll(true)
    }

    private fun setupPager() {

        // 设置当前城市的天气数据
        currentArea = areaList.getOrNull(0)
        if (currentArea != null) {
            val cid = currentArea?.cityId ?: -1
            currentWeather = WeatherProvider.getInstance().getWeather(cid)
        }

        if (currentWeather != null)
            showWeatherIcon(currentWeather)

        // This is true for any non-empty list. rebuildCircles runs before the adapter is created,
        // so its setFragmentSize has no effect here; the size is passed again after the adapter is
        // created.
        if (areaList.size + 1 > 1) {
            rebuildCircles()
        }

        // Each call builds a new adapter and takes its fragment cache, so fragments looked up
        // earlier are no longer reached through fragmentMap.
        pagerAdapter = WeatherPagerAdapter(this, supportFragmentManager, areaList)
        pagerAdapter?.setmColChangeListener(this)
        pagerAdapter?.setmCurrentCol(currentCol)
        pagerAdapter?.setFragmentSize(fragmentSize)
        fragmentMap = pagerAdapter?.getFragmentCache()

        gridPager?.setAdapter(pagerAdapter)
    }

    private fun openAreaManagement() {
        val intent = Intent(this@WeatherMainActivity, AreaManagementActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("isFirstRun", true)
        startActivity(intent)
    }

    private fun setGuideVisible(visible: Boolean) {
        guideBg?.visibility = if (visible) View.VISIBLE else View.GONE
        guideText?.visibility = if (visible) View.VISIBLE else View.GONE
        guideArrow?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // 初始化页面内容
    private fun initContent() {
        // The first-run flag and the held navigation are read before the layout is set. Views must
        // be bound before the listener is set and the areas are loaded, because both use
        // gridPager.
        isFirstRun = DefaultPrefer().getInt(DefaultPrefer.KeyConstant.TEMP_KEY_IS_FIRST_RUN, 0) == 0
        pendingNavType = intent.getIntExtra("complication_type", NAV_NONE)
        setContentView(R.layout.activity_weather_main)
        EventBus.getDefault().register(this)
        val metrics = resources.displayMetrics
        Logger.info("density", "Density is " + metrics.density +
                " densityDpi is " + metrics.densityDpi +
                " height: " + metrics.heightPixels +
                " width: " + metrics.widthPixels)

        bindViews()
        setupPageListener()
        loadAreas(null)
        // With no saved cities, the area management screen is opened right away.
        if (areaList.size == 0) {
            openAreaManagement()
        }
    }

    /**
     * 返回页面信息，并且记录当前的页面标识
     */
    private fun selectPage(row: Int, col: Int): Fragment {
        // Every row-0 selection updates currentCol and the adapter, so later column-based calls
        // act on the visible page.
        currentCol = col
        pagerAdapter?.setmCurrentCol(col)
        // Uses the same formula as rebuildCircles, so a column without a dot (the add page with 3
        // or more cities) leaves the indicator unchanged.
        val circleSize = if (areaList.size < 3) areaList.size + 1 else areaList.size
        if (circleSize > col)
            updateCircleIndicator(col)
        val fragment = pagerAdapter?.getFragment(row, col)
        // 在有城市的page
        if (col < areaList.size) {
            currentArea = areaList[col]
            val cid = currentArea?.cityId ?: -1
            currentWeather = WeatherProvider.getInstance().getWeather(cid)
            showWeatherIcon(currentWeather)
        }
        return fragment!!
    }

    /**
     * 设置页面监听器
     */
    private fun setupPageListener() {
        gridPager?.setOnPageChangeListener(object : GridViewPager.OnPageChangeListener {

            override fun onPageSelected(row: Int, col: Int) {
                // Scrolling is unlocked on every selection, and only the add-city branch locks it
                // again.
                gridPager?.setCanScroll(true)
                setCurrentRow(row)
                var fragment: Fragment? = null
                if (row == 0) {
                    fragment = selectPage(row, col)
                } else {
                    enableGridScroll()
                    circleLayout?.visibility = View.INVISIBLE
                    weatherIcon?.visibility = View.INVISIBLE
                    // Detail rows are always taken from column 0 of the adapter; the city they
                    // show comes from currentWeather.
                    fragment = pagerAdapter?.getFragment(row, 0)
                }
                // The add-city page refreshes the location entry and hides the dots through the
                // dot update, then locks scrolling so the user stays on it.
                if (row == 0 && col == areaList.size) {
                    if (fragment is AddAreaFragment) {
                        fragment.syncLocationCity()
                        fragment.showDefaultLayout()
                    }
                    updateCircleIndicator(currentCol)
                    onDetailPageSelected()
                    //禁止滑动
                    gridPager?.setCanScroll(false)
                } else if (row == 0) {
                    updateCircleIndicator(currentCol)
                    val sketchFragment = fragment as? CitySketchFragment
                    // addCity sets pendingSwitchCol to the new city's column, and addCity already
                    // refreshed that page, so this selection only clears the marker.
                    if (pendingSwitchCol == col && pendingSwitchCol != 101) {
                        pendingSwitchCol = 101
                    } else {
                        sketchFragment?.refreshCityId(areaList[col].cityId)
                        if (needScrollRefresh) {
                            needScrollRefresh = false
                            sketchFragment?.setData(null)
                            sketchFragment?.doWithData(null)
                        } else {
                            sketchFragment?.setData(currentWeather)
                            sketchFragment?.doWithData(currentWeather)
                        }
                    }
                }
                if (row == 1 || row == 2 || row == 3) {
                    // Rows 1 to 3 are assumed to be GridPagerFragment; the fragment also becomes
                    // the pager's horizontal-scroll listener so it can stop column swipes.
                    val gridFragment = fragment as GridPagerFragment
                    gridPager?.setCanScroll(true)
                    gridFragment.setData(currentWeather)
                    gridPager?.setOnScrollHorizonInterdictListener(gridFragment as ScrollGridViewPager.Listener)
                }
                if (row == 3 && pendingSubPage) {
                    pendingSubPage = false
                    (fragment as? IndexFragment)?.scrollToCurrentIndex()
                }
            }

            override fun onPageScrolled(row: Int, col: Int, rowOffset: Float, colOffset: Float, rowOffsetPixels: Int, colOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * 绑定view
     */
    private fun bindViews() {
        gridPager = findViewById<View>(R.id.gridpager) as? ScrollGridViewPager
        // Three pages are kept off screen on each side.
        gridPager?.setOffscreenPageCount(3)
        gridPager?.setChangeInterceptStateListener(this)
        weatherIcon = findViewById<View>(R.id.iv_weather) as? ImageView

        guideBg = findViewById<View>(R.id.view_guide_bg)
        guideBg?.setOnClickListener(this)
        guideArrow = findViewById<View>(R.id.iv_guide_arrow) as? ImageView
        guideArrow?.setOnClickListener(this)
        guideText = findViewById<View>(R.id.ll_guide_text) as? LinearLayout
        guideText?.setOnClickListener(this)
        val guideBtn = findViewById<View>(R.id.bt_no_city) as? Button
        guideBtn?.setOnClickListener { onNoCityButtonClick(it) }
        noCityLayout = findViewById<View>(R.id.ll_no_city) as? LinearLayout
        // The guide starts hidden and is shown only after the first weather update on first run.
        setGuideVisible(false)
        circleLayout = findViewById<View>(R.id.ll_circle) as? LinearLayout
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_guide_bg,
            R.id.iv_guide_arrow,
            R.id.ll_guide_text -> setGuideVisible(false)
        }
    }

    private fun loadAreas(locationInfo: AreaInfo?) {
        // Null reloads the whole list from storage; a value is appended to the current list
        // without a duplicate check.
        if (locationInfo == null) {
            areaList.clear()
            areaList.addAll(AreaManager.getAllAreas(this))
        } else {
            areaList.add(locationInfo)
        }
        if (areaList.size > 0) {
            gridPager?.setCanScroll(true)
            noCityLayout?.visibility = View.INVISIBLE
            Logger.debug("wearlog", "nocityinvisible")
            setupPager()
        } else {
            gridPager?.setCanScroll(false)
            Logger.debug("wearlog", "nocityvisible")
            noCityLayout?.visibility = View.VISIBLE
        }
    }

    // 处理添加城市按钮点击
    private fun onNoCityButtonClick(view: View) {
        // ClickFilter drops repeated taps before the management screen is opened again.
        if (!ClickFilter.canClick()) {
            return
        }
        openAreaManagement()
        noCityLayout?.visibility = View.INVISIBLE
    }

    private fun showWeatherIcon(weather: Weather?) {
        // Without condition data the icon is left as it was, not hidden.
        if (weather?.mDetail != null && weather.mDetail.mCondition != null) {
            weatherIcon?.visibility = View.VISIBLE
            weatherIcon?.background = WeatherResourceHelper.getBackgroundDrawable(weather.mDetail.mCondition.mIcon, applicationContext)
        }
    }

    private fun onGprsConfirm(dialog: DialogInterface, whichButton: Int) {
        DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, true)
        dialog.cancel()
        initContent()
    }

    private fun onGprsRefuse(dialog: DialogInterface, whichButton: Int) {
        dialog.cancel()
        finish()
    }

    /**
     * 刷新当前网格页面
     */
    private fun refreshCurrentPage() {
        gridPager?.setCurrentItem(0, currentCol, false)
        val fragment = fragmentMap?.get(getFragmentKey(0, currentCol))

        if (fragment is CitySketchFragment) {
            // The page is marked stale before refreshIfNeeded, so it reloads even when it would
            // otherwise skip.
            fragment.needRefresh(true)
            fragment.refreshIfNeeded()
        } else if (fragment is AddAreaFragment) {
            onDetailPageSelected()
        }
    }

    /**
     * 重置适配器
     */
    private fun resetAdapter() {
        pagerAdapter?.setmCurrentCol(currentCol)
        // The adapter is attached again before the list and column are set on it, and then
        // notified so the pager rebuilds its pages.
        gridPager?.setAdapter(pagerAdapter)
        pagerAdapter?.setmAreaList(areaList)
        pagerAdapter?.notifyDataSetChanged()
        gridPager?.setCurrentItem(0, currentCol, false)
    }


    /**
     * Each dot gets one of four images, depending on whether it is selected and whether it is the
     * add-page dot at index areaList.size. The loop stops at the first child that is not an
     * ImageView.
     */
    private fun updateCircleIndicator(pos: Int) {
        circleLayout?.visibility = View.VISIBLE
        val size = circleLayout?.childCount ?: 0
        for (i in 0 until size) {
            val imageDot = circleLayout?.getChildAt(i) as? ImageView ?: break
            if (i == pos && i == areaList.size) {
                imageDot.setImageDrawable(WeatherResourceHelper.getDrawable(R.drawable.add_select, this))
            } else if (i == pos) {
                imageDot.setImageDrawable(WeatherResourceHelper.getDrawable(R.drawable.white_circle, this))
            } else if (i == areaList.size) {
                imageDot.setImageDrawable(WeatherResourceHelper.getDrawable(R.drawable.add, this))
            } else {
                imageDot.setImageDrawable(WeatherResourceHelper.getDrawable(R.drawable.grey_circle, this))
            }
        }
    }

    override fun onBackPressed() {
        // Only with this flag set can the add-city page handle back itself; if it returns true,
        // the activity stays open.
        if (WearFlags.BACK_PRESSED) {
            val fragment = fragmentMap?.get(getFragmentKey(0, currentCol))
            if (fragment is AddAreaFragment) {
                if (fragment.handleBackPress()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    /**
     * 更新定位城市信息
     */
    fun updateLocationInfo(areaInfo: AreaInfo) {
        // Only the list entry is replaced, and nothing else is updated: the adapter, the dots and
        // currentArea are left as they are.
        if (!areaList.isEmpty()) {
            areaList[0] = areaInfo
        }
    }

    /**
     * EventBus订阅者：接收城市变更（0=添加, 1=删除, 2=定位更新）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateCityInfo(value: AreaSelection?) {
        // Events with null values and type values other than 0, 1 and 2 are ignored; delivery runs
        // on the main thread, so the pager can be changed here directly.
        value?.let { selection ->
            when (selection.type) {
                0 -> {
                    // This is the index the new city takes: appended, or first for a location city.
                    pendingSwitchCol = if (selection.areaInfo.isLocation) 0 else areaList.size
                    addCity(selection.areaInfo)
                }
                1 -> removeCity(selection.areaInfo.cityId)
                2 -> refreshAutoLocation(selection.areaInfo)
            }
        }
    }

    /**
     * EventBus订阅者：空城市状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showWithNoArea(event: NoAreaFinishedEvent?) {
        Logger.debug("wearlog", "finishNoAreaMain")
        // A non-null event only hides the no-city layout; it does not reload the cities.
        if (event != null) {
            noCityLayout?.visibility = View.INVISIBLE
        }
    }

    private fun onWeatherReceived() {
    }

    private fun onDetailPageSelected() {
    }

    companion object {
        /** 无待处理的导航 */
        const val NAV_NONE = -1
        /** 切换到子页面前的延迟 */
        private const val DELAY_TO_SUB_PAGE = 600L

        /**
         * 将复杂功能类型映射为 GridPager 的行索引
         */
        private fun mapSubPageType(type: Int): Int = when (type) {
            // Example: type 203 gives row 3, which also sets pendingSubPage; type 202 gives row 2;
            // any other type gives row 0.
            202 -> 2
            203 -> 3
            else -> 0
        }

    }

}
