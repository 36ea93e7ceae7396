/*
 * Gson-mapped response holding a status code, an error text and a list of picture items, each read
 * from the JSON key named in its SerializedName annotation. Plain getters and setters expose the
 * three fields, and toString prints all of them.
 */
package com.dradenix.http.weatherbg.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherBGSourceDetail implements Serializable {
    /**
     * Gson reads the key "rc.c" literally as one dotted name, not as a nested path.
     */
    @SerializedName("rc.c")
    private int stausCode;

    @SerializedName("rc.p")
    private String errorInfo;

    @SerializedName("picture_list")
    private ArrayList<WeatherBGSourceDetailItem> imageList;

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

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public ArrayList<WeatherBGSourceDetailItem> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<WeatherBGSourceDetailItem> imageList) {
        this.imageList = imageList;
    }

    @Override
    public String toString() {
        return "WeatherBGSourceDetail{" +
                "stausCode=" + stausCode +
                ", errorInfo='" + errorInfo + '\'' +
                ", imageList=" + imageList +
                '}';
    }
}
