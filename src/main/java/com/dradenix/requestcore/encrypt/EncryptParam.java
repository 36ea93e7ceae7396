/*
 * Contract for deriving a signing key and value from request content.
 */
package com.dradenix.requestcore.encrypt;

import com.dradenix.http.EncryptInfo;

/**
 * 请求参数签名方式
 */
public interface EncryptParam {

    EncryptInfo encrypt(final String content);
}
