package com.free.vpn.proxy.shortcut.model2;

import java.io.Serializable;

/**
 * 记录条目
 * 是一个基础数据结构
 */

public class Record implements Serializable {
    /**
     * 名称
     */
    private String name;

    /**
     * 开启或关闭的状态
     */
    private boolean enabled;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 获得名称
     *
     * @return 名称
     */
    public String getName() {
        // Has no setter, so name stays null unless filled when a serialized instance is read back.
        return name;
    }

    /**
     * 是否开启
     *
     * @return true 开启  false 关闭
     */
    public boolean isEnabled() {
        // The only mutable field; name and timestamp have getters only.
        return enabled;
    }

    /**
     * 设置开启关闭状态
     *
     * @param enabled true 开启  false 关闭
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        // 0 until filled through deserialization, as no setter exists.
        return timestamp;
    }

}
