package com.dradenix.wear.listener;

/**
 * Told by the pager whether the screen may take the current gesture (WearBaseActivity).
 */
public interface InterceptStateListener {
    void canIntercept(boolean intercept);
}
