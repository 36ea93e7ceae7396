package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the wearable support library's ProviderUpdateRequester (the complication system is
 * not served): it broadcasts the request for the complication system, naming the provider.
 */
public class ProviderUpdateRequester {
    public static final String ACTION_REQUEST_UPDATE_ALL = "android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL";
    public static final String EXTRA_PROVIDER_COMPONENT = "android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT";

    private final Context context;
    private final ComponentName provider;

    public ProviderUpdateRequester(Context context, ComponentName provider) {
        this.context = context;
        this.provider = provider;
    }

    public void requestUpdateAll() {
        context.sendBroadcast(new Intent(ACTION_REQUEST_UPDATE_ALL).putExtra(EXTRA_PROVIDER_COMPONENT, provider));
    }
}
