/*
 * Rotates banner ad requests across the platforms configured for one ad unit, using settings read
 * once in the constructor from the "space" preference. mPlatForms keeps the full sorted list, and
 * mSwitchPlatForms is the working copy for the current round. A platform that fails, times out or
 * has no adapter class is removed and the next is tried at once; a success waits adFreqTime
 * seconds before the next request. An emptied round is refilled after the same delay, with all
 * timers on one main-looper Handler. The subclass does each fetch and reports it through
 * loadAdSuccess or loadFail.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalvilor.android.adsdk.ads.util.AdLogger;
import com.zalvilor.android.adsdk.ads.util.PrefUtils;
import com.zalvilor.android.adsdk.ads.mediator.platform.AdPlatForm;
import com.zalvilor.android.adsdk.ads.mediator.platform.JsonUtils;
import com.zalvilor.android.adsdk.ads.mediator.platform.PlatFormParser;
import com.zalvilor.android.adsdk.ads.mediator.platform.PlatFormSelector;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.ErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 横幅广告的平台轮播策略
 */
public abstract class BannerTactics {
    /**
     * SWITCH_PLATFORM starts the next request after a success, an emptied round or resume;
     * TIMEOUT_TIME fires when a platform has not answered within mWaitTime seconds.
     */
    private static final int SWITCH_PLATFORM = 1;
    private static final int TIMEOUT_TIME = 2;
    /**
     * Seconds, multiplied by 1000 for Handler delays, e.g. 30 gives 30000 ms.
     */
    private int mAdFreqTime;
    // 单个平台请求的等待时间(秒)
    private int mWaitTime;
    /**
     * Copied onto each adapter-requested platform via setReport; a config value of 0 gives false,
     * any other value true.
     */
    private boolean isReport;
    private Context mContext;
    private String mAdUnid;
    private String json;
    // 配置文件返回的所有平台，用于重置操作
    private List<AdPlatForm> mPlatForms;
    // 当前轮次可供选择的平台
    private List<AdPlatForm> mSwitchPlatForms;
    /**
     * Blocks a second request while one is in flight; cleared by loadAdSuccess, loadFail, a
     * SWITCH_PLATFORM message or a caught exception.
     */
    private boolean isLoading = false;

    private AdPlatForm mCurrentPlatForm;
    /**
     * Every removeCallbacksAndMessages(null) on this handler drops both message kinds at once.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int message = msg.what;
            switch (message) {
                // 广告展示时间adFreqTime到后重新请求
                case SWITCH_PLATFORM:
                    // Refills mSwitchPlatForms from mPlatForms only when the current round is
                    // empty; otherwise retries from what is left in the current round.
                    isLoading = false;
                    if ((mSwitchPlatForms == null || mSwitchPlatForms.size() == 0)
                            && mPlatForms != null) {
                        mSwitchPlatForms = cloneOnePlatForms(mPlatForms);
                    }
                    excuteAdRequest();
                    break;
                // 切换平台尝试时间
                case TIMEOUT_TIME:
                    // removePlatForm here and again inside loadFail target the same id; the second
                    // pass finds nothing left to remove.
                    if(mCurrentPlatForm != null) {
                        AdLogger.debug("超时移除时：  " + mCurrentPlatForm.toString());
                        removePlatForm(mSwitchPlatForms, mCurrentPlatForm.getId());
                        loadFail();
                    }
                    break;
            }
        }
    };

    public BannerTactics(Context _context, String _unid) {
        mContext = _context;
        mAdUnid = _unid;
        // initData may call the abstract onError during construction, before a subclass's own
        // fields are initialised, so overrides must not depend on them.
        initData();
    }

    /**
     * 读取缓存的广告位配置
     */
    private void initData() {
        // 缓存的json数据
        json = PrefUtils.getString(mContext, "space", "");
        AdLogger.debug("数据 ==" + json);
        if (!TextUtils.isEmpty(json)) {
            // 拉取对应adunit的数据配置
            JSONObject jsonObject = JsonUtils.toJsonObject(json);
            String adUnidInfo = JsonUtils.getString(jsonObject, mAdUnid);
            if (!TextUtils.isEmpty(adUnidInfo)) {
                jsonObject = JsonUtils.toJsonObject(adUnidInfo);
                if (mAdFreqTime == 0) {
                    mAdFreqTime = JsonUtils.getInt(jsonObject, "adFreqTime");
                }
                if (mWaitTime == 0) {
                    mWaitTime = JsonUtils.getInt(jsonObject, "waitTime");
                }
                if(JsonUtils.getInt(jsonObject, "isReport") == 0){
                    isReport = false;
                }else {
                    isReport = true;
                }
                // 当前unid对应平台数据
                String levSdks = JsonUtils.getString(jsonObject, "levSdk");
                if (mPlatForms == null) {
                    mPlatForms = PlatFormParser.parsePlatForms(levSdks, mAdUnid);
                    // 对平台数据进行排序
                    Collections.sort(mPlatForms);
                }
                if (mSwitchPlatForms == null) {
                    if (mPlatForms != null) {
                        mSwitchPlatForms = cloneOnePlatForms(mPlatForms);
                    }
                }
            } else {
                AdLogger.error("没有找到广告位：" + mAdUnid + "请检查广告位id," +
                        "或检查后台是否正确的配置了此广告位");
                // Error 11: a config is cached but has no entry for this unit, so both platform
                // lists stay null.
                onError(11);
            }
        }else{
            AdLogger.debug("未请求到此应用的数据配置");
            // Error 10: nothing is cached under "space"; loadAd will then only log.
            onError(10);
        }
    }

    /**
     * 轮播逻辑的入口
     */
    public void loadAd() {
        // If a request is still in flight, the fresh round is stored but excuteAdRequest only
        // logs, so it is used once the current request ends.
        if(mPlatForms != null && mPlatForms.size() > 0){
            // 刷新平台数据，相当于重置
            mSwitchPlatForms = cloneOnePlatForms(mPlatForms);
            // 执行广告请求
            excuteAdRequest();
        }else{
            AdLogger.info("没有找到您注册的任何广告平台");
        }
    }

    private void excuteAdRequest() {
        try {
            if (mSwitchPlatForms != null && mSwitchPlatForms.size() > 0) {
                if(!isLoading) {
                    // Clears any pending timeout before a new pick, so a stale TIMEOUT_TIME cannot
                    // remove the platform chosen next.
                    mHandler.removeCallbacksAndMessages(null);
                    // 选出一个平台
                    mCurrentPlatForm = PlatFormSelector.selectPlatForm(mSwitchPlatForms, null);
                    AdLogger.debug("excuteMediatorRequest -->" + mCurrentPlatForm.toString());
                    // 类型为2的平台直接请求,不设超时
                    if (mCurrentPlatForm != null
                            && mCurrentPlatForm.getType() == 2) {
                        fetcherADFromPlatForm(mCurrentPlatForm);
                        // No timer was armed for this type, so only loadAdSuccess or loadFail from
                        // the subclass ends this request.
                        isLoading = true;
                    } else {//用于适配器请求广告
                        AdLogger.debug("excuteMediatorRequest " +
                                " adapterClazz --> " + mCurrentPlatForm.toString());
                        // getAdapterClass returns null for unknown ids and for unloadable or empty
                        // class names; loadFail drops the platform and tries the next, recursing
                        // once per such platform.
                        if (HawkAdPlatform.getAdapterClass(mCurrentPlatForm.getId()) == null) {
                            loadFail();
                            return;
                        }
                        // 请求超时计时
                        mHandler.sendEmptyMessageDelayed(TIMEOUT_TIME, mWaitTime * 1000);
                        mCurrentPlatForm.setReport(isReport);
                        fetcherADFromPlatForm(mCurrentPlatForm);
                        isLoading = true;
                    }
                    AdLogger.debug("当前供选择的平台有：" + mSwitchPlatForms.toString());
                    AdLogger.info("选择了平台: " + mCurrentPlatForm.getName());
                }else{
                    AdLogger.info("The banner ad is request now,please wait latter");
                }
            } else {
                AdLogger.info("没有找到您注册的任何广告平台");
            }
        }catch (Exception e){
            Log.e("adsdk---", "excuteAdRequest error", e);
            isLoading = false;
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(SWITCH_PLATFORM, mAdFreqTime * 1000);
        }
    }

    /**
     * 复制一份 数据
     */
    private List<AdPlatForm> cloneOnePlatForms(List<AdPlatForm> adPlatForms) {
        // Shallow copy: removals from it never shrink mPlatForms, but both lists share the same
        // AdPlatForm objects.
        List<AdPlatForm> list = new ArrayList<>();
        list.addAll(adPlatForms);
        return list;
    }

    /**
     * Removes every entry with the id, walking backwards so a removal does not shift unvisited
     * indices; e.g. ids [3,5,3] minus 3 leave [5]. Ids of 0 or below are ignored.
     */
    private void removePlatForm(List<AdPlatForm> platForms, int id) {
        if (platForms != null && platForms.size() > 0 && id > 0) {
            // 移除平台
            for (int i = platForms.size() - 1; i >= 0; i--) {
                if (platForms.get(i).getId() == id) {
                    AdLogger.info("移除平台: " + platForms.get(i).getName());
                    platForms.remove(i);
                }
            }
            AdLogger.info("移除失败平台,当前供选择平台剩余" + platForms.size() + "个");
            AdLogger.debug("移除后的平台" + platForms.toString());
        }
    }

    /**
     * The rest of the round is kept, so the next request picks from the platforms not yet removed.
     */
    public void loadAdSuccess(){
        isLoading = false;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(SWITCH_PLATFORM, mAdFreqTime * 1000);
    }
    public abstract void onError(@ErrorCode int errorCode);
    /**
     * Needs a prior selection, since it reads mCurrentPlatForm's id.
     */
    public void loadFail() {
        removePlatForm(mSwitchPlatForms, mCurrentPlatForm.getId());
        isLoading = false;
        // 继续排列组合，循环轮播
        if (!isAllFail()) {
            excuteAdRequest();
        }
    }

    public abstract void fetcherADFromPlatForm(AdPlatForm platForm);

    /**
     * Not a pure check: when the round is empty it also schedules the next round, so each call
     * queues another SWITCH_PLATFORM.
     */
    public boolean isAllFail(){
        boolean isAll = false;
        if(mSwitchPlatForms == null || mSwitchPlatForms.size() == 0){
            // 所有平台失败,延迟开启一组新的轮询
            mHandler.sendEmptyMessageDelayed(SWITCH_PLATFORM,
                    mAdFreqTime * 1000);
            isAll = true;
        }
        return isAll;
    }

    /**
     * Adds a message without clearing pending ones; the handler resets isLoading, so a request cut
     * short by pause is abandoned.
     */
    public void resume(){
        if(mHandler != null) {
            mHandler.sendEmptyMessageDelayed(SWITCH_PLATFORM,
                    mAdFreqTime * 1000);
        }
    }

    /**
     * Drops the pending timeout and refresh but leaves isLoading as it is.
     */
    public void  pause(){
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void destory(){
        mHandler.removeCallbacksAndMessages(null);
    }
}
