/*
 * Holds one cached DNS lookup: the addresses, whether it came from memory or the database, a TTL
 * and the time it was stored. isUseAble and needUpdate compare the entry's age against the cache
 * expiry and the update interval from DnsCacheConfig. updateTime must therefore be set in
 * System.currentTimeMillis terms before either method is used.
 */
package com.dradenix.httpdns.model;

import androidx.annotation.Keep;

import httpdns.core.cache.config.DnsCacheConfig;

import java.net.InetAddress;
import java.util.List;

@Keep
public class DnsResult {

    private List<InetAddress> mAddressList;

    private SOURCE source;

    /**
     * 更新时间
     */
    private long updateTime;

    private long ttl;

    public List<InetAddress> getAddressList() {
        return mAddressList;
    }

    public SOURCE getSource() {
        return source;
    }

    public long getTtl() {
        return ttl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Age is the current time minus updateTime, in milliseconds. An entry stored 30,000 ms ago
     * with a 60,000 ms expiry is usable. The ttl field plays no part in this check.
     */
    public boolean isUseAble() {
        return (System.currentTimeMillis() - updateTime) < DnsCacheConfig.getCacheExpireTime();
    }

    /**
     * 是否需要更新
     */
    public boolean needUpdate() {
        return (System.currentTimeMillis() - updateTime) > DnsCacheConfig.getUpdateInterval();
    }

    public void setAddressList(List<InetAddress> addressList) {
        mAddressList = addressList;
    }

    public void setSource(SOURCE source) {
        this.source = source;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "DnsResult{" +
                "mAddressList=" + mAddressList +
                ", updateTime=" + updateTime +
                ", ttl=" + ttl +
                '}';
    }

    public enum SOURCE {
        MEMORY, DATA_BASE
    }

    public void setLastFailTime() {

    }
}
