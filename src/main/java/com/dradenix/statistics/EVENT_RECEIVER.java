/*
 * Each constant binds an event destination to the EventReceiver class that handles it, exposed
 * through the public mReceiverClz field.
 */
package com.dradenix.statistics;

/**
 * 用于通知统计模块各个事件节点的枚举接口
 */
public enum EVENT_RECEIVER {
    /**
     * 友盟
     */
    UMENG(UmengReceiver.class),
    SERVER(ServerReceiver.class),
    RT_SERVER(RtServerReceiver.class),
    AD_SERVER(AdServerReceiver.class),
    /**
     * 秒针系统
     */
    MIAOZHEN(MiaozhenReceiver.class);

    public Class<? extends EventReceiver> mReceiverClz;

    EVENT_RECEIVER(Class<? extends EventReceiver> receiver) {
        mReceiverClz = receiver;
    }
}
