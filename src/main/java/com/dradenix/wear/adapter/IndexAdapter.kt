/*
 * Shows index items in a RecyclerView in which the row at selectedPosition uses a detail layout
 * and all other rows use a compact info layout. init works out the widths once, from the screen
 * width and the list size, and each holder applies them when it is created. An info row shows
 * either an icon or a limit-number text, depending on mCode, and its text sizes depend on the
 * description's length. A detail row shows the icon, the description and the recommendation.
 * Clicks reach onItemClickListener with the row position, and a new selectedPosition takes effect
 * after refresh().
 */
package com.dradenix.wear.adapter

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.DeviceTool
import com.dradenix.wear.R
import com.dradenix.wear.util.WeatherResourceHelper
import com.dradenix.wear.view.AutoSplitTextView
import com.dradenix.wear.view.MJScrollView
import com.dradenix.weatherprovider.data.IndexList

class IndexAdapter(val mWeatherIndexInfoList: List<IndexList.Index>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and nullable; while it is null, row taps and scroll taps are dropped.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * -1 expands no row; to expand one, set a position and then call refresh().
     */
    var selectedPosition = -1
    /**
     * Info row size; every info holder is given this same object, not a copy of it.
     */
    var mTitleParams: ConstraintLayout.LayoutParams?
    private val detailLayoutParams: ConstraintLayout.LayoutParams

    companion object {
        private const val defaultItemID = 0
        private const val selectedItemID = 1
        private const val doubleShowRadio = 2.5
    }

    init {
        val screenWidth = DeviceTool.getScreenWidth()
        // At most 2.5 items share the screen width; an empty list counts as one item
        var itemCount = mWeatherIndexInfoList.size.toDouble()
        when {
            itemCount > 2 -> itemCount = doubleShowRadio
            itemCount == 0.0 -> itemCount = 1.0
        }
        mTitleParams = ConstraintLayout.LayoutParams((screenWidth / itemCount).toInt(), ConstraintLayout.LayoutParams.MATCH_PARENT)
        // With a 400 px screen: one item gives 400 px info rows, two give 200, three or more give
        // 400 / 2.5 = 160, and an empty list gives 400. The detail row is 360 px in every case.
        detailLayoutParams = ConstraintLayout.LayoutParams(screenWidth * 9 / 10, ConstraintLayout.LayoutParams.MATCH_PARENT)
    }

    /**
     * Compact row: it holds both an icon and a limit-number text in a scroll view, and
     * onBindViewHolder shows one or the other.
     */
    internal inner class IndexInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llInfo: ConstraintLayout
        var icon: ImageView
        var indexDes: TextView
        var indexName: TextView
        var tv_limitNum: TextView
        var sv_limit: ScrollView

        /**
         * Returns early when ClickFilter.canClick() is false; otherwise it reports the position
         * stored in the tag during binding.
         */
        private fun onItemClicked(adapter: IndexAdapter, v: View) {
            if (!ClickFilter.canClick()) {
                return
            }
            val adapterPosition = v.getTag() as Int
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener!!.onItemClick(v, adapterPosition)
            }
        }

        init {
            llInfo = itemView.findViewById(R.id.ll_info)
            llInfo.setLayoutParams(mTitleParams)

            icon = itemView.findViewById(R.id.iv_icon)
            indexDes = itemView.findViewById(R.id.indexDes)
            indexName = itemView.findViewById(R.id.indexName)
            tv_limitNum = itemView.findViewById(R.id.tv_limitNum)
            sv_limit = itemView.findViewById(R.id.sv_limitNum)
            itemView.setOnClickListener { v -> onItemClicked(this@IndexAdapter, v) }
        }
    }

    internal inner class IndexDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var llDetail: ConstraintLayout
        var iconDetail: ImageView
        var indexDesDetail: TextView
        var detail: AutoSplitTextView
        var scrollView: MJScrollView

        private fun onItemClicked(adapter: IndexAdapter, v: View) {
            if (!ClickFilter.canClick()) {
                return
            }

            val adapterPosition = v.getTag() as Int
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener!!.onItemClick(v, adapterPosition)
            }
        }

        /**
         * Passes the scroll view and takes the position from getAdapterPosition(), skipping the
         * ClickFilter check that row clicks go through.
         */
        private fun onScrollTap(adapter: IndexAdapter, holder: IndexDetailViewHolder) {
            if (adapter.onItemClickListener != null) {
                adapter.onItemClickListener!!.onItemClick(holder.scrollView, holder.getAdapterPosition())
            }
        }

        init {
            llDetail = itemView.findViewById(R.id.ll_detail)
            llDetail.setLayoutParams(detailLayoutParams)
            iconDetail = itemView.findViewById(R.id.iv_icon_detail)
            indexDesDetail = itemView.findViewById(R.id.indexDes_detail)
            detail = itemView.findViewById(R.id.index_detail)
            itemView.setOnClickListener { v -> onItemClicked(this@IndexAdapter, v) }
            scrollView = itemView.findViewById(R.id.scrollview)
            scrollView.setOnSingelTapListener { onScrollTap(this@IndexAdapter, this@IndexDetailViewHolder) }
        }
    }

    override fun getItemCount(): Int {
        return mWeatherIndexInfoList.size
    }

    /**
     * Only the row equal to selectedPosition uses the detail layout; every other row uses the info
     * layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == selectedPosition) {
            selectedItemID
        } else defaultItemID
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (mWeatherIndexInfoList.isEmpty()) {
            return
        }
        // The click handlers read this tag to find the row's position.
        holder.itemView.setTag(position)
        val context = holder.itemView.context
        if (holder is IndexInfoViewHolder) {
            val index: IndexList.Index = mWeatherIndexInfoList[position]
            // A description longer than four characters gets the smaller size, 24, and a 2 px top
            // padding on the name; a shorter or null description gets 28 and no padding.
            if (index.mDescription != null && index.mDescription!!.length > 4) {
                holder.indexDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, WeatherResourceHelper.pxToDp(context, 24f))
                holder.indexName.setPadding(0, 2, 0, 0)
            } else {
                holder.indexDes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, WeatherResourceHelper.pxToDp(context, 28f))
                holder.indexName.setPadding(0, 0, 0, 0)
            }
            holder.indexName.setText(if (index.mTitle == null) "" else index.mTitle)
            holder.indexDes.setText(if (index.mDescription == null) "" else index.mDescription)

            // mCode 1 swaps the icon for the limit-number text and its scroll view. INVISIBLE, not
            // GONE, keeps the hidden views' space, so the row keeps the same layout either way.
            if (index.mCode == 1) {
                holder.icon.setVisibility(View.INVISIBLE)
                holder.tv_limitNum.setVisibility(View.VISIBLE)
                holder.sv_limit.setVisibility(View.VISIBLE)
                // If the description or the recommendation equals the fixed text compared here, a
                // shorter fixed label is shown at size 36; otherwise the recommendation itself is
                // shown at size 50.
                if (index.mDescription == "不限行"
                        || index.mRecommend == "不限行") {
                    holder.tv_limitNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, WeatherResourceHelper.pxToDp(context, 36f))
                    holder.tv_limitNum.setText("不限")
                } else {
                    holder.tv_limitNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, WeatherResourceHelper.pxToDp(context, 50f))
                    holder.tv_limitNum.setText(if (index.mRecommend == null) "" else index.mRecommend)
                }
            } else {
                // Any other code shows the drawable for mCode and hides the limit views. Each
                // branch sets all three visibilities, because a recycled holder may last have been
                // bound by the other branch.
                holder.icon.setVisibility(View.VISIBLE)
                holder.tv_limitNum.setVisibility(View.INVISIBLE)
                holder.sv_limit.setVisibility(View.INVISIBLE)
                holder.icon.setImageDrawable(WeatherResourceHelper.getLifeIndexDrawable(index.mCode, context))
            }
        } else if (holder is IndexDetailViewHolder) {
            val index: IndexList.Index = mWeatherIndexInfoList[position]
            holder.indexDesDetail.setText(if (index.mDescription == null) "" else index.mDescription)
            // Same length rule as the info row, with sizes 28 and 32.
            if (index.mDescription != null && index.mDescription!!.length > 4) {
                holder.indexDesDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, WeatherResourceHelper.pxToDp(context, 28f))
            } else {
                holder.indexDesDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, WeatherResourceHelper.pxToDp(context, 32f))
            }
            holder.iconDetail.setVisibility(View.VISIBLE)
            holder.iconDetail.setImageDrawable(WeatherResourceHelper.getLifeIndexDrawable(index.mCode, context))
            // The detail text gets three quarters of the screen width, for example 300 px on a 400
            // px screen.
            holder.detail.setWidth(DeviceTool.getScreenWidth() * 3 / 4)
            holder.detail.setText(index.mRecommend)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder? = null
        // Only defaultItemID gives an info row; any other type gives a detail row.
        if (viewType == defaultItemID) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.index_info_item, parent, false)
            holder = IndexInfoViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.index_detail_item, parent, false)
            holder = IndexDetailViewHolder(view)
        }
        return holder!!
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * This is not a fun interface, so Kotlin callers implement it with an object expression rather
     * than a lambda.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }


}
