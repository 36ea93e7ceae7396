package com.dradenix.requestcore.encrypt;

import com.dradenix.mjweather.library.Digest;
import com.dradenix.http.EncryptInfo;
import com.dradenix.tool.log.Logger;

/**
 * 默认签名方式
 */
public class DefaultEncryptParam implements EncryptParam {
    /**
     * Any failure in Digest.encodeParams is logged and yields an empty string, so the request still goes out
     * with an empty sign.
     */
    private static String digest(final String content) {
        try {
            return Digest.encodeParams(content);
        } catch (Throwable e) {
            Logger.d("DefaultEncryptParamImpl", e);
        }
        return "";
    }

    @Override
    public EncryptInfo encrypt(final String body) {
        String encryptText = digest(body);
        // The key is always "sign"; the digest is upper-cased.
        return new EncryptInfo("sign", encryptText.toUpperCase());
    }
}
