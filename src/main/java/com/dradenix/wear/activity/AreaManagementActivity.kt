/*
 * Hosts two GridPagerFragments in one container: index 0 is the ManagedAreaFragment and index 1 is
 * the AddAreaFragment, tagged "0" and "1". The two are swapped by hide and show rather than
 * replace, and currentFragment tracks which one is visible. The "isFirstRun" extra picks the
 * starting page, changes how back works, and makes finish post FirstRunFinishedEvent. Choices made
 * on the pages leave through postAddAreaEvent and deleteCity, either as AreaSelection events on
 * the default EventBus or, on first run, by starting WeatherMainActivity.
 */
package com.dradenix.wear.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.tool.log.Logger
import com.dradenix.wear.R
import com.dradenix.wear.WearFlags
import com.dradenix.wear.area.AreaSelection
import com.dradenix.wear.area.FirstRunFinishedEvent
import com.dradenix.wear.fragment.AddAreaFragment
import com.dradenix.wear.fragment.GridPagerFragment
import com.dradenix.wear.fragment.ManagedAreaFragment
import org.greenrobot.eventbus.EventBus

class AreaManagementActivity : WearBaseActivity() {

    /**
     * Cleared at the start of every touch dispatch, so a true set through setItemDeleteEvent lasts
     * only until the next touch event.
     */
    private var itemDeleted = false

    private var currentFragment = 0
    private var isFirstRun = false
    /**
     * The order of this list matters: indexes 0 and 1 are hard-coded in initFragments and
     * switchFragment.
     */
    private val fragments = mutableListOf<GridPagerFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log("AreaManagementActivity", "onCreate")
        setContentView(R.layout.area_management_activity)
        initFragments()
    }

    private fun initFragments() {
        fragments.add(ManagedAreaFragment())
        fragments.add(AddAreaFragment())
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container, fragments[1], "1")
        transaction.add(R.id.container, fragments[0], "0")
        // Read while the transaction is still open, because it decides which fragment is hidden
        // and what arguments the add page gets.
        isFirstRun = this@AreaManagementActivity.intent.getBooleanExtra("isFirstRun", false)
        val isCancel = this@AreaManagementActivity.intent.getBooleanExtra("isCancel", false)
        if (isFirstRun) {
            currentFragment = 1
            val fragment = fragments[1]
            val bundles = Bundle()
            bundles.putBoolean("auto_location", isFirstRun)
            bundles.putBoolean("isCancel", isCancel)
            // The arguments are set before commit, so they are in place when the fragment is
            // attached.
            fragment.arguments = bundles
            transaction.hide(fragments[0])
            transaction.show(fragments[1])
        } else {
            currentFragment = 0
            transaction.hide(fragments[1])
            transaction.show(fragments[0])
        }
        transaction.commit()
        // Runs the commit at once, so findFragmentByTag("1") in onBackPressed and deleteCity can
        // find the fragment as soon as onCreate returns.
        supportFragmentManager.executePendingTransactions()
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent?): Boolean {
        itemDeleted = false
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun finish() {
        if (isFirstRun) {
            // Posted on every finish while in first-run mode, including the finish at the end of
            // postAddAreaEvent.
            EventBus.getDefault().post(FirstRunFinishedEvent())
        }
        Logger.log("AreaManagementActivity", "finish")
        super.finish()
    }

    override fun onBackPressed() {
        // When this flag is false, back always takes the default path.
        if (WearFlags.BACK_PRESSED) {
            val addAreaFragment = supportFragmentManager.findFragmentByTag("1") as? AddAreaFragment
            if (currentFragment == 1 && addAreaFragment != null) {
                // A true result means the add page consumed the back press itself.
                if (addAreaFragment.handleBackPress()) {
                    return
                }
                // On first run back leaves the activity; otherwise it returns to the managed list.
                if (isFirstRun) {
                    super.onBackPressed()
                } else {
                    switchFragment(0)
                }
                return
            }
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("AreaManagementActivity", "onDestroy")
    }

    fun postAddAreaEvent(areaInfo: AreaInfo?) {
        if (isFirstRun) {
            val intent = Intent(this@AreaManagementActivity, WeatherMainActivity::class.java)
            intent.putExtra("needUpdate", true)
            val bundle = Bundle()
            bundle.putSerializable("locationCity", areaInfo)
            // The key is spelled as it stands, and the receiving activity must read it the same
            // way.
            intent.putExtra("locationCityBundel", bundle)
            startActivity(intent)
        } else {
            // The code is 2 for a location area and 0 for any other area or a null one; deleteCity
            // uses 1.
            EventBus.getDefault().post(AreaSelection(areaInfo, if (areaInfo != null && areaInfo.isLocation) {
                2
            } else {
                0
            }))
        }
        // Both branches finish this activity, so it never stays open after an area is chosen.
        finish()
    }

    fun deleteCity(areaInfo: AreaInfo?) {
        EventBus.getDefault().post(AreaSelection(areaInfo, 1))
        // Only a deleted area whose cityId is -99 makes the add page call showNoLocationCity.
        if (areaInfo?.cityId == -99) {
            (supportFragmentManager.findFragmentByTag("1") as? AddAreaFragment)?.showNoLocationCity()
        }
    }

    fun setItemDeleteEvent(deleted: Boolean) {
        itemDeleted = deleted
    }

    /**
     * Changes only the index and does not show or hide any fragment, so it can drift from what is
     * on screen.
     */
    fun setCurrentFragment(index: Int) {
        currentFragment = index
    }

    /**
     * Any index other than 0 or 1 falls back to 0. Unlike initFragments, this commit is not forced
     * to run at once.
     */
    fun switchFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        when (index) {
            0 -> {
                currentFragment = 0
                transaction.hide(fragments[1])
                transaction.show(fragments[0])
            }
            1 -> {
                currentFragment = 1
                transaction.hide(fragments[0])
                transaction.show(fragments[1])
            }
            else -> {
                currentFragment = 0
                transaction.hide(fragments[1])
                transaction.show(fragments[0])
            }
        }
        transaction.commit()
    }

    fun getCurrentFragment(): Int {
        return currentFragment
    }

    val isItemDeleted: Boolean
        get() = itemDeleted
}
