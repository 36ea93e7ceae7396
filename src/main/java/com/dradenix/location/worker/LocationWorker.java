package com.dradenix.location.worker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradenix.location.LocateCallback;
import com.dradenix.location.entity.LocationEntity;
import com.dradenix.location.entity.MJLocation;
import com.dradenix.location.options.LocationOptions;
import com.dradenix.location.options.MJLocationOptions;

/**
 * Base of the workers, whose locator takes options O and gives results T. execute converts the
 * options, arms the timeout and starts the locator; each result is converted to an MJLocation and
 * reported as a success when its error code is 0. A worker that gives no result within the timeout
 * is cancelled and reports ERROR_TIMEOUT.
 * <p>
 * The workers name the same steps in two ways: createEntity / createResultParser, createOptions /
 * createOptionsParser, start / locate, removeTimeout / stopTimers, timeout / locationTimeout.
 */
public abstract class LocationWorker<O, T> {
    private static final int ERROR_TIMEOUT = 5;

    protected long timeout = 20000L;
    protected long locationTimeout = timeout;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    public interface LocatedCallback<T> {
        void onLocated(T result);

        void onOtherDataReady(T result);
    }

    /**
     * Callbacks and the timeout run on the looper of the calling thread (the main looper if it has
     * none).
     */
    public void execute(Context context, final LocateCallback callback, MJLocationOptions options) {
        final LocationEntity<T> entity = createEntity();
        timeoutHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                cancel();
                MJLocation location = new MJLocation("timeout");
                location.setErrorCode(ERROR_TIMEOUT);
                location.setErrorInfo("location timeout over:" + timeout);
                callback.onLocateError(location);
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeout);
        locate(context, new LocatedCallback<T>() {
            @Override
            public void onLocated(T result) {
                removeTimeout();
                MJLocation location = entity.convert(result);
                if (location != null && location.getErrorCode() == 0) {
                    callback.onLocateSuccess(location);
                } else {
                    callback.onLocateError(location);
                }
            }

            @Override
            public void onOtherDataReady(T result) {
                callback.onOtherDataReady(entity.convert(result));
            }
        }, createOptions().convert(options));
    }

    public void locate(Context context, LocatedCallback<T> callback, O options) {
        start(context, callback, options);
    }

    public void start(Context context, LocatedCallback<T> callback, O options) {
    }

    public abstract void cancel();

    protected LocationEntity<T> createEntity() {
        return createResultParser();
    }

    protected LocationEntity<T> createResultParser() {
        return null;
    }

    protected LocationOptions<O> createOptions() {
        return createOptionsParser();
    }

    protected LocationOptions<O> createOptionsParser() {
        return null;
    }

    protected void removeTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutTask);
        }
    }

    protected void stopTimers() {
        removeTimeout();
    }

    /**
     * Gives the server query its own timeout.
     */
    protected void resetLbs() {
        removeTimeout();
        timeoutHandler.postDelayed(timeoutTask, locationTimeout);
    }
}
