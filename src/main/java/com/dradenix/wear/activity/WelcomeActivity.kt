/*
 * Launch screen that loads the saved areas, refreshes their weather and then hands off to the next
 * activity. Each resume first shows the agreement panel if the statement is not granted; otherwise
 * it runs the start chain. With saved areas the chain jumps straight on. Without them it goes
 * through the permission request (code 30), then the network check, then device registration if no
 * user id is stored, then the optional mobile-data dialog. Each successful path ends by posting
 * message 10, which handleMessage turns into startNextActivity. canRequestPermissions keeps
 * repeated resumes from starting the chain twice.
 */
package com.dradenix.wear.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.dradenix.areamanagement.AreaManager
import com.dradenix.areamanagement.entity.AreaInfo
import com.dradenix.http.weather.DeviceRegistrar
import com.dradenix.tool.ClickFilter
import com.dradenix.tool.DeviceTool
import com.dradenix.tool.permission.PermissionUtils
import com.dradenix.tool.log.Logger
import com.dradenix.tool.preferences.DefaultPrefer
import com.dradenix.tool.preferences.ProcessPrefer
import com.dradenix.tool.thread.ThreadUtils
import com.dradenix.wear.BuildConfig
import com.dradenix.wear.MJWearApplication
import com.dradenix.wear.R
import com.dradenix.weatherprovider.provider.WeatherProvider

class WelcomeActivity : FragmentActivity(), Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private var agree: Boolean = false
    private var loadingLogo: ImageView? = null
    private var ctaScrollView: ScrollView? = null
    private var networkErrorLayout: ConstraintLayout? = null
    private var loadingAnimation: Animation? = null

    private var hasShowGprsDialog: Boolean = false
    private var gprsDialog: AlertDialog? = null

    /**
     * Loaded once in initData. Null or empty means no area is saved yet, which decides both
     * whether the permission chain runs and which activity comes next.
     */
    private var areaList: List<AreaInfo>? = null

    /**
     * hasLocationPermissions requires all four, so a missing storage permission alone also
     * triggers the request.
     */
    private val permissionList = arrayListOf<String>(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Cleared while a permission request, registration or start is in flight, so a repeated
     * onResume cannot start a second one. It is set again when the result or message 10 arrives.
     */
    private var canRequestPermissions: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.i("WelcomeActivity", "onCreate")

        setContentView(R.layout.activity_welcome_layout)
        initData()
    }
    /**
     * Bound to the main looper with this activity as callback, so message 10 posted from the
     * registration worker thread is handled on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    override fun onDestroy() {
        super.onDestroy()
        Logger.i("WelcomeActivity", "onDestory")
        // Drops any pending message 10 so startNextActivity cannot run on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

    private fun initData() {
        loadingLogo = findViewById(R.id.loading_logo)

        hasShowGprsDialog = DefaultPrefer().getBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, false)

        areaList = AreaManager.loadAreas(applicationContext)
        refreshAreaWeather()
    }

    private fun refreshAreaWeather() {
        if (!areaList.isNullOrEmpty()) {
            for (areaInfo in areaList!!) {
                WeatherProvider.getInstance().refreshWeather(areaInfo.cityId)
            }
        }
    }

    /**
     * Runs the start chain: with no saved areas it shows the spinning logo and either requests
     * permissions or moves to the network check, otherwise it starts the next activity at once.
     */
    private fun checkPermissionsAndStart() {
        if (areaList.isNullOrEmpty()) {
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim)
            }
            // Clearing first restarts the animation from the beginning when onResume repeats.
            loadingLogo?.clearAnimation()
            loadingLogo?.visibility = View.VISIBLE
            loadingLogo?.startAnimation(loadingAnimation)
            if (canRequestPermissions) {
                if (hasLocationPermissions()) {
                    checkNetworkAndProceed()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canRequestPermissions = false
                    // Below API 23 permissions are granted at install, so only this branch asks.
                    // The answer comes back in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this, permissionList.toTypedArray(), 30)
                } else {
                    checkNetworkAndProceed()
                }
            }
        } else {
            startNextActivity(false)
        }
    }

    private fun doRegisterInBackground() {
        canRequestPermissions = false
        try {
            val resp = DeviceRegistrar().register()
            // A null or failed response leaves the stored user id unchanged, and the flow still
            // continues.
            if (resp != null && resp.OK()) {
                val userID = resp.userId
                ProcessPrefer().userID = userID
                Logger.i("WelcomeActivity", "register userId->$userID")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Posting in finally means the screen moves on 500 ms later even when register throws.
            handler.sendEmptyMessageDelayed(10, 500)
        }
    }

    private fun hasLocationPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionUtils.hasPermissions(this,
                    *permissionList.toTypedArray())
        }
        return true
    }

    /**
     * Three outcomes: no network shows the error panel, a missing user id starts registration,
     * otherwise the mobile-data prompt decides.
     */
    private fun checkNetworkAndProceed() {
        val isNetworkAvailable = DeviceTool.isNetworkAvailable()
        // Only the no-network stop leaves a retry to the next onResume.
        canRequestPermissions = !isNetworkAvailable
        if (!isNetworkAvailable) {
            loadingLogo?.setVisibility(View.GONE)
            loadingLogo?.clearAnimation()
            // A ViewStub can be inflated only once, so the null check makes later calls just show
            // the panel again.
            if (networkErrorLayout == null) {
                val viewstubNetwork = (findViewById<ViewStub>(R.id.viewstub_welcome_nonet))
                viewstubNetwork.inflate()
                networkErrorLayout = findViewById(R.id.rl_network_error)
            }
            networkErrorLayout?.visibility = View.VISIBLE
        } else if (userId.isEmpty()) {
            // Registration posts message 10 itself, so this path skips the mobile-data prompt.
            registerUser()
        } else {
            checkMobileDataPrompt()
        }
    }

    private fun registerUser() {
        ThreadUtils.execute(this::doRegisterInBackground)
    }

    /**
     * The agreement panel is inflated and wired on first use only. Later calls just make it
     * visible again.
     */
    private fun showAgreement() {
        if (ctaScrollView == null) {
            (findViewById<ViewStub>(R.id.viewstub_welcome_cta)).inflate()
            ctaScrollView = findViewById(R.id.sv_cta)
            findViewById<CheckBox>(R.id.checkbox_not_show_next_time).setOnCheckedChangeListener(this)
            findViewById<Button>(R.id.cancel).setOnClickListener(this)
            findViewById<Button>(R.id.confirm).setOnClickListener(this)
            var full: String = DeviceTool.getStringById(R.string.permission_content_tips)
            var colorSpan = SpannableStringBuilder(full)
            // The offsets are fixed character positions, so the tip string must be at least 105
            // characters long or setSpan throws IndexOutOfBoundsException.
            colorSpan.setSpan(AgreementClickSpan(), 99, 105, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val contentText: TextView? = findViewById(R.id.tv_first_run_agreement_content)
            if (contentText != null) {
                // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
                contentText.movementMethod = LinkMovementMethod.getInstance()
                contentText.setText(colorSpan)
            }
        }

        ctaScrollView?.visibility = View.VISIBLE
    }



    /**
     * 检查网络提示
     */
    private fun checkMobileDataPrompt() {
        // The prompt appears only on a mobile connection when it has not been accepted before.
        // Otherwise the flow proceeds after 500 ms.
        if (DeviceTool.isMobileConnected() && !hasShowGprsDialog) {
            // The built dialog is kept and reused, so one already showing is cancelled before
            // being shown again.
            if (gprsDialog?.isShowing == true) {
                gprsDialog?.cancel()
            }
            if (gprsDialog == null) {
                val builder = AlertDialog.Builder(this)
                builder.setCancelable(false)
                builder.setMessage(R.string.mobile_gprs_message)
                builder.setPositiveButton(R.string.confirm) { dialog, which ->
                    //保存不再提示
                    DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.HAS_SHOW_GPRS_DIALOG, true)
                    handler.sendEmptyMessageDelayed(10, 500)
                    dialog.cancel()
                }
                builder.setNegativeButton(R.string.refuse) { dialog, which ->
                    dialog.cancel()
                    // Refusing closes the welcome screen without starting another activity.
                    finish()
                }
                gprsDialog = builder.create()
            }
            gprsDialog?.show()
        } else {
            handler.sendEmptyMessageDelayed(10, 500)
        }

    }

    /**
     * Empty when no id is stored (ProcessPrefer reads "0" then), and empty triggers registration.
     */
    private val userId: String
        get() = ProcessPrefer().userID?.takeIf { it != "0" } ?: ""


    /**
     * Any denied permission skips the network check and registration and opens area management
     * with isCancel set to true.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 30) {
            canRequestPermissions = true
            var isAllGranted = true
            // 判断是否所有的权限都已经授予了
            for (grant in grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false
                    break
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了, 就检查网络
                checkNetworkAndProceed()
            } else {
                loadingLogo?.clearAnimation()
                startNextActivity(true)
            }
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what){
            10 -> {
                canRequestPermissions = true
                startNextActivity(false)
            }
        }
        // Returns true for every message, including any number other than 10.
        return true
    }

    /**
     * 如果定位权限取消，则传此参数
     */
    private fun startNextActivity(isCancel: Boolean) {
        loadingLogo?.clearAnimation()
        var intent: Intent
        // With no saved areas the area screen opens in first-run mode. isCancel tells it whether
        // permissions were denied.
        if (areaList.isNullOrEmpty()) {
            intent = Intent(this, AreaManagementActivity::class.java)
            intent.putExtra("isFirstRun", true)
            intent.putExtra("isCancel", isCancel)
        } else {
            intent = Intent(this, WeatherMainActivity::class.java)
            val complicationType = getIntent().getIntExtra("complication_type", -1)
            val aqiCity = getIntent().getIntExtra("aqi_city", -1)
            // The extras are forwarded only as a pair. For example, complication_type 2 without
            // aqi_city forwards neither.
            if (complicationType != -1 && aqiCity != -1) {
                intent.putExtra("complication_type", complicationType)
                intent.putExtra("aqi_city", aqiCity)
            }
        }
        startActivity(intent)
        // Finishing removes the welcome screen from the back stack.
        finish()
    }

    override fun onStop() {
        super.onStop()
        Logger.i("WelcomeActivity", "onStop")
        loadingLogo?.clearAnimation()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.i("WelcomeActivity", "onNewIntent")
        // Replacing the stored intent makes startNextActivity read the extras from the newest
        // launch.
        this.intent = intent
        // Hides the network error panel. The next onResume runs the checks again.
        networkErrorLayout?.visibility = View.GONE
    }

    /**
     * 隐私声明授权状态的存储
     */
    companion object {

        fun isStatementGranted(): Boolean {
            // The default compares two different literals, so it is false, and an unset key reads
            // as not granted.
            return DefaultPrefer().getBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, "70015" == "70016")
        }

        fun setStatementGrant(hasAgree: Boolean) {
            DefaultPrefer().putBoolean(DefaultPrefer.KeyConstant.STATEMENT_USER_GRANT, hasAgree)
        }
    }

    class AgreementClickSpan : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            ds.color = DeviceTool.getColorById(R.color.add_city_icon_bg)
            ds.isUnderlineText = true
        }

        override fun onClick(view: View) {
            Logger.i("WelcomeActivity", "clickSpan")
            // The BuildConfig flag chooses between the native privacy screen and the QR-code
            // privacy screen.
            if (BuildConfig.AGREEMENT_NATIVE) view.context.startActivity(Intent(view.context, PrivacyNativeActivity::class.java))
            else view.context.startActivity(Intent(view.context, PrivacyQrActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.i("WelcomeActivity", "onResume")
        // Checked on every resume, so the agreement panel returns until confirm saves the grant.
        if (!isStatementGranted()) {
            loadingLogo?.visibility = View.GONE
            showAgreement()
        } else {
            loadingLogo?.visibility = View.VISIBLE
            checkPermissionsAndStart()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Whatever the checkbox sets here is overwritten in onClick: confirm sets true and cancel
        // sets false before the value is used.
        agree = isChecked
    }

    override fun onClick(view: View?) {
        // ClickFilter drops clicks that come too close together, so one confirm cannot start the
        // chain twice.
        if (!ClickFilter.canClick()) return
        when (view?.id) {
            R.id.cancel -> {
                this.agree = false
                finish()
            }
            R.id.confirm -> {
                this.agree = true
                ctaScrollView?.visibility = View.GONE

                checkPermissionsAndStart()
                // The grant is saved right after the chain starts. The onResume that follows a
                // permission dialog therefore finds it granted and does not show the agreement
                // again, and canRequestPermissions stops that resume from sending a second
                // request.
                setStatementGrant(agree)
                // scheduleStatisticsReport is called only when the application object is an
                // MJWearApplication.
                if (application is MJWearApplication) {
                    (application as MJWearApplication).scheduleStatisticsReport()
                }
            }
        }
    }
}
