package android.support.wearable.complications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the wearable support library's ComplicationProviderService (the complication system
 * is not served): the callbacks a provider gets. The host (a test or the start command) calls them
 * with a ComplicationManager.
 */
public abstract class ComplicationProviderService extends Service {

    public void onComplicationActivated(int complicationId, int type, ComplicationManager manager) {
    }

    public abstract void onComplicationUpdate(int complicationId, int type, ComplicationManager manager);

    public void onComplicationDeactivated(int complicationId) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
