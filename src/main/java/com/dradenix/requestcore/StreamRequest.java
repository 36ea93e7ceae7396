/*
 * Timed request that keeps the response as an InputStream through StreamConverter, with
 * InputStream as both the raw and the result type.
 */
package com.dradenix.requestcore;

import com.dradenix.requestcore.q.ResponseConverter;
import com.dradenix.requestcore.q.StreamConverter;

import java.io.InputStream;

public class StreamRequest extends TimedRequest<InputStream, InputStream> {

    protected StreamRequest(String urlPart) {
        super(urlPart);
    }

    @Override
    ResponseConverter<InputStream, InputStream> createResponseConverter() {
        return new StreamConverter();
    }
}
