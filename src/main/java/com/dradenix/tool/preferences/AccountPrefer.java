/*
 * Account preferences whose file name comes from ACCOUNT_INFO.toString() and whose mode is
 * Context.MODE_PRIVATE, both supplied through BasePreference's override hooks. Only the history
 * login name is written through this class, using putValue with a private enum key.
 */
package com.dradenix.tool.preferences;

import android.content.Context;

import com.dradenix.tool.AppDelegate;
import com.dradenix.tool.preferences.core.BasePreference;
import com.dradenix.tool.preferences.core.PreferenceKey;
import com.dradenix.tool.preferences.core.PreferenceNameEnum;

/**
 * @Description: 存储账户信息
 */
public class AccountPrefer extends BasePreference {

    /**
     * Read once from AppDelegate at class initialization and then kept for the life of the
     * process.
     */
    private static Context context = AppDelegate.getAppContext();

    @Override
    public String getPreferenceName() {
        return PreferenceNameEnum.ACCOUNT_INFO.toString();
    }

    @Override
    public int getMode() {
        return Context.MODE_PRIVATE;
    }

    /**
     * 保存客户端登录页显示的历史登陆名
     */
    public void setHistoryLoginName(String namelogin) {
        putValue(KeyConstant.HISTORY_LOGIN_NAME, namelogin);
    }

    /**
     * Passes null to BasePreference; being protected, it can only be called from this package or
     * from subclasses.
     */
    protected AccountPrefer() {
        super(null);
    }

    /**
     * Private key set whose constants are handed to putValue as the stored keys.
     */
    private enum KeyConstant implements PreferenceKey {
        HISTORY_LOGIN_NAME,
        USER_ID,
        SNS_NAME,
        TYPE,
        STATUS,
        CREATE_TIME,
        FACE,
        NICK,
        BACKGROUND_URL,
        EMAIL,
        MOBILE,
        SEX,
        BIRTH,
        SIGN,
        CITY,
        FOLLOWED_COUNT,
        FOLLOWING_COUNT,
        SESSION_ID,
        SNS_ID;
    }

}
