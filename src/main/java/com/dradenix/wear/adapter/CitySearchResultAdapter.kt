/*
 * Backs a list of city search results. Each row shows name, pname and counname joined by commas,
 * colored by whether the entry's id is in selectedIds. updateData, addData and clearData change
 * the rows and each calls notifyDataSetChanged so getView runs again. getView reuses row views
 * through a ViewHolder kept in the view's tag.
 */
package com.dradenix.wear.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dradenix.http.ugc.bean.CitySearchResultData
import com.dradenix.wear.R

class CitySearchResultAdapter: BaseAdapter() {

    /**
     * Rows in display order. getItem and getView index this list directly by position.
     */
    private val cityResults: MutableList<CitySearchResultData> = ArrayList()

    /**
     * With clear false the new data is appended after the existing rows. With true the old rows
     * are dropped first.
     */
    fun updateData(data: List<CitySearchResultData>, clear: Boolean) {
        if (clear) cityResults.clear()
        cityResults.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: CitySearchResultData) {
        cityResults.add(data)
        notifyDataSetChanged()
    }

    fun clearData() {
        cityResults.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, so later updates show up in what the caller holds.
     */
    fun getData(): List<CitySearchResultData> {
        return cityResults
    }

    private val selectedIds: MutableList<Int> = ArrayList()

    fun isIdSelected(id: Int): Boolean{
        return selectedIds.contains(id)
    }

    override fun getCount(): Int {
        return cityResults.size
    }

    override fun getItem(position: Int): Any {
        return cityResults[position]
    }

    override fun getItemId(position: Int): Long {
        // The row position serves as the id, so ids follow positions rather than entries.
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var view: View?
        val holder: ViewHolder
        // A new row view stores its holder in the tag, and a reused view reads the holder back
        // from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.city_search_result_item, parent, false)

            holder = ViewHolder()
            holder.setTextView(view.findViewById<TextView>(R.id.search_city_name) as TextView)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        // Rows are filled only while results exist. Otherwise the view keeps whatever text it
        // already had.
        if (cityResults.isNotEmpty()) {
            val name = cityResults[position].name
            val pname = cityResults[position].pname
            val counname = cityResults[position].counname
            val id = cityResults[position].id

            val buffer = StringBuffer()
            // Each part is added only if the part before it is present. For example, name "A",
            // pname empty and counname "C" give "A", and an empty name gives an empty label.
            if (!TextUtils.isEmpty(name)) {
                buffer.append(name)
                if (!TextUtils.isEmpty(pname)) {
                    buffer.append(",")
                    buffer.append(pname)
                    if (!TextUtils.isEmpty(counname)) {
                        buffer.append(",")
                        buffer.append(counname)
                    }
                }
            }

            // An id found in selectedIds gets the add_city_icon_bg color; every other row is
            // white.
            if (isIdSelected(id)) {
                holder.getTextView()?.setTextColor(ContextCompat.getColor(parent.context, R.color.add_city_icon_bg))
            } else {
                holder.getTextView()?.setTextColor(ContextCompat.getColor(parent.context, R.color.white))
            }

            holder.getTextView()?.text = buffer.toString()
        }
        return view
    }

    class ViewHolder {
        private var textView: TextView? = null

        fun getTextView(): TextView? {
            return textView
        }

        fun setTextView(textView: TextView?) {
            this.textView = textView
        }
    }
}
