/*
 * Shows a weather's index entries as a horizontal list, plus a line of text with two tappable
 * links to the privacy and agreement screens. The weather passed to newInstance is stored in the
 * arguments and read back in onCreateView. onCreateView builds the views and then calls fillData,
 * which attaches a fresh IndexAdapter. The pager drives horizontal scrolling through onScroll, and
 * scrollToCurrentIndex moves the list to the entry with code 26. Item taps go to
 * IndexItemClickListener, which toggles the adapter's selection, shifts the children so the tapped
 * item sits near the left edge, and logs a click event.
 */
package com.dradenix.wear.fragment

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dradenix.statistics.StatisticsManager
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.log.Logger
import com.dradenix.wear.R
import com.dradenix.wear.WearFlags
import com.dradenix.wear.activity.AgreementNativeActivity
import com.dradenix.wear.activity.PrivacyNativeActivity
import com.dradenix.wear.activity.PrivacyQrActivity
import com.dradenix.wear.adapter.IndexAdapter
import com.dradenix.wear.util.ClickEventMapper
import com.dradenix.wear.view.ScrollControlRecyclerView
import com.dradenix.wear.view.ScrollGridViewPager
import com.dradenix.weatherprovider.data.IndexList
import com.dradenix.weatherprovider.data.Weather

class IndexFragment : GridPagerFragment(), ScrollGridViewPager.Listener {

    private var recyclerView: ScrollControlRecyclerView? = null
    /**
     * Holds the list last given to the adapter. The click listener indexes into it, so it must
     * stay the same list the adapter shows.
     */
    private var indexItems: List<IndexList.Index> = ArrayList()

    override fun onScroll(progress: Float): Boolean {
        // Progress is truncated to whole pixels, so any fraction is dropped. The method returns
        // false in every case.
        recyclerView?.scrollBy(progress.toInt(), 0)
        return false
    }

    override fun fillData(weatherData: Weather?) {
        val weatherDetail = weatherData?.mDetail
        val indexList = weatherDetail?.mIndexList
        // If the weather, its detail, its index list or its entry list is null, nothing changes
        // and the old adapter stays.
        if (indexList?.mIndex != null) {
            indexItems = indexList.mIndex
            Logger.d("syf", "${indexItems.size}:$indexList")
            // A new adapter is made on each call, so any earlier selection is lost. The listener
            // is then attached to that same adapter.
            val adapter = IndexAdapter(this.indexItems)
            recyclerView?.adapter = adapter
            adapter.onItemClickListener = IndexItemClickListener(adapter, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_indexinfo, container, false)
        // initViews must come first, because fillData sets the adapter on the recycler view that
        // initViews finds.
        initViews(view)
        fillData(arguments?.getSerializable("CityWeatherInfo") as Weather?)
        return view
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.listview)
        recyclerView?.layoutManager = LinearLayoutManager(activity).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        val tvAgreement = view.findViewById<TextView>(R.id.tv_agreement)
        val llIndexList = view.findViewById<LinearLayout>(R.id.ll_indexlist)
        // 通过反射改写列表的 mGroupFlags
        recyclerView?.let { clearGroupFlags(it) }

        // The two spans below use fixed character ranges, 0 to 5 and 9 to 13, so they must match
        // the wording of this string. A string shorter than 13 characters makes setSpan throw.
        val spannableString = SpannableStringBuilder(DeviceTool.getStringById(R.string.agreement_and_privacy))

        val mPrivacyClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                // The privacy link does nothing once the fragment is detached.
                // WearFlags.AGREEMENT_NATIVE picks between the native privacy screen and the QR
                // privacy screen.
                if (activity != null) {
                    if (WearFlags.AGREEMENT_NATIVE) {
                        view.context.startActivity(Intent(view.context, PrivacyNativeActivity::class.java))
                    } else {
                        view.context.startActivity(Intent(view.context, PrivacyQrActivity::class.java))
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = DeviceTool.getColorById(R.color.add_city_icon_bg)
                ds.isUnderlineText = true
            }
        }
        spannableString.apply {
            // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the range joins the span and
            // text inserted at its end does not.
            setSpan(mPrivacyClick, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        val mAgreementClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                view.context.startActivity(Intent(activity, AgreementNativeActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = DeviceTool.getColorById(R.color.add_city_icon_bg)
                ds.isUnderlineText = true
            }
        }
        spannableString.apply {
            setSpan(mAgreementClick, 9, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        }
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance();
        tvAgreement.text = spannableString;
    }

    private fun clearGroupFlags(o: Any) {
        try {
            // The field is found only if it is declared exactly three levels above the runtime
            // class. Any exception is printed and the flags stay as they were.
            val fields = o.javaClass.superclass.superclass.superclass.declaredFields
            for (field in fields) {
                if (field.name == "mGroupFlags") {
                    field.isAccessible = true
                    val gf: Int = field.get(o) as Int
                    // The mask clears the three lowest bits of the flags and keeps all others.
                    field.set(o, gf and 0x7.inv())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPageReset() {
        //none
    }

    fun scrollToCurrentIndex() {
        // Returns early if there is no recycler view, the list is empty or the adapter has no
        // title layout params.
        val recyclerView = this.recyclerView ?: return
        val indexAdapter = recyclerView.adapter as IndexAdapter
        val indexList: List<IndexList.Index> = indexAdapter.mWeatherIndexInfoList
        if (indexList.isEmpty()) {
            return
        }
        val layoutParams: ViewGroup.LayoutParams = indexAdapter.mTitleParams ?: return
        var currentIndex = 0
        // The loop keeps the last entry with code 26, so with duplicates the later one wins. With
        // no match, currentIndex stays 0.
        for (i in indexList.indices) {
            val index: IndexList.Index = indexList[i]
            if (index.mCode == 26) {
                currentIndex = i
            }
        }
        val unitWidth = layoutParams.width
        // Nothing scrolls if the target is the first entry or the width is 0. For example, index 3
        // with width 120 scrolls 360 pixels.
        if (currentIndex == 0 || unitWidth == 0) {
            return
        }
        // The scroll runs 300 ms later, posted on the view's message queue.
        recyclerView.postDelayed({ scrollToOffset(currentIndex, unitWidth) }, 300L)
    }

    private fun scrollToOffset(index: Int, unitWidth: Int) {
        recyclerView?.smoothScrollBy(index * unitWidth, 0)
    }

    companion object {

        /**
         * The weather is stored under the key CityWeatherInfo, which onCreateView reads back.
         */
        fun newInstance(weatherData: Weather?): IndexFragment {
            return IndexFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("CityWeatherInfo", weatherData)
                }
            }
        }
    }

    /**
     * Reads the fragment's indexItems and recyclerView directly, so it relies on them matching the
     * adapter it was built with.
     */
    private class IndexItemClickListener constructor(private val adapter: IndexAdapter, private val fragment: IndexFragment) :
            IndexAdapter.OnItemClickListener {

        override fun onItemClick(view: View, position: Int) {
            // Tapping the already selected item clears the selection to -1, then only refreshes.
            if (adapter.selectedPosition == position) {
                adapter.selectedPosition = -1
            } else {
                // A position outside indexItems leaves the selection unchanged.
                if (position <= -1 || position >= fragment.indexItems.size) {
                    adapter.refresh()
                    return
                }
                val selectCode = fragment.indexItems[position].mCode
                // 编码为 1 和 2 的指数不响应选中
                if (selectCode == 1 || selectCode == 2) {
                    adapter.refresh()
                    return
                }
                val lastPosition = adapter.selectedPosition
                adapter.selectedPosition = position
                val locationOnScreen = IntArray(2)
                view.getLocationOnScreen(locationOnScreen)
                val screenWidth = DeviceTool.getScreenWidth()
                val detailTvWidth = screenWidth / 2

                // The shift moves the tapped view's left edge to one twentieth of the screen
                // width. If the previous selection was the item just to its left, half a screen is
                // added. For a 400-pixel screen and a view at x 250, the shift is 20 - 250 = -230,
                // or -30 with that neighbour selected.
                var scrollDis = screenWidth / 20 - locationOnScreen[0]
                if (lastPosition != -1 && lastPosition == position - 1) {
                    scrollDis += detailTvWidth
                }
                fragment.recyclerView?.offsetChildrenHorizontal(scrollDis)
                // The event is logged only when an item becomes selected, not when a selection is
                // cleared.
                StatisticsManager.getInstance().onEvent(ClickEventMapper.getClickEventTag(fragment.indexItems[position].mCode))
            }
            // Refresh runs after a new selection and after a cleared one.
            adapter.refresh()
        }
    }
}
