/*
 * Gson-mapped response holding a status code, an error text and the list of background sources,
 * with keys taken from the SerializedName annotations. Getters and setters read and write the
 * fields directly, and toString prints all three.
 */
package com.dradenix.http.weatherbg.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherBGSourceList implements Serializable {

    @SerializedName("rc.c")
    private int stausCode;

    @SerializedName("rc.p")
    private String errorInfo;

    /**
     * Stays null when the JSON has no source_list key, so callers should check before iterating.
     */
    @SerializedName("source_list")
    private ArrayList<WeatherBGSourceListItem> sourceList;

    public int getStausCode() {
        return stausCode;
    }

    public void setStausCode(int stausCode) {
        this.stausCode = stausCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public ArrayList<WeatherBGSourceListItem> getSourceList() {
        return sourceList;
    }

    public void setSourceList(ArrayList<WeatherBGSourceListItem> sourceList) {
        this.sourceList = sourceList;
    }

    @Override
    public String toString() {
        return "WeatherBGSourceList{" +
                "stausCode=" + stausCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", sourceList=" + sourceList +
                '}';
    }
}
