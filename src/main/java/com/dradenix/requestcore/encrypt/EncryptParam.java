package com.dradenix.requestcore.encrypt;

import com.dradenix.requestcore.entity.EncryptInfo;

/**
 * 请求参数签名方式
 */
public interface EncryptParam {

    /**
     * Returns the key and value that JsonPostRequestFactory appends to the URL for this body.
     */
    EncryptInfo encrypt(final String content);
}
