/*
 * Shows a centered custom-view Toast with an optional icon and message, entering and leaving with
 * a scale-and-fade animation. Builder copies icon, message, duration and mode onto a new instance;
 * show inflates the view via createView, then schedules three posts on the static handler: display
 * plus entry animation after showDelay, exit animation at duration minus ANIM_DURATION, and cancel
 * at duration. A static showing flag spans all instances, so one tip runs at a time and calls made
 * meanwhile are dropped, not queued.
 */
package com.dradenix.tool.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.tool.R;

public class MJTipView {

    private Toast toast;


    private View view;

    private ImageView iconView;
    private TextView messageView;


    private int icon = -1;

    /**
     * MJTipView出现的时间
     */
    private   long duration = 3000;

    /**
     * MJTipView的提示信息
     */
    private String message;


    /**
     * MJTipView的显示模式，（成功、失败、警告、纯文字）
     */
    private TipMode mode = TipMode.SUCCESS;


    /**
     * 用于创建Toast和布局的上下文
     */
    private Context context;


    /**
     * Shared by all instances and replaced by each constructor with a Handler on the constructing
     * thread's Looper; posts already queued stay on the handler they were posted to.
     */
    private static Handler handler;

    /**
     * Cleared only by the cancel post after duration ms, so a long duration also holds back every
     * later tip.
     */
    private static volatile boolean showing = false;

    /**
     * Each mode's resIcon is the fallback when no positive explicit icon is set; TEXT hides the
     * icon altogether.
     */
    public enum TipMode {

        /**
         * 成功模式
         */
        SUCCESS(-1),
        /**
         * 失败模式
         */
        FAIL(-1),
        /**
         * 警告模式
         */
        WARNING(-1),
        /**
         * 没有图标，只有文字的模式
         */
        TEXT(-1);

        private TipMode(int resIcon) {
            this.resIcon = resIcon;
        }

        private int resIcon;

    }


    /**
     * 显示前的延迟时间
     */
    private long showDelay = 500;
    private static final int  ANIM_DURATION = 240;

    private static final float SCALE_BIG = 1.0f;
    private static final float SCALE_SMALL = 0.9f;
    private static final float SMALL_TEXT_SCALE = 0.7f;
    private static final float ALPHA_MAX = 1.0f;
    private static final float ALPHA_MIN = 0.0f;

    /**
     * Starts three parallel animators of ANIM_DURATION ms sharing one alpha holder, so they fade
     * together: the root view scales between from and to, while the message and, only if visible,
     * the icon scale between the text scales, e.g. 0.7 to 1.0 on entry.
     */
    private void animate(float from, float to, float fromAlpha, float toAlpha , float fromTextScale, float toTextScale) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", from, to);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", from, to);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", fromAlpha, toAlpha);

        PropertyValuesHolder smallScaleX = PropertyValuesHolder.ofFloat("scaleX", fromTextScale, toTextScale);
        PropertyValuesHolder smallScaleY = PropertyValuesHolder.ofFloat("scaleY", fromTextScale, toTextScale);

        Animator anim = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha);
        anim.setDuration(ANIM_DURATION);
        anim.start();
        Animator txtAnim = ObjectAnimator.ofPropertyValuesHolder(messageView, smallScaleX, smallScaleY, alpha);
        txtAnim.setDuration(ANIM_DURATION);
        txtAnim.start();
        if (iconView.getVisibility() == View.VISIBLE) {
            Animator iconAnim = ObjectAnimator.ofPropertyValuesHolder(iconView, smallScaleX, smallScaleY, alpha);
            iconAnim.setDuration(ANIM_DURATION);
            iconAnim.start();
        }
    }


    /**
     * 创建公用的view
     *
     * @return 返回View
     */
    @SuppressLint("ResourceType")
    private View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent since the Toast hosts it; view and messageView are set here,
        // before any post that animates them can run.
        view = inflater.inflate(R.layout.tipview_layout_common, null, false);

        iconView = (ImageView) view.findViewById(R.id.image_view_icon);

        messageView = (TextView) view.findViewById(R.id.text_view_message);

        if (TextUtils.isEmpty(message)) {// 没有提示信息时让text不可见
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }


        if (mode == TipMode.TEXT) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // The default icon of -1 fails icon > 0, so the mode's resIcon is used.
            iconView.setImageResource(icon > 0 ? icon : mode.resIcon);
        }

        return view;
    }


    /**
     * 显示MJTipView
     */
    public void show() {
        //避免多个同时显示
        if (showing) {
            return;
        }
        showing = true;

        toast = new Toast(context);
        // Only API 24 and 25 get the handler wrapper from ToastPatcher.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1){
            ToastPatcher.patch(toast);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(createView());
        // The cancel post below cancels the toast after duration ms regardless of this length.
        toast.setDuration(Toast.LENGTH_LONG);

        // duration后关闭View
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (null != toast) {
                    toast.cancel();
                }
            }
        }, duration);

        // close之前播个动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With the default 3000 ms duration this starts at 2760 ms and ends just as the
                // cancel post fires at 3000.
                if (null != view) {
                    animate(SCALE_BIG, SCALE_SMALL, ALPHA_MAX,ALPHA_MIN, SCALE_BIG, SMALL_TEXT_SCALE);
                }
            }
        }, duration - ANIM_DURATION);

        //延迟showDelay后再显示，并播放出现动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With defaults the tip appears at 500 ms, so it stays visible for about 2500 ms.
                toast.show();
                if (null != view) {

                    animate(SCALE_SMALL, SCALE_BIG, ALPHA_MIN,ALPHA_MAX,SMALL_TEXT_SCALE, SCALE_BIG);
                }
            }
        }, showDelay);
    }

    /**
     * 设置duration.
     *
     * @param duration the duration to set
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Sets the icon.
     *
     * @param icon the new icon
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Sets the message.
     *
     * @param message the new message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets the mode.
     *
     * @param mode the new mode
     */
    public void setShowMode(TipMode mode) {
        this.mode = mode;
    }

    /**
     * new Handler() needs a Looper on the calling thread, so instances must be built on such a
     * thread, such as the main thread.
     */
    private MJTipView(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public static class Builder {
        private int icon = -1;
        private MJTipView tipView;
        private long duration = 3000;
        private String message;
        private TipMode mode = TipMode.SUCCESS;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public MJTipView build() {
            tipView = new MJTipView(context);
            tipView.setIcon(icon);
            tipView.setMessage(message);
            tipView.setDuration(duration);
            tipView.setShowMode(mode);
            return tipView;

        }

        public Builder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder withMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Builds a fresh instance each call; the static showing flag still drops it while another
         * tip is up.
         */
        public void show() {
            this.build().show();
        }


        public Builder withMode(MJTipView.TipMode mode) {
            this.mode = mode;
            return this;
        }

    }
}
