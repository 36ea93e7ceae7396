package android.support.wearable.complications;

import android.util.SparseArray;

/**
 * Stand-in for the wearable support library's ComplicationManager (the complication system is not
 * served): it keeps the data each complication was last given.
 */
public class ComplicationManager {
    private final SparseArray<ComplicationData> data = new SparseArray<>();

    public void updateComplicationData(int complicationId, ComplicationData data) {
        this.data.put(complicationId, data);
    }

    public void noUpdateRequired(int complicationId) {
    }

    public ComplicationData getComplicationData(int complicationId) {
        return data.get(complicationId);
    }
}
