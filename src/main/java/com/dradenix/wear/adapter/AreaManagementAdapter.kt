/*
 * Shows the area list as a RecyclerView. At most one row, mSelectPosition, is widened, indented
 * and given a delete button. The row whose name equals the add_city string shows the add layout
 * instead of the city info. updateItemWidths fills the shared width objects from the screen width
 * and the list size, then rebinds every row. It must run with a non-empty list before the first
 * bind, because onBindViewHolder dereferences mParamsNormal and mParamsSelect with !!. Row clicks
 * go to OnItemClickListener, and delete clicks go to mHandler as message 15.
 */
package com.dradenix.wear.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.statistics.EVENT_TAG
import com.dradenix.statistics.StatisticsManager
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.ToastHelper
import com.dradenix.wear.R
import com.dradenix.wear.util.WeatherResourceHelper
import com.dradenix.weatherprovider.data.Weather

/**
 * Area list for the management screen. The row at mSelectPosition is widened and shows a delete
 * button. Each row gets its own LayoutParams, since ConstraintLayout keeps a view's solver state in
 * them; the three shared objects hold the widths and the right margin that the rows take.
 */
class AreaManagementAdapter(
    private val mHandler: Handler,
    private val mAddAreaList: List<AreaInfo>,
    private val mAddAreaWeatherList: List<Weather?>
) : RecyclerView.Adapter<AreaManagementAdapter.AreaViewHolder>() {

    /**
     * Index of the selected row, where -1 means none. onBindViewHolder compares it with each bound
     * position, and updateItemWidths reads it to pick the selected width.
     */
    private var mSelectPosition = -1

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Holds the width of every unselected row. Its width is set only in updateItemWidths.
     */
    private var mParamsNormal: ConstraintLayout.LayoutParams? = null
    /**
     * Holds the selected row's width: MATCH_PARENT when row 0 is selected, otherwise screenWidth *
     * 8 / 9. Only its width and height are read; bind copies them into a fresh LayoutParams per
     * row.
     */
    private var mParamsSelect: ConstraintLayout.LayoutParams? = null
    /**
     * Copied from the first inflated holder's city_info_layout. Its right margin is the one that
     * updateItemWidths sets for the selected row.
     */
    private var mInfoParams: ConstraintLayout.LayoutParams? = null

    /**
     * Counts every entry, including one named like add_city, because that entry is drawn as a row
     * too.
     */
    override fun getItemCount(): Int {
        return mAddAreaList.size
    }

    fun getSelectionPosition(): Int{
        return mSelectPosition
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Stores the index without notifying, so rows keep their old layout until updateItemWidths or
     * a notify call rebinds them.
     */
    fun setSelectionPosition(mSelectPosition: Int) {
        this.mSelectPosition = mSelectPosition
    }

    override fun onBindViewHolder(
        holder: AreaViewHolder,
        position: Int
    ) {
        // The tag holds the position because the click listener, set once in the holder's init,
        // reads it back at click time.
        holder.itemView.tag = position

        val context = holder.itemView.context

        if (position == mSelectPosition) {
            // A new LayoutParams is built from the shared width and height, so no two rows hold
            // the same params object.
            holder.getAddAreaLayout()?.layoutParams = ConstraintLayout.LayoutParams(mParamsSelect!!.width, mParamsSelect!!.height)

            // The selected row is indented by 40 and takes the right margin of mInfoParams.
            (holder.getCityInfoLayout()?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.leftMargin = 40
                it.rightMargin = mInfoParams?.rightMargin ?: 0
                holder.getCityInfoLayout()?.layoutParams = it
            }
            holder.getDeleteCity()?.visibility = View.VISIBLE
            // The listener uses the position captured in this bind. Nothing is removed here: the
            // adapter clears the selection, sends message 15 to mHandler and logs the event,
            // leaving both lists as they are.
            holder.getDeleteCity()?.setOnClickListener {
                // The click goes ahead only when canClick() returns true.
                if (!ClickFilter.canClick()) {
                    return@setOnClickListener
                }

                val info = mAddAreaList.getOrNull(position)
                // A location entry gets a toast saying it can't be deleted. With two or fewer
                // entries, a toast asks to keep at least one city. With three entries, a
                // non-location row goes on to the handler.
                if (info?.isLocation == true) {
                    ToastHelper.showToast("定位城市不可删除")
                } else if (mAddAreaList.size > 2) {
                    // With the selection cleared, the next rebind shows no widened row, but
                    // nothing is redrawn until a notify call.
                    mSelectPosition = -1
                    mHandler.sendEmptyMessage(15)
                    StatisticsManager.getInstance().onEvent(EVENT_TAG.CLICKED_DELETE_BUTTON)

                } else {
                    ToastHelper.showToast("至少保留一个城市")
                }
            }
        } else {
            // Unselected rows take the width from updateItemWidths. For example, a 450-pixel
            // screen with three entries gives 450 / 3 = 150.
            holder.getAddAreaLayout()?.layoutParams = ConstraintLayout.LayoutParams(mParamsNormal!!.width, mParamsNormal!!.height)
            // Drops the margins the row may have had while it was selected.
            (holder.getCityInfoLayout()?.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.leftMargin = 0
                it.rightMargin = 0
                holder.getCityInfoLayout()?.layoutParams = it
            }
            // Hiding the button matters because a recycled view may have been the selected row
            // before.
            holder.getDeleteCity()?.visibility = View.GONE
        }

        // Only the last row hides its divider. INVISIBLE keeps the divider's space in the layout.
        if (position == mAddAreaList.size - 1) {
            holder.getDivider()?.visibility = View.INVISIBLE
        } else {
            holder.getDivider()?.visibility = View.VISIBLE
        }


        val info = mAddAreaList.getOrNull(position)

        // A row is the add entry when its name equals the add_city string. A null info, for a
        // position past the list, falls to the city branch and gets an empty name.
        if (context.resources.getString(R.string.add_city) == info?.cityName) {
            holder.getCityInfoLayout()?.visibility = View.GONE
            holder.getCityAddLayout()?.visibility = View.VISIBLE
        } else {
            holder.getCityInfoLayout()?.visibility = View.VISIBLE
            holder.getCityAddLayout()?.visibility = View.GONE
            bindWeatherIcon(position, holder)
            holder.getCityName()?.text = info?.cityName ?: ""
        }
    }

    private fun bindWeatherIcon(
        position: Int,
        holder: AreaViewHolder
    ) {
        // The weather list is indexed by the same position as the area list. When weather or its
        // detail is missing, the icon is cleared, so a recycled view shows no other city's icon.
        val weather = mAddAreaWeatherList.getOrNull(position)
        if (weather?.mDetail != null) {
            // The icon resource is chosen from the condition's mIcon together with whether the
            // detail reports day.
            val isDay = weather.mDetail.isDay()
            val icon =
                WeatherResourceHelper.getWeatherIcon(weather.mDetail.mCondition.mIcon, isDay)
            holder.getCityWeather()?.setBackgroundResource(icon)
        } else {
            holder.getCityWeather()?.background = null
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AreaViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.area_management_item, parent, false)
        return AreaViewHolder(view)
    }

    /**
     * Recomputes the shared widths from the screen width and the entry count, then rebinds all
     * rows. With an empty list the widths are left as they were and only the notify runs.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItemWidths() {
        val itemCount = mAddAreaList.size
        val screenWidth = DeviceTool.getScreenWidth()
        if (itemCount > 0) {
            if (mParamsNormal == null) {
                mParamsNormal =
                    ConstraintLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }

            // This is integer division: 450 / 4 = 112, and the leftover 2 pixels are dropped.
            mParamsNormal?.width = screenWidth / itemCount

            if (mParamsSelect == null) {
                mParamsSelect =
                    ConstraintLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            }

            // 有选中项时：第一项占满宽度，其它项为屏幕宽度的 8/9
            if (mParamsSelect != null && mSelectPosition != -1) {
                // When row 0 is selected, it spans the parent and the info right margin is
                // cleared. Any other selected row gets 8/9 of the screen (450 * 8 / 9 = 400) and a
                // right margin of 60 if it had none. The margin steps are skipped while no holder
                // has filled mInfoParams.
                if (mSelectPosition == 0) {
                    mParamsSelect!!.width = ViewGroup.LayoutParams.MATCH_PARENT
                    mInfoParams?.rightMargin = 0
                } else {
                    // A selected row past the first gets a 60 right margin on the info layout.
                    if (mInfoParams != null && mInfoParams!!.rightMargin == 0) {
                        // The 60 stays for every later non-zero selection and for no selection.
                        // Only selecting row 0 resets it to 0.
                        mInfoParams!!.rightMargin = 60
                    }

                    val selectWidth = screenWidth * 8 / 9
                    mParamsSelect!!.width = selectWidth
                }
            } else {
                // With no selection the selected width is still set, so a row selected later
                // through setSelectionPosition has a width to copy.
                val selectWidth = screenWidth * 8 / 9
                mParamsSelect?.width = selectWidth
            }
        }

        // Rebinds every row, so both the new widths and the current selection take effect.
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's views once and sets the row click listener once. onBindViewHolder works
     * through the getters.
     */
    inner class AreaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var cityWeather: ImageView? = null
        private var cityName: TextView? = null
        private var deleteCity: ImageView? = null
        private var divider: ImageView? = null

        private var addAreaLayout: ConstraintLayout? = null
        private var cityAddLayout: ConstraintLayout? = null
        private var cityInfoLayout: ConstraintLayout? = null

        init {
            addAreaLayout = itemView.findViewById(R.id.add_area_layout)
            cityAddLayout = itemView.findViewById(R.id.city_add_layout)
            cityInfoLayout = itemView.findViewById(R.id.city_info_layout)

            cityWeather = itemView.findViewById(R.id.city_weather)
            cityName = itemView.findViewById(R.id.city_name)

            deleteCity = itemView.findViewById(R.id.delete_city)
            divider = itemView.findViewById(R.id.divider)

            // Only the first holder created fills mInfoParams. The copy constructor makes a
            // separate object, so later margin changes to mInfoParams don't move that view. The
            // cast expects city_info_layout to sit in a ConstraintLayout.
            if (mInfoParams == null){
                mInfoParams = ConstraintLayout.LayoutParams(cityInfoLayout?.layoutParams as ConstraintLayout.LayoutParams)
            }

            itemView.setOnClickListener { v ->
                if (!ClickFilter.canClick()) {
                    return@setOnClickListener
                }

                // Reads the position stored by the latest bind of this view, so a recycled view
                // reports its current row.
                val position = itemView.tag as Int
                this@AreaManagementAdapter.mOnItemClickListener?.onItemClick(
                    v,
                    position
                )
            }
        }


        fun getAddAreaLayout(): ConstraintLayout? {
            return addAreaLayout
        }

        fun getCityAddLayout(): ConstraintLayout? {
            return cityAddLayout
        }

        fun getCityInfoLayout(): ConstraintLayout? {
            return cityInfoLayout
        }

        fun getCityName(): TextView? {
            return cityName
        }

        fun getCityWeather(): ImageView? {
            return cityWeather
        }

        fun getDeleteCity(): ImageView? {
            return deleteCity
        }

        fun getDivider(): ImageView? {
            return divider
        }

        fun setAddAreaLayout(addAreaLayout: ConstraintLayout?) {
            this.addAreaLayout = addAreaLayout
        }

        fun setCityAddLayout(cityAddLayout: ConstraintLayout?) {
            this.cityAddLayout = cityAddLayout
        }

        fun setCityInfoLayout(cityInfoLayout: ConstraintLayout?) {
            this.cityInfoLayout = cityInfoLayout
        }

        fun setCityName(cityName: TextView?) {
            this.cityName = cityName
        }

        fun setCityWeather(cityWeather: ImageView?) {
            this.cityWeather = cityWeather
        }

        fun setDeleteCity(deleteCity: ImageView?) {
            this.deleteCity = deleteCity
        }

        fun setDivider(divider: ImageView?) {
            this.divider = divider
        }
    }

    /**
     * Receives the clicked row view and the position it was last bound to.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
