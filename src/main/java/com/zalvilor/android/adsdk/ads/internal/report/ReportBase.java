/*
 * Holds the fields shared by a report record: report type, session, third-party and backend unit
 * ids, platform and a type code. The string getters never return null and the platform getter
 * never returns a negative value. getAdType maps the backend unit id to the "type" value of that
 * unit's entry in the JSON cached under the "space" preference. It parses that JSON once into a
 * static map, which every instance then shares.
 */
package com.zalvilor.android.adsdk.ads.internal.report;

import android.content.Context;
import android.text.TextUtils;

import com.zalvilor.android.adsdk.ads.util.PrefUtils;
import com.zalvilor.android.adsdk.ads.mediator.platform.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class ReportBase {
    /**
     * 上报类型
     */
    protected int reportType;
    /**
     * 上报会话ID
     */
    protected String sessionId;
    /**
     * 第三方平台的广告位ID
     */
    protected String thirdPartyUnitId;
    /**
     * 后台分配的广告位ID
     */
    protected String hkUnitId;
    /**
     * 第三方平台
     */
    protected int platFormType;
    /**
     * 类型标识位
     */
    protected int typeCode;

    protected boolean isReport;

    /**
     * Maps unit id to ad type and is static, so one instance's parse serves every later call in
     * the process; entries are only added, never cleared.
     */
    private static HashMap<String, Integer> adTypeMap;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getSessionId() {
        // "NIL" stands in for a missing id here and in the two unit-id getters, so callers always
        // receive a non-null string.
        return sessionId == null ? "NIL" : sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getHkUnitId() {
        return hkUnitId == null ? "NIL" : hkUnitId;
    }

    public void setHkUnitId(String hkUnitId) {
        this.hkUnitId = hkUnitId;
    }

    public String getThirdPartyUnitId() {
        return thirdPartyUnitId == null ? "NIL" : thirdPartyUnitId;
    }

    public void setThirdPartyUnitId(String thirdPartyUnitId) {
        this.thirdPartyUnitId = thirdPartyUnitId;
    }

    public int getPlatFormType() {
        // Zero and negative values both come back as 0, e.g. -3 gives 0.
        return platFormType > 0 ? platFormType : 0;
    }

    public void setPlatFormType(int platFormType) {
        this.platFormType = platFormType;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }


    /**
     * Returns 0 when hkUnitId is empty, when no config is cached, when the unit is absent from it,
     * or when its entry has no numeric "type".
     */
    public int getAdType(Context context) {
        int adTypeCode = 0;
        if(!TextUtils.isEmpty(hkUnitId)) {
            // Once the map holds any entry, the preference is not read again, so later changes to
            // "space" go unseen; if a parse produced no entries, the next call parses again.
            if (adTypeMap != null && adTypeMap.size() > 0) {
                adTypeCode = adTypeMap.get(hkUnitId) != null ? adTypeMap.get(hkUnitId) : 0;
            } else {
                adTypeMap = new HashMap();
                String json = PrefUtils.getString(context, "space", "");
                if(!TextUtils.isEmpty(json)) {
                    JSONObject object = JsonUtils.toJsonObject(json);
                    if(object != null && object.length() > 0) {
                        Iterator iterator = object.keys();
                        if(iterator != null) {
                            while(iterator.hasNext()) {
                                String key = (String)iterator.next();
                                // Keys whose value is not a JSON object are skipped and so resolve
                                // to 0.
                                JSONObject jsonObject = object.optJSONObject(key);
                                if(jsonObject != null) {
                                    // optInt gives 0 when "type" is missing or not numeric, so
                                    // such units look the same as unknown ones.
                                    int type = jsonObject.optInt("type");
                                    adTypeMap.put(key, type);
                                }
                            }
                        }
                    }
                    if (adTypeMap.get(hkUnitId) != null) {
                        adTypeCode = adTypeMap.get(hkUnitId);
                    }
                }
            }
        }
        return adTypeCode;
    }
}
