/*
 * Computes an EncryptInfo from a request's params before sending.
 */
package com.dradenix.http;

public interface EncryptParamsListener {
    EncryptInfo encrypt(RequestParams requestParams);
}
