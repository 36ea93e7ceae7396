/*
 * Gson-mapped entry of the background source list, with id, name and type each read as an int from
 * source_id, source_name and source_type. Each field has a plain getter and setter, and toString
 * prints all three values.
 */
package com.dradenix.http.weatherbg.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WeatherBGSourceListItem implements Serializable {
    /**
     * A key missing from the JSON leaves its field at 0.
     */
    @SerializedName("source_id")
    private int sourceID;
    @SerializedName("source_name")
    private int sourceName;
    @SerializedName("source_type")
    private int sourceType;

    public int getSourceID() {
        return sourceID;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    public int getSourceName() {
        return sourceName;
    }

    public void setSourceName(int sourceName) {
        this.sourceName = sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        return "WeatherBGSourceListItem{" +
                "sourceID=" + sourceID +
                ", sourceName=" + sourceName +
                ", sourceType=" + sourceType +
                '}';
    }
}
