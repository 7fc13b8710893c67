/*
 * Abstract base for analytics events. Each event collects string parameters in an EventSender,
 * which must be attached with setReporter before addParam, getParams or sendEvent is called,
 * because all three delegate straight to it. sendEvent first appends the fixed device and app
 * parameters from Constants, then checks isValid and, only if that passes, passes the event name
 * to the sender.
 */
package com.zalvilor.commonlibrary.report;

import com.zalvilor.commonlibrary.util.Constants;

import java.util.Map;

/**
 * 基类,用于自定义事件
 *  {@link EventTracker}
 * Use Tips 使用指南：
 *  自定义事件继承该类
 *  可以使用constructor定义自定义event name,或者重写getEventName()
 *  例： TestEvent event = createEvent(TestEvent.class);
 *      event.addParam(key,value).addParam(key2,value2).sendEvent();
 */
public abstract class BaseReportEvent {

    /**
     * Null until setReporter is called; EventTracker.createEvent attaches a new sender right after
     * creating the instance.
     */
    private EventSender reporter;
    /**
     * prefab param name 预置参数名
     */
    private String androidIdKey = "android_id";
    private String versionKey = "version";
    private String buildNumberKey = "build_number";
    private String langKey = "lang";
    private String osVersionKey = "os_version";
    private String brandKey = "brand";
    private String modelKey = "model";
    private String networkKey = "network";
    private String simCountryKey = "sim_country";
    private String installerKey = "installer";
    /**
     * event name 事件名
     */
    private String eventName;

    public BaseReportEvent() {
    }

    public BaseReportEvent(String eventName) {
        this.eventName = eventName;
    }

    public void setReporter(EventSender reporter) {
        this.reporter = reporter;
    }

    /**
     * The preset keys are put after any caller parameters, so a caller value under the same key is
     * overwritten; numeric constants become strings by concatenation with "".
     */
    public boolean sendEvent() {
        // add prefab params 添加预置参数
        addParam(androidIdKey, Constants.androidId)
                .addParam(versionKey, Constants.version)
                .addParam(buildNumberKey, Constants.buildNumber + "")
                .addParam(langKey, Constants.lang)
                .addParam(osVersionKey, Constants.osVersion + "")
                .addParam(brandKey, Constants.brand)
                .addParam(modelKey, Constants.model)
                .addParam(networkKey, Constants.getNetworkType())
                .addParam(simCountryKey, Constants.simCountry)
                .addParam(installerKey, Constants.logInstaller);
        // isValid short-circuits: when it is false, nothing is sent and false is returned,
        // although the preset parameters are already in the map.
        return isValid() && reporter.send(getEventName());
    }

    public BaseReportEvent addParam(String k, String v) {
        reporter.putParam(k, v);
        return this;
    }

    /**
     * Null when the no-argument constructor was used, unless a subclass overrides this method.
     */
    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getParams() {
        return reporter.getParams();
    }

    /**
     * Hook that lets a subclass stop sending; the base class always allows it.
     */
    public boolean isValid() {
        return true;
    }
}
