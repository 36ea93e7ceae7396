/*
 * Carries request details captured before the response body is read. At end of stream it passes
 * them, with the counted byte total as the response length, to DataUsageTool.reportUsage.
 */
package com.dradenix.requestcore.datausage;

class DataUsageCallback implements EofListener {
    private String url = null;
    private String method = null;
    private String rqContentLength = null;
    private String networkType = null;
    private int statusCode = 0;

    DataUsageCallback(String url, String method, String rqContentLength, String networkType, int statusCode) {
        this.url = url;
        this.method = method;
        this.rqContentLength = rqContentLength;
        this.networkType = networkType;
        this.statusCode = statusCode;
    }

    @Override
    public void onEOF(long bytesRead) {
        // The count goes out as a string and is parsed back to a long.
        DataUsageTool.reportUsage(url, method, networkType, rqContentLength, String.valueOf(bytesRead), statusCode);
    }
}
