/*
 * Receives a finished list, such as the sorted apps or search matches.
 */
package com.zalvilor.vpn.protector.search;

import java.util.List;

/**
 * 用于搜索结果回调
 */
public interface ListCallback<T> {
    public void onListReady(List<T> list);
}
