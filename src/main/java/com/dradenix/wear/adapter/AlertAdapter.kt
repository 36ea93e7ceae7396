/*
 * Lists weather alerts in a RecyclerView in which the row at selectedPosition uses a detail layout
 * and every other row uses a compact content layout. The constructor works out both row widths
 * once, from the screen width and the alert count. Each view holder copies its width when it is
 * created. Binding splits each alert's name into a title and a level and sets both icons through
 * WeatherResourceHelper; detail rows also get the content and a publish line. Taps on a row, and
 * single taps on a detail row's scroll view, go to the OnItemClickListener with a position; a new
 * selectedPosition shows only after refresh().
 */
package com.dradenix.wear.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.DeviceTool
import com.dradenix.wear.R
import com.dradenix.wear.util.WeatherResourceHelper
import com.dradenix.wear.view.MJScrollView
import com.dradenix.weatherprovider.data.AlertList
import java.text.SimpleDateFormat
import java.util.Date

/**
 * mAlertList.size is read in init to size the rows and again on every bind, but the widths are
 * worked out only once.
 */
class AlertAdapter(private val mAlertList: List<AlertList.Alert>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set through setOnItemClickListener; while it is null, every tap is dropped.
     */
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Row drawn with the detail layout; -1 matches no row, so all rows use the content layout
     * until a caller sets a position and calls refresh().
     */
    var selectedPosition = -1
    /**
     * Both are built in init and stay null for an empty list, where getItemCount is 0 and so no
     * holders are created.
     */
    private var contentLayoutParams: ConstraintLayout.LayoutParams? = null
    private var detailLayoutParams: ConstraintLayout.LayoutParams? = null

    inner class AlertContentViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleLayout: ConstraintLayout
        var alertIcon: ImageView
        var alertTitle: TextView
        var alertLevel: TextView
        var divider: ImageView

        /**
         * Reads back the position that onBindViewHolder stored in the view tag; it does nothing
         * when ClickFilter.canClick() is false or no listener is set.
         */
        private fun onItemClicked(adapter: AlertAdapter, v: View) {
            if (!ClickFilter.canClick()) return

            val adapterPosition = v.tag as Int
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener!!.onItemClick(v, adapterPosition)
            }
        }

        init {
            titleLayout = itemView.findViewById(R.id.alert_content_layout)
            // Each row gets its own LayoutParams of the shared size: ConstraintLayout keeps a view's
            // solver state in them.
            titleLayout.layoutParams = ConstraintLayout.LayoutParams(contentLayoutParams!!.width, contentLayoutParams!!.height)
            alertIcon = itemView.findViewById(R.id.weather_alert_icon)
            alertTitle = itemView.findViewById(R.id.weather_alert_title)
            alertLevel = itemView.findViewById(R.id.weather_alert_level)
            divider = itemView.findViewById(R.id.divider)
            itemView.setOnClickListener { view: View -> onItemClicked(this@AlertAdapter, view) }
        }
    }

    /**
     * Holder for the single row at selectedPosition; a tap on the row and a single tap on its
     * scroll view both reach the listener.
     */
    inner class AlertDetailViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var detailLayout: LinearLayout
        var alertIcon: ImageView
        var alertTitle: TextView
        var alertLevel: TextView
        var alertDetail: TextView
        var alertPublishInfo: TextView
        var divider: ImageView
        var scrollView: MJScrollView

        private fun onItemClicked(adapter: AlertAdapter, view: View) {
            if (!ClickFilter.canClick()) return

            val adapterPosition = view.tag as Int
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener!!.onItemClick(view, adapterPosition)
            }
        }

        /**
         * Unlike onItemClicked, this passes the scroll view itself, takes the position from
         * adapterPosition instead of the tag, and skips the ClickFilter check.
         */
        private fun onScrollTap(adapter: AlertAdapter, holder: AlertDetailViewHolder) {
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener!!.onItemClick(holder.scrollView, holder.adapterPosition)
            }
        }

        init {
            detailLayout = itemView.findViewById(R.id.alert_detail_layout)
            // Detail width is the full screen width for a single alert and nine tenths of it
            // otherwise, as set in init.
            detailLayout.layoutParams = ConstraintLayout.LayoutParams(detailLayoutParams!!.width, detailLayoutParams!!.height)
            alertIcon = itemView.findViewById(R.id.weather_alert_icon)
            alertTitle = itemView.findViewById(R.id.weather_alert_title)
            alertLevel = itemView.findViewById(R.id.weather_alert_level)
            alertDetail = itemView.findViewById(R.id.weather_alert_detail)
            alertPublishInfo = itemView.findViewById(R.id.weather_alert_publish_info)
            divider = itemView.findViewById(R.id.divider)
            itemView.setOnClickListener { view: View -> onItemClicked(this@AlertAdapter, view) }
            scrollView = itemView.findViewById(R.id.scrollview)
            scrollView.setOnSingelTapListener { onScrollTap(this@AlertAdapter, this@AlertDetailViewHolder) }
        }
    }

    override fun getItemCount(): Int {
        return mAlertList.size
    }

    /**
     * Only the row equal to selectedPosition gets SELECTED_ITEM_ID, so there is at most one detail
     * row, and none while it is -1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == selectedPosition) SELECTED_ITEM_ID else DEFAULT_ITEM_ID
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mAlertList.isEmpty()) return
        // The click handlers read this tag back to know which row was tapped.
        holder.itemView.tag = position
        val alert = mAlertList[position]
        // The last four characters of the name are shown as the level, the rest as the title
        var place = ""
        var level = ""
        // For an eight-character name such as ABCDEFGH, place is ABCD and level is EFGH; a name of
        // four or fewer characters leaves both empty.
        if (alert.mName.length > 4) {
            place = alert.mName.substring(0, alert.mName.length - 4)
            level = alert.mName.substring(alert.mName.length - 4)
        }
        if (holder is AlertContentViewHolder) {
            bindIcon(holder.alertIcon, alert)
            holder.alertTitle.text = place
            holder.alertLevel.text = level
            // The last row hides its divider and every other row shows it again, because a
            // recycled view keeps the visibility from its previous binding.
            if (position == mAlertList.size - 1) {
                holder.divider.visibility = View.GONE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
        } else if (holder is AlertDetailViewHolder) {
            bindIcon(holder.alertIcon, alert)
            holder.alertTitle.text = place
            holder.alertLevel.text = level
            holder.alertDetail.text = alert.mContent
            holder.alertPublishInfo.text = buildPublishInfo(holder.itemView.context, alert.mPublishSector, alert.mPublishTime)
            if (position == mAlertList.size - 1) {
                holder.divider.visibility = View.GONE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The type from getItemViewType picks the layout: SELECTED_ITEM_ID inflates the detail row and
     * any other value inflates the content row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = if (viewType == SELECTED_ITEM_ID) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.weather_alert_detail_item, parent, false)
            AlertDetailViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.weather_alert_content_item, parent, false)
            AlertContentViewHolder(view)
        }
        return holder
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * notifyDataSetChanged rebinds every row and makes RecyclerView call getItemViewType again, so
     * a changed selectedPosition swaps the layouts.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * The background is chosen from the alert's name and the foreground image from mIcon converted
     * to an Int.
     */
    private fun bindIcon(imageView: ImageView, alert: AlertList.Alert) {
        imageView.setBackgroundResource(WeatherResourceHelper.getAlertIcon(alert.mName))
        imageView.setImageResource(WeatherResourceHelper.getAlertDefaultIcon(alert.mIcon.toInt()))
    }

    @SuppressLint("SimpleDateFormat")
    private fun buildPublishInfo(context: Context, sector: String, publishTime: Long): String {
        return sector + SimpleDateFormat("MM'月'dd'日' HH:mm").format(Date(publishTime)) +
                context.resources.getString(R.string.publish)
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        private const val DEFAULT_ITEM_ID = 0
        private const val SELECTED_ITEM_ID = 1
        /**
         * Item count used once there are more than two alerts.
         */
        private const val DOUBLE_SHOW_ROW_COUNT = 2.5
    }

    /**
     * With a 400 px screen, five alerts give 400 / 2.5 = 160 px content rows and a 360 px detail
     * row; two alerts give 200 px rows and a 360 px detail row; one alert gives 400 px for both.
     */
    init {
        // At most 2.5 items share the screen width; a single alert's detail uses the full width
        var contentCount = mAlertList.size.toDouble()
        if (contentCount > 0) {
            if (contentCount > 2) contentCount = DOUBLE_SHOW_ROW_COUNT
            val screenWidth = DeviceTool.getScreenWidth()
            contentLayoutParams = ConstraintLayout.LayoutParams((screenWidth / contentCount).toInt(), ConstraintLayout.LayoutParams.MATCH_PARENT)
            detailLayoutParams = if (contentCount == 1.0) {
                ConstraintLayout.LayoutParams(screenWidth, ConstraintLayout.LayoutParams.MATCH_PARENT)
            } else {
                ConstraintLayout.LayoutParams(screenWidth * 9 / 10, ConstraintLayout.LayoutParams.MATCH_PARENT)
            }
        }
    }
}
