/*
 * Lists the weather alerts of the city named by the "city_id" extra in a horizontal
 * ScrollControlRecyclerView through AlertAdapter. setupList builds the list in onCreate and again
 * in onNewIntent, after the new intent is stored. Tapping an item toggles the adapter's
 * selectedPosition and moves the list children horizontally with scrollChildren.
 * dispatchTouchEvent enables swipe-back only when the list reports that it cannot scroll in
 * direction -1.
 */
package com.dradenix.wear.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.StatisticsManager
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.ToastHelper
import com.dradenix.wear.R
import com.dradenix.wear.adapter.AlertAdapter
import com.dradenix.wear.view.ScrollControlRecyclerView
import com.dradenix.weatherprovider.data.AlertList
import com.dradenix.weatherprovider.provider.WeatherProvider

class WeatherAlertActivity : WearBaseActivity() {

    private var recyclerView: ScrollControlRecyclerView? = null
    private var adapter: AlertAdapter? = null
    private val alerts = mutableListOf<AlertList.Alert>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.weather_alert_layout)
        setupList()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Needed because setupList reads the city id from intent; without it the old extra would
        // be reused.
        setIntent(intent)
        setupList()
    }

    private fun setupList() {
        recyclerView = findViewById<View>(R.id.weather_alert_lv) as? ScrollControlRecyclerView
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val cityId = intent.getIntExtra("city_id", -1)
        // With no id nothing is loaded, so alerts keep any earlier contents, and on a first run
        // adapter stays null and the calls below do nothing.
        if (cityId != -1) {
            val mDetail = WeatherProvider.getInstance().getWeather(cityId)?.mDetail
            val alertList = mDetail?.mAlertList
            if (alertList != null) {
                // An empty or null alert list shows a toast, reports result code 99 to the caller
                // and finishes.
                if (alertList.mAlert.isNullOrEmpty()) {
                    ToastHelper.showToast(R.string.alert_cancel)
                    setResult(99)
                    finish()
                } else {
                    alerts.clear()
                    alerts.addAll(alertList.mAlert)
                }
                // A new adapter is made on each call, which is why the selection and click
                // listener are set again below.
                adapter = AlertAdapter(alerts).also {
                    recyclerView?.adapter = it
                }
            }
        }
        // A single alert is preselected, and the click handler ignores taps, so it stays selected.
        if (alerts.size == 1) {
            adapter?.selectedPosition = 0
        }
        adapter?.refresh()
        adapter?.setOnItemClickListener(AlertAdapter.OnItemClickListener { view, position ->
            if (alerts.size == 1) {
                return@OnItemClickListener
            }
            // Falls back to 0 when there is no adapter.
            val previousSelectedPosition = adapter?.selectedPosition ?: 0
            // Tapping the selected item clears the selection to -1; tapping another selects it and
            // logs CLICKED_WARNING_INFO.
            if (adapter?.selectedPosition == position) {
                adapter?.selectedPosition = -1
            } else {
                adapter?.selectedPosition = position
                StatisticsManager.getInstance()
                    .onEvent(EVENT_TAG.CLICKED_WARNING_INFO)
            }
            scrollChildren(previousSelectedPosition, view, position)
            adapter?.refresh()
        })
    }

    /**
     * Example: screenWidth 400 and the tapped view's left edge at 150 give 20 - 150 = -130, so the
     * children shift 130 px left and that edge lands at x = 20. If the previous selection was the
     * item just before it, half a screen (200) is added, giving +70.
     */
    private fun scrollChildren(prePosition: Int, view: View?, position: Int) {
        val screenWidth: Int = DeviceTool.getScreenWidth()
        // location[0] holds the view's x on screen; it stays 0 when the view is null.
        val location = IntArray(2)
        view?.getLocationOnScreen(location)
        val scrollX = if (prePosition != -1 && prePosition == position - 1) {
            screenWidth / 20 - location[0] + screenWidth / 2
        } else {
            screenWidth / 20 - location[0]
        }
        recyclerView?.offsetChildrenHorizontal(scrollX)
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        // Checked only on ACTION_DOWN, so swipe-back is decided once at the start of each gesture.
        if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
            recyclerView?.let {
                setSwipeBackEnable(!it.canScrollInDirection(-1))
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }
}
