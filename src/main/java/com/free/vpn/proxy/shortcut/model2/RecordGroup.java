package com.free.vpn.proxy.shortcut.model2;

import java.io.Serializable;
import java.util.List;

/**
 * 记录组
 */

public class RecordGroup implements Serializable {
    /**
     * 记录起始时间
     */
    private long start;

    /**
     * 记录结束时间
     */
    private long end;

    /**
     * 组内条目
     */
    private List<Record> items;

    /**
     * 获取组内条目
     *
     * @return 组内条目集合
     */
    public List<Record> getItems() {
        // Returns the stored list itself, so changes through it alter this group; null until
        // setItems is called.
        return items;
    }

    /**
     * 设置组内条目
     *
     * @param items 组内条目集合
     */
    public void setItems(List<Record> items) {
        this.items = items;
    }

    /**
     * 获取记录起始时间
     *
     * @return 记录起始时间
     */
    public long getStart() {
        return start;
    }

    /**
     * 设置记录起始时间
     *
     * @param start 记录起始时间
     */
    public void setStart(long start) {
        // No check against end; callers must keep start <= end themselves.
        this.start = start;
    }

    /**
     * 获取记录结束时间
     *
     * @return 记录结束时间
     */
    public long getEnd() {
        return end;
    }

    /**
     * 设置记录结束时间
     *
     * @param end 记录结束时间
     */
    public void setEnd(long end) {
        // Stored as given, even if earlier than start.
        this.end = end;
    }

}
