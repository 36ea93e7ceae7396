/*
 * Keeps a process-wide cache of pre-inflated views, keyed by city id: 16 day holders, 16 night
 * holders and 16 OtherView objects per city. preCreateViewControlInstance starts PreCreateTask on
 * a background thread. The task reads the city list and builds the first half of the cities, or
 * all of them when there are three or fewer, while holding LOCK. It hands the rest to a second
 * thread and then sets ready. The getters return a stored list only once ready is set and the city
 * has an entry, and null otherwise, so callers must be able to build views themselves.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradenix.areamanagement.AreaManager;
import com.dradenix.areamanagement.entity.AreaInfo;
import com.dradenix.tool.thread.ThreadPriority;
import com.dradenix.tool.thread.ThreadType;
import com.dradenix.tool.thread.ThreadUtils;
import com.dradenix.wear.R;
import com.dradenix.wear.holder.DayViewHolder;
import com.dradenix.wear.holder.NightViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CacheViewControlManager {
    public enum ControlType {
        ADView,
        BottomADView,
        FooterView,
        ForecastView,
        GapView,
        IndexView,
        MiddleADView,
        ShortInfoView,
        TwoDaysView
    }

    /**
     * Each map holds one list of 16 entries per city id. The lists are put and read only while
     * LOCK is held.
     */
    private SparseArray<List<DayViewHolder>> dayViews;
    private SparseArray<List<NightViewHolder>> nightViews;
    private SparseArray<List<OtherView>> twoDaysViews;

    private final static Object LOCK = new Object();

    private CacheViewControlManager() {
        ready = new AtomicBoolean(false);
        synchronized (LOCK) {
            nightViews = new SparseArray<>();
            dayViews = new SparseArray<>();
            twoDaysViews = new SparseArray<>();
        }
    }

    /**
     * The instance is created when SingletonHolder is first loaded, which happens on the first
     * call here. Class initialisation runs once, so concurrent first calls get the same object.
     */
    public static CacheViewControlManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CacheViewControlManager INSTANCE = new CacheViewControlManager();
    }

    /**
     * Becomes true once PreCreateTask has stored its own share of the cities. It is never set back
     * to false in this class.
     */
    private AtomicBoolean ready;

    public OtherView createOtherView(Context context) {
        return new OtherView(context);
    }

    /**
     * Returns the cached list itself, not a copy, so any change a caller makes to it is seen by
     * later callers for the same city.
     */
    public List<OtherView> getOtherViews(int cityId) {
        if (ready.get()) {
            synchronized (LOCK) {
                if (twoDaysViews != null) {
                    List<OtherView> views = twoDaysViews.get(cityId);
                    if (views != null) {
                        return views;
                    }
                }
            }
        }
        return null;
    }

    public DayViewHolder createDayView(Context context) {
        DayViewHolder holder = new DayViewHolder();
        // Inflated with no parent, so the caller attaches the layout to a container later. The
        // holder keeps the layout together with its icon and title views.
        holder.layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_day_view, null, false);
        holder.icon = holder.layout.findViewById(R.id.weather_icon_day_15);
        holder.title = holder.layout.findViewById(R.id.tv_week_day_15);
        return holder;
    }

    public List<DayViewHolder> getDayViews(int cityId) {
        if (ready.get()) {
            synchronized (LOCK) {
                if (dayViews != null) {
                    List<DayViewHolder> views = dayViews.get(cityId);
                    if (views != null) {
                        return views;
                    }
                }
            }
        }
        return null;
    }

    public NightViewHolder createNightView(Context context) {
        NightViewHolder holder = new NightViewHolder();
        holder.layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_night_view, null, false);
        holder.icon = holder.layout.findViewById(R.id.weather_icon_night_15);
        holder.title = holder.layout.findViewById(R.id.tv_aqi_night_15);
        return holder;
    }

    public List<NightViewHolder> getNightViews(int cityId) {
        if (ready.get()) {
            synchronized (LOCK) {
                if (nightViews != null) {
                    List<NightViewHolder> views = nightViews.get(cityId);
                    if (views != null) {
                        return views;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each call schedules a new task, and a later run replaces every city's lists with newly built
     * ones.
     */
    public void preCreateViewControlInstance(Context context) {
        ThreadUtils.execute(new PreCreateTask(context), ThreadType.NORMAL_THREAD, ThreadPriority.HIGH);
    }

    private class PreCreateTask implements Runnable {

        private Context context;

        public PreCreateTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // The whole first part is built under LOCK, so a getter called meanwhile blocks until
            // that part is stored and ready is set.
            synchronized (LOCK) {
                List<AreaInfo> areas = AreaManager.getAreaList(context);
                if (areas == null || areas.isEmpty()) {
                    return;
                }
                final int size = areas.size();
                int count = size;
                // Example: five cities give half 2, so the second thread builds indices 2 to 4 and
                // this thread builds 0 and 1. With three cities or fewer, count stays at size and
                // every city is built here.
                if (size > 3) {
                    // The second half of the cities is built on another thread
                    int half = size / 2;
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // These puts are not awaited. ready can be true before the second
                            // half is stored, and getters return null for those cities until then.
                            for (int i = half; i < size; i++) {
                                AreaInfo areaInfo = areas.get(i);
                                List<NightViewHolder> nights = new ArrayList<NightViewHolder>(16);
                                List<DayViewHolder> days = new ArrayList<DayViewHolder>(16);
                                List<OtherView> others = new ArrayList<OtherView>(16);
                                for (int j = 0; j < 16; j++) {
                                    NightViewHolder nightHolder = outer().createNightView(context);
                                    DayViewHolder dayHolder = outer().createDayView(context);
                                    OtherView otherView = outer().createOtherView(context);
                                    nights.add(nightHolder);
                                    days.add(dayHolder);
                                    others.add(otherView);
                                }
                                // The second thread inflates its views without the lock. It must
                                // wait here until the outer task releases LOCK before it can store
                                // a city.
                                synchronized (LOCK) {
                                    nightViews.put(areaInfo.cityId, nights);
                                    dayViews.put(areaInfo.cityId, days);
                                    twoDaysViews.put(areaInfo.cityId, others);
                                }
                            }
                        }
                    }, ThreadType.NORMAL_THREAD, ThreadPriority.HIGH);
                    count = half;
                }
                for (int i = 0; i < count; i++) {
                    AreaInfo areaInfo = areas.get(i);
                    List<NightViewHolder> nights = new ArrayList<NightViewHolder>(16);
                    List<DayViewHolder> days = new ArrayList<DayViewHolder>(16);
                    List<OtherView> others = new ArrayList<OtherView>(16);
                    for (int j = 0; j < 16; j++) {
                        NightViewHolder nightHolder = createNightView(context);
                        DayViewHolder dayHolder = createDayView(context);
                        OtherView otherView = createOtherView(context);
                        nights.add(nightHolder);
                        days.add(dayHolder);
                        others.add(otherView);
                    }
                    nightViews.put(areaInfo.cityId, nights);
                    dayViews.put(areaInfo.cityId, days);
                    twoDaysViews.put(areaInfo.cityId, others);
                }
                ready.set(true);
            }
        }

        /**
         * Gives the anonymous Runnable a named reference to the enclosing manager for its create
         * calls.
         */
        final CacheViewControlManager outer() {
            return CacheViewControlManager.this;
        }

    }


}
