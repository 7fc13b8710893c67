package com.zalvilor.commonlibrary.util;

/**
 * A plain event posted on the EventBus, told apart by its type (7: a connect failed).
 */
public class CommonEvent {
    public final int type;

    public CommonEvent(int type) {
        this.type = type;
    }
}
