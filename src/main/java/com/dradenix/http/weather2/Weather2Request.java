/*
 * Main weather request that puts its parameters in the URL, replacing the encrypted JSON POST of
 * its base class.
 */
package com.dradenix.http.weather2;

import com.dradenix.requestcore.request.RequestFactory;
import com.dradenix.requestcore.request.UrlParamRequestFactory;

public class Weather2Request extends BaseWeather2Request {


    public Weather2Request(String tag) {
        super(tag);
    }

    @Override
    protected RequestFactory createMethod() {
        return new UrlParamRequestFactory();
    }
}
