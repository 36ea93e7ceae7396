/*
 * Shows air-quality details for one city, whose id arrives as the "aqi_city" extra that start()
 * puts into the launch intent. onCreate and onNewIntent both read that id and call refreshViews,
 * which fetches the Weather from the WeatherProvider singleton and fills the views. bindViews must
 * run before refreshViews, because until then the view fields are null and every safe call on them
 * skips its update. A value of zero or below counts as no reading, and the screen then shows
 * placeholders.
 */
package com.dradenix.wear.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradenix.wear.R
import com.dradenix.wear.util.AqiResources
import com.dradenix.weatherprovider.data.Weather
import com.dradenix.weatherprovider.provider.WeatherProvider

class AqiActivity : WearBaseActivity() {

    private var cityText: TextView? = null
    private var aqiText: TextView? = null
    private var levelIcon: ImageView? = null
    private var levelText: TextView? = null
    private var masksText: TextView? = null
    private var sportText: TextView? = null

    /**
     * -1 is the default when the extra is absent, and it is passed to getWeather as it stands.
     */
    private var cityId: Int = -1
    private var weather: Weather? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cityId = intent.getIntExtra("aqi_city", -1)
        setContentView(R.layout.activity_aqi_layout)
        bindViews()
        refreshViews()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Reads from the new intent parameter; the activity's own intent is not replaced here.
        cityId = intent.getIntExtra("aqi_city", -1)
        refreshViews()
    }

    private fun bindViews() {
        this.cityText = findViewById<View>(R.id.tv_aqi_city) as? TextView
        this.aqiText = findViewById<View>(R.id.tv_aqi_num) as? TextView
        this.levelIcon = findViewById<View>(R.id.iv_aqi_level_icon) as? ImageView
        this.levelText = findViewById<View>(R.id.tv_aqi_level) as? TextView
        this.masksText = findViewById<View>(R.id.tv_aqi_masks) as? TextView
        this.sportText = findViewById<View>(R.id.tv_aqi_sport) as? TextView
    }

    /**
     * Turns null or empty into ""; any other string passes through unchanged.
     */
    private fun emptyIfNull(s: String?): String {
        return if (TextUtils.isEmpty(s)) "" else s.orEmpty()
    }

    private fun refreshViews() {
        weather = WeatherProvider.getInstance().getWeather(cityId)
        // Without a detail the method returns before touching any view, so views keep the layout
        // defaults or the values from an earlier refresh.
        if (weather?.mDetail == null) {
            return
        }
        if (weather?.isLocation == true) {
            (findViewById<View>(R.id.iv_aqi_location) as? ImageView)?.visibility = View.VISIBLE
        } else {
            (findViewById<View>(R.id.iv_aqi_location) as? ImageView)?.visibility = View.GONE
        }
        cityText?.text = emptyIfNull(weather?.mDetail?.mCityName)
        // A missing aqi stops after the location icon and city name are set.
        val aqi = weather?.mDetail?.mAqi ?: return
        // For example, mValue 0 shows "--", uses level 1 for the background and icon, and sets all
        // three text lines to R.string.empty.
        val noReading = aqi.mValue <= 0
        aqiText?.text = if (noReading) "--" else aqi.mValue.toString()
        // The forced level 1 only feeds the two drawables; the texts below read aqi.mLevel only
        // when there is a reading.
        val level = if (noReading) 1 else aqi.mLevel
        (findViewById<View>(R.id.ll_aqi_level) as? LinearLayout)
            ?.setBackgroundResource(AqiResources.getAqiIconAlt(level))
        levelIcon?.setImageResource(AqiResources.getPmIcon(level))
        levelText?.setText(if (noReading) R.string.empty else AqiResources.getPmDescribeText(aqi.mLevel))
        masksText?.setText(if (noReading) R.string.empty else AqiResources.getPmMasksText(aqi.mLevel))
        sportText?.setText(if (noReading) R.string.empty else AqiResources.getPmSportText(aqi.mLevel))
    }

    companion object {
        fun start(context: Context, cityId: Int) {
            val intent = Intent(context, AqiActivity::class.java)
            intent.putExtra("aqi_city", cityId)
            context.startActivity(intent)
        }
    }
}
