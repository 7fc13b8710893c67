/*
 * Keeps per-slot buffers of fetched native ads, plus small pools of one interstitial and one
 * full-screen native ad, and hands them out to callers. init wires a CheckAdTask and
 * AdTaskScheduler that drive requestAd and hkAdRequest; each started fetch sits in
 * mAdRequestQueue, and loaded ads are appended to mAdReadyQueue by addAdToReadyQueue, keyed by
 * slot id. displayHKNativeAd takes the first loaded ad from a slot's list, and a caller that gets
 * none can leave an AdLoadedCallback that washAdLoadedListener fails once it has expired. Most
 * buffer edits lock on mAdReadyQueue, and init must run before any method that uses mContext,
 * mHandler or the scheduler.
 */
package com.zalvilor.security.adlibary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.zalvilor.android.adsdk.ads.HKNativeAd;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.zalvilor.android.adsdk.ads.HkMobileAds;
import com.zalvilor.android.adsdk.ads.mediator.HawkAdRequest;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.zalvilor.commonlibrary.util.EventBusUtils;
import com.zalvilor.commonlibrary.util.Logger;
import com.mopub.nativeads.ViewBinder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {

    public static final int VERSION = 1;
    static final String TAG = "adlibrary_" + AdManager.class.getSimpleName();
    /**
     * Result codes returned by addAdToReadyQueue; SUCCESS_AD is also the time argument of the
     * empty AdContainer that displayHKNativeAd returns when no ad is found.
     */
    private static final int SUCCESS_AD = -1;
    private static final int SUCCESS_DUPLICATED_AD = 10001;
    private static final int ERROR_EMPTY_AD = 10000;
    /**
     * Error code given to expired load listeners when clearClickMark runs.
     */
    private static final int CLEAR_AD = -100;
    private static final int ERROR_UNEXPECTED_CODE = 10002;
    static final int ERROR_TIMEOUT_CLEAR = 11;
    /**
     * 3 * 60 * 1000 = 180,000 ms: the lifetime given to each in-flight AdRequestEntry, and the
     * retry delay when requestAd finds no network.
     */
    private static final long FETCH_TIMEOUT = 3 * 60 * 1000;
    /**
     * Lazily created by getInstance; only the private constructor builds it.
     */
    private static AdManager mAdManager = null;
    /**
     * In-flight fetches, at most one per slot id, since hkAdRequest replaces any earlier entry
     * under the same key.
     */
    Map<String, AdRequestEntry> mAdRequestQueue = new ConcurrentHashMap<>();
    /**
     * Slot id to its loaded entries in arrival order; this HashMap is guarded by synchronizing on
     * the map itself in most methods that read or edit it.
     */
    Map<String, List<AdRequestEntry>> mAdReadyQueue = new HashMap<>();
    /**
     * One pending callback per slot; a later registration for the same slot replaces the earlier
     * one.
     */
    Map<String, AdLoadedCallback> mAdLoadedListener = new HashMap<>();
    private Map<String, String> mAdDoawloadIsSuccess = new HashMap<>();
    /**
     * Ad index to the click time in milliseconds, read by shouldReplace.
     */
    Map<Integer, Long> mAdClicked = new HashMap<>();
    Context mContext;
    Handler mHandler;
    /**
     * Holds the caller's own list as given to init or setAdIds, not a copy, so addAdId and
     * removeAdId change that list too.
     */
    List<String> mAdIds = new ArrayList<>();
    /**
     * Per-slot view binder passed into the HawkAdRequest built by hkAdRequest.
     */
    Map<String, ViewBinder> moPubBinders = new ConcurrentHashMap<>();
    /**
     * Read once in the constructor; when true, prepareOneHkNativeAd returns before requesting
     * anything.
     */
    boolean noAd;
    AdEventReporterFactory mEventReporterFactory;
    AdTaskScheduler mAdTaskScheduler;
    HashMap<String, AdRequestCondition> mAdRequestConditionMap = new HashMap<String, AdRequestCondition>(10);
    public Activity mActivity;

    public boolean mIsInitSuccess;//是否初始化完毕,true表示初始化成功

    Map loadedListeners = new HashMap();

    /**
     * Compared against one hour in prepareOneHkInterstitialAd; while it is still 0 the pool is
     * always treated as expired.
     */
    long mConnectedInterstitialLoadTime;//连接成功插屏广告的载入时间
    volatile ArrayList<HkInterstitialAd> mConnectedInterstitialList = new ArrayList<>();
    boolean isConnectedInterstitialAdLoading = false;

    long mConnectedNativeLoadTime;//连接成功原生广告的载入时间
    volatile ArrayList<HKNativeAd> mConnectedNativeList = new ArrayList<>();
    boolean isConnectedNativeAdLoading = false;

    /**
     * Set by init and used by requestAd and addAdToReadyQueue.
     */
    private CheckAdTask mCheckAdTask;
    /**
     * classObject and method are found by reflection in the constructor; hkAdRequest invokes
     * method on classObject to read the connection state.
     */
    private Object classObject;
    private Method method;

    /**
     * Looks up a presenter singleton and its isConnected method, and reads the no-ad purchase
     * flag, all by reflection. Any failure is printed, and fields not yet assigned keep their
     * defaults: null for classObject and method, false for noAd.
     */
    private AdManager() {
        try {
            classObject = Class.forName("com.free.vpn.proxy.shortcut.presenter.impl.MainPresenterImpl").getDeclaredMethod("getInstance").invoke(null);
            method = classObject.getClass().getMethod("isConnected");
            noAd = (boolean) Class.forName("com.free.vpn.proxy.shortcut.utils.SharedPrefsUtil").getMethod("getIsPayNoADGoods").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized; the instance is created on the first call.
     */
    public static AdManager getInstance() {
        if (mAdManager == null) {
            mAdManager = new AdManager();
        }
        return mAdManager;
    }

    /**
     * @param application 必须传入Application实例，切勿传递Activity
     */
    public void init(Application application, AdEventReporterFactory eventReporterFactory, List<String> ids) {
        mContext = application;
        mAdIds = ids;
        mEventReporterFactory = eventReporterFactory;
        // Handler() with no Looper argument binds to the calling thread's Looper, so init must run
        // on a thread that has one; insertADRequest and prepareOneHkNativeAd post their tasks to
        // it.
        mHandler = new Handler();

        mCheckAdTask = new CheckAdTask(this);
        // The scheduler runs the check task; registering it for activity lifecycle callbacks lets
        // it react to activity events.
        mAdTaskScheduler = new AdTaskScheduler(mCheckAdTask);

        AdInitializer adInitializer = new AdInitializer(this);
        adInitializer.init();

        application.registerActivityLifecycleCallbacks(mAdTaskScheduler);
    }


    /**
     * 设置期望广告位，并重置自动检查时间
     */
    public void setAdIds(List<String> ids) {
        // Replaces the wanted slot list and pushes the next check to 5,000 ms ahead.
        mAdIds = ids;
        mAdTaskScheduler.schedule(5000L);
    }

    public void addAdId(String adId) {
        // Ids already present are skipped and no check is scheduled; addAdIds appends without this
        // test.
        if (!mAdIds.contains(adId)) {
            mAdIds.add(adId);
            mAdTaskScheduler.schedule(5000L);
        }
    }

    public void addAdIds(List<String> adIds) {
        mAdIds.addAll(adIds);
        mAdTaskScheduler.schedule(5000L);
    }

    /**
     * Removing a slot does not reschedule the check.
     */
    public void removeAdId(String adId) {
        if (mAdIds.contains(adId)) {
            mAdIds.remove(adId);
        }
    }

    public void removeAllAdId() {
        if (mAdIds != null) {
            mAdIds.clear();
        }
    }

    public AdEventReporterFactory getAdAnatyticsHelper() {
        return mEventReporterFactory;
    }

    /**
     * 获取准备成功的广告位id
     */
    public Collection<String> getReadyAdId() {
        // Pruning first means the keys listed only have entries that still hold a native ad; the
        // returned key set is a live view of the map.
        clearTimeoutAd();
        return mAdReadyQueue.keySet();
    }

    public void requestAd(String adId) {
        // With no connection the retry is scheduled after FETCH_TIMEOUT, 3 minutes, instead of
        // starting a fetch.
        if (!isNetConnected()) {
            Logger.logInfo(TAG, "Ad Reqeust canceled:\tNo internet connection");
            mAdTaskScheduler.schedule(FETCH_TIMEOUT);
            return;
        }

        // mCheckAdTask is null until init runs, so a request before init is dropped.
        if (mCheckAdTask != null) {
            mCheckAdTask.request(adId);
        }
    }

    public void setMoPubBinder(String adId, ViewBinder moPubBinder) {
        if (moPubBinder != null) {
            moPubBinders.put(adId, moPubBinder);
        }
    }

    /**
     * Starts one native fetch for a slot and records it in mAdRequestQueue together with the
     * connection state at request time. If the SDK config is not ready, an AdRetryTask is started
     * and nothing is queued. Any exception is printed and also leaves the queue untouched.
     */
    final void hkAdRequest(Context context, AdRequestCallback callback, String adId) {
        try {
            if (!HkMobileAds.isInitConfigSuccess(context)) {
                Logger.logDebugWithTag(TAG, "requestAdExit because Init not ready\t" + adId);
                AdRetryTask adRetryTask = new AdRetryTask(this);
                adRetryTask.retry();
                return;
            }

            Logger.logInfo(TAG, "requestAd started\t" + adId);
            HKNativeAd hKNativeAd = new HKNativeAd(context, adId);
            HkNativeAdListener hKNativeAdListener = new HkNativeAdListener(
                    AdManager.this, adId, callback);
            hKNativeAd.setNativeAdListener(hKNativeAdListener);//注册广告监听
            // A slot with a registered MoPub binder gets it in its request; other slots get a
            // plain HawkAdRequest.
            if (moPubBinders.get(adId) != null) {
                hKNativeAd.loadAd(new HawkAdRequest().setMoPubViewBinder(moPubBinders.get(adId)));
            } else {
                hKNativeAd.loadAd(new HawkAdRequest());
            } // 广告拉取 - 发起广告拉取请求

            // The connection state is read through the method found in the constructor and stored
            // in the entry, so clearAd can later drop ads fetched while not connected. If this
            // read throws, the exception is printed and the entry is queued as not connected.
            boolean isConnected = false;
            try {
                isConnected = (boolean) method.invoke(classObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("ReRequestAd", "request ad " + adId + "    vpn connect:" + isConnected);
            // put replaces any entry already in flight for this slot.
            mAdRequestQueue.put(adId, new AdRequestEntry(hKNativeAd, FETCH_TIMEOUT, hKNativeAdListener, isConnected));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ReRequestAd", " hkAdRequest crash occur! ");
        }
    }

    /**
     * Walks the slot's buffer in order: entries without a native ad or not yet loaded are skipped
     * and stay; entries whose getAd() is null are destroyed but stay in the list. The first usable
     * entry is removed and returned with its time. Example: [A not loaded, B loaded] returns B and
     * leaves [A]. With no usable entry the container holds a null ad and time SUCCESS_AD.
     */
    public AdContainer displayHKNativeAd(String adId) {
        synchronized (mAdReadyQueue) {
            AdContainer adContainer = new AdContainer(null, SUCCESS_AD);
            List<AdRequestEntry> readyQueue = mAdReadyQueue.get(adId);
            if (readyQueue != null && readyQueue.size() > 0) {
                Iterator<AdRequestEntry> iterator = readyQueue.iterator();
                while (iterator.hasNext()) {
                    AdRequestEntry adRequestEntry = iterator.next();
                    HKNativeAd hkNativeAd = adRequestEntry.getNativeAd();
                    if (hkNativeAd == null) {
                        continue;
                    }
                    if (!hkNativeAd.isLoaded()) {
                        continue;
                    }
                    Object ad = hkNativeAd.getAd();
                    if (ad == null) {
                        Logger.logErrorWithTag(TAG, "Error:\tUnexpected null ad of " + adId);
                        adRequestEntry.destroy();
                        continue;
                    }
                    iterator.remove();

                    adContainer = new AdContainer(hkNativeAd, adRequestEntry.time);
                    adRequestEntry.destroy();
                    break;
                }
                Logger.logDebugWithTag(TAG, "DisplayFetched Ad:\t" + adId + "Buffer Size:\t" + mAdReadyQueue.get(adId).size());

                // Each call, hit or miss, pushes the next check to 5,000 ms ahead so the slot can
                // be refilled.
                mAdTaskScheduler.schedule(5000L);
                return adContainer;
            }

            Logger.logDebugWithTag(TAG, "DisplayFetched Ad failed:\t" + adId);

            mAdTaskScheduler.schedule(5000L);
            return adContainer;
        }


    }

    //清除非VPN连接时请求的广告
    public synchronized void clearAd() {
        synchronized (mAdReadyQueue) {
            // Removing through the key-set iterator removes the entry from the map itself.
            Iterator<String> iterator = mAdRequestQueue.keySet().iterator();
            while (iterator.hasNext()) {
                String adId = iterator.next();
                AdRequestEntry entry = mAdRequestQueue.get(adId);
                if (entry != null && !entry.vpnConnected) {
                    Log.i("ReRequestAd", "remove ad request" + adId);
                    iterator.remove();
                    // Cancelled after removal from the queue.
                    entry.cancel();
                }
            }

            // Same pass over the buffers: entries are removed one by one, and a slot whose list
            // becomes empty loses its key.
            iterator = mAdReadyQueue.keySet().iterator();
            while (iterator.hasNext()) {
                String adId = iterator.next();
                List<AdRequestEntry> list = mAdReadyQueue.get(adId);
                Iterator<AdRequestEntry> entryIterator = list.iterator();
                while (entryIterator.hasNext()) {
                    if (!entryIterator.next().vpnConnected) {
                        entryIterator.remove();
                    }
                }
                if (list.size() == 0) {
                    Log.i("ReRequestAd", "remove ad" + adId);
                    iterator.remove();
                } else {
                    mAdReadyQueue.put(adId, list);
                }
            }
        }
        mAdTaskScheduler.schedule(0);
    }


    /**
     * 获取广告,如果广告没有加载结束,在加载结束的时候回调展示广告
     */
    public AdContainer displayHKNativeAd(String adId, AdLoadedCallback listener) {
        AdContainer adContainer = displayHKNativeAd(adId);

        if (adContainer.nativeAd == null) {
            synchronized (mAdReadyQueue) {
                Logger.logDebugWithTag(TAG, "Ad load listener start to listener:\t" + adId);
                mAdLoadedListener.put(adId, listener);
            }
        }

        return adContainer;
    }


    /**
     * Keeps one package name per slot; a later call for the same slot overwrites it.
     */
    public void addDownloadIsSuccess(String adId, String packageName) {
        mAdDoawloadIsSuccess.put(adId, packageName);
    }

    public void clearDownloadIsSuccess() {
        mAdDoawloadIsSuccess.clear();
    }

    public String getDownloadIsSuccess(String adId) {
        return mAdDoawloadIsSuccess.get(adId);
    }


    /**
     * 清除过期的广告
     */
    final void clearTimeoutAd() {
        synchronized (mAdReadyQueue) {
            Iterator<String> iterator = mAdRequestQueue.keySet().iterator();
            while (iterator.hasNext()) {
                String adId = iterator.next();

                AdRequestEntry entry = mAdRequestQueue.get(adId);
                // Entries still holding a native ad stay queued.
                if (entry != null && entry.getNativeAd() != null) {
                    continue;
                }

                iterator.remove();
                if (entry != null) {
                    entry.cancel();
                }
            }

            iterator = mAdReadyQueue.keySet().iterator();
            while (iterator.hasNext()) {
                String adId = iterator.next();
                List<AdRequestEntry> list = mAdReadyQueue.get(adId);
                Iterator<AdRequestEntry> entryIterator = list.iterator();
                while (entryIterator.hasNext()) {
                    AdRequestEntry entry = entryIterator.next();
                    if (entry.getNativeAd() == null) {
                        Logger.logDebugWithTag(TAG, "TimeOutRemoved:\t" + entry.getCreateTime());
                        entryIterator.remove();
                    }
                }
                if (list.size() == 0) {
                    iterator.remove();
                } else {
                    mAdReadyQueue.put(adId, list);
                }
            }
        }
    }


    /**
     * The first ad for a slot gets a new list without any duplicate check, and for the fullscreen,
     * homepage, country-choose and disconnect slots an event with the current time is posted.
     * Later ads return ERROR_EMPTY_AD if getAd() is null, or SUCCESS_DUPLICATED_AD if they match a
     * buffered ad, and are then not added. Otherwise the ad is appended with its time and
     * SUCCESS_AD is returned.
     */
    final int addAdToReadyQueue(String adId, HKNativeAd hkNativeAd, long time) {
        List<AdRequestEntry> list = mAdReadyQueue.get(adId);
        if (list == null) {
            list = new ArrayList<>();
            // Reached only when the slot had no list, so the event marks the slot's first buffered
            // ad.
            if (AdlibraryUtils.getFullscreenId(mContext).equals(adId)) {
                EventBusUtils.post(adId, System.currentTimeMillis());
            } else if (AdlibraryUtils.getHomepageId(mContext).equals(adId)) {
                EventBusUtils.post(adId, System.currentTimeMillis());
            } else if (AdlibraryUtils.getCountryChooseId(mContext).equals(adId)) {
                EventBusUtils.post(adId, System.currentTimeMillis());
            } else if (AdlibraryUtils.getDisconnectId(mContext).equals(adId)) {
                EventBusUtils.post(adId, System.currentTimeMillis());
            }

        } else {
            Object nativeAd = hkNativeAd.getAd();
            if (nativeAd == null) {
                return ERROR_EMPTY_AD;
            }

            boolean isDuplicated = false;
            for (AdRequestEntry entry : list) {
                HKNativeAd ad = entry.getNativeAd();
                Object compared = ad == null ? null : ad.getAd();
                if (compared == null) {
                    continue;
                }

                // Only ads of exactly the same class are compared. Example: an AdMob content ad
                // and an install ad with the same headline both stay in the buffer.
                if (!compared.getClass().getName().equals(nativeAd.getClass().getName())) {
                    continue;
                }

                // AdMob install and content ads count as duplicates when their headlines are
                // equal.
                if (compared instanceof NativeAppInstallAd) {  // admob安装广告
                    NativeAppInstallAd src = (NativeAppInstallAd) compared;
                    NativeAppInstallAd dst = (NativeAppInstallAd) nativeAd;
                    if (!src.getHeadline().equals(dst.getHeadline())) {
                        continue;
                    }
                    isDuplicated = true;
                    Logger.logDebugWithTag(TAG, "Duplicated Ad:\t" + src.getHeadline()
                            + ", " + dst.getHeadline() + ", "
                            + src.hashCode() + ", " + dst.hashCode());
                    break;
                } else if (compared instanceof NativeContentAd) {  // admob 内容广告
                    NativeContentAd src = (NativeContentAd) compared;
                    NativeContentAd dst = (NativeContentAd) nativeAd;
                    if (!src.getHeadline().equals(dst.getHeadline())) {
                        continue;
                    }

                    isDuplicated = true;
                    Logger.logDebugWithTag(TAG, "Duplicated Ad:\t" + src.getHeadline()
                            + ", " + dst.getHeadline() + ", "
                            + src.hashCode() + ", " + dst.hashCode());
                    break;
                } else if (compared instanceof NativeAd) {  //facebook原生广告
                    NativeAd src = (NativeAd) compared;
                    NativeAd dst = (NativeAd) nativeAd;
                    // Facebook native ads are compared by the value of h().
                    if (!src.h().equals(dst.h())) {
                        continue;
                    }

                    isDuplicated = true;
                    Logger.logDebugWithTag(TAG, "Duplicated Ad:\t" + src.h()
                            + ", " + dst.h() + ", "
                            + src.hashCode() + ", " + dst.hashCode());
                    break;
                } else { // 未定义的类型则不处理
                    continue;
                }
            }

            if (isDuplicated) {
                return SUCCESS_DUPLICATED_AD;
            }
        }
        AdRequestEntry entry = new AdRequestEntry(hkNativeAd, time);

        list.add(entry);
        mAdReadyQueue.put(adId, list);

        Logger.logDebugWithTag(TAG, "AddAdToBuffer:\t" + adId + ", Buffer Sz:\t" + list.size());

        if (list.size() < 1) {
            mAdTaskScheduler.schedule(5000L);
        } else {
            mCheckAdTask.check();
        }
        return SUCCESS_AD;
    }

    /**
     * Fails and removes each listener whose isExpired reports true, passing errCode to onAdFailed;
     * listeners not yet expired stay registered.
     */
    final void washAdLoadedListener(int errCode) { //兜底机制：过期的监听以错误码回调后清除
        synchronized (mAdReadyQueue) {
            Iterator<String> iterator = mAdLoadedListener.keySet().iterator();
            while (iterator.hasNext()) {
                String adId = iterator.next();
                AdLoadedCallback listener = mAdLoadedListener.get(adId);

                if (listener.isExpired(adId)) {
                    listener.onAdFailed(adId, errCode);
                    Logger.logDebugWithTag(TAG, "Ad Load Listener timeout and clearted:\t" + adId);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns false for an index that was never clicked. Otherwise it is true only when more than
     * 3,000 ms have passed: clicked at 10,000, now 12,500 gives 2,500, so false; now 13,001 gives
     * 3,001, so true.
     */
    public boolean shouldReplace(int adIndex) { //点击超过3秒后才允许替换
        if (!mAdClicked.containsKey(adIndex)) {
            return false;
        }

        boolean isReplaceable = (System.currentTimeMillis() - mAdClicked.get(adIndex)) > 3000L;
        if (!isReplaceable) {
            Logger.logDebugWithTag(TAG, "Clicked but time is too short");
        }
        return isReplaceable;
    }

    /**
     * Forgets every click and fails any expired load listener with CLEAR_AD.
     */
    public void clearClickMark() {
        mAdClicked.clear();
        washAdLoadedListener(CLEAR_AD);
    }

    /**
     * 判断网络是否连上
     */
    final boolean isNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // On API 23 and above any network reporting connected counts; below that, only the Wi-Fi
        // and mobile networks are checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network[] allNetwork = manager.getAllNetworks();
            for (int i = 0; i < allNetwork.length; i++) {
                NetworkInfo networkInfo = manager.getNetworkInfo(allNetwork[i]);
                if (networkInfo != null && networkInfo.isConnected()) {
                    return true;
                }
            }
            return false;
        } else {
            Boolean isWifi, isMobile;
            NetworkInfo activeNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isWifi = (activeNetInfo != null) ? activeNetInfo.isConnected() : false;
            activeNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            isMobile = (activeNetInfo != null) ? activeNetInfo.isConnected() : false;

            // The Boolean values are unboxed here; each was already false when its NetworkInfo was
            // null.
            return isWifi || isMobile;
        }
    }


    //设置广告请求条件
    public void putRequestCondition(String noticeId, AdRequestCondition adRequestCondition) {
        // Removing and then putting gives the same result as a single put: one condition per
        // notice id, the latest one winning.
        if (mAdRequestConditionMap.containsKey(noticeId)) {
            mAdRequestConditionMap.remove(noticeId);
        }

        mAdRequestConditionMap.put(noticeId, adRequestCondition);
    }

    final void insertADRequest() {
        // The task runs on the Handler's thread, not inside this call.
        InsertAdRequestTask requestTask = new InsertAdRequestTask(this);
        mHandler.post(requestTask);
    }

    public void setAdLoadedListener(String noticeID, AdLoadedCallback callback) {
        // A raw map keyed by notice id, separate from the per-slot mAdLoadedListener.
        loadedListeners.put(noticeID, callback);
    }


    /**
     * Starts a fetch with a null request; ResultAdListener gets the ad object and the request
     * time, and nothing is queued here.
     */
    public void RequestResultAd(String id) {
        //构造广告对象
        HKNativeAd hKNativeAd = new HKNativeAd(mContext, id);
        long requestTime = System.currentTimeMillis();
        //增加广告监听
        hKNativeAd.setNativeAdListener(new ResultAdListener(this, id, hKNativeAd, requestTime));
        hKNativeAd.loadAd(null);
    }

    /**
     * 取出一条插屏广告后，会再准备一条，保证广告位库存
     */
    public HkInterstitialAd getOneHkInterstitialAd() {
        HkInterstitialAd hkInterstitialAd = null;
        if (mConnectedInterstitialList.size() > 0) {

            Logger.logDebugWithTag("ConnectedAd", "getOneHkInterstitialAd: 广告池存在广告，当前广告池size" + mConnectedInterstitialList.size());
            hkInterstitialAd = mConnectedInterstitialList.get(0);
            if (hkInterstitialAd != null) {
                //取出一条广告后，移除本条广告
                mConnectedInterstitialList.remove(0);
                Logger.logDebugWithTag("ConnectedAd", "getOneHkInterstitialAd: 移除一条广告，当前广告池size" + mConnectedInterstitialList.size());
                //重新准备一条广告
                Logger.logDebugWithTag("ConnectedAd", "getOneHkInterstitialAd: 移除一条广告后，再准备一条广告备下次使用" + mConnectedInterstitialList.size());
                prepareOneHkInterstitialAd();
            }
        } else {
            //重新准备一条广告
            Logger.logDebugWithTag("ConnectedAd", "getOneHkInterstitialAd: 广告池没广告，需要准备一条广告，当前广告池size" + mConnectedInterstitialList.size());
            prepareOneHkInterstitialAd();
        }
        return hkInterstitialAd;
    }

    /**
     * 准备一条插屏广告，保证池子中始终有一条广告
     */
    public synchronized void prepareOneHkInterstitialAd() {
        // 60 * 60 * 1000 = 3,600,000 ms, one hour after the last recorded load time. The clear
        // happens before the switch check, so a disabled slot still empties.
        if (System.currentTimeMillis() - mConnectedInterstitialLoadTime > 60 * 60 * 1000) {
            //广告失效了
            Logger.logDebugWithTag("ConnectedAd", "prepareOneHkInterstitialAd: 广告失效了，需要重新请求");
            mConnectedInterstitialList.clear();
        }
        if (!AdlibraryUtils.getAdConnectedInterstitialEnabled(mContext)) {
            //开关未开启
            Logger.logDebugWithTag("ConnectedAd", "prepareOneHkInterstitialAd: 云控广告位未开启");
            return;
        }

        //广告已开启，判断已加载的广告个数

        if (isConnectedInterstitialAdLoading) {
            Logger.logDebugWithTag("ConnectedAd", "prepareOneHkInterstitialAd: 广告正在请求中，无需重复请求");
            return;
        }

        if (!mIsInitSuccess || mActivity == null) {
            Logger.logDebugWithTag("ConnectedAd", "prepareOneHkInterstitialAd: 不满足请求条件");
            return;
        }
        if (mConnectedInterstitialList.size() > 0) {
            Logger.logDebugWithTag("ConnectedAd", "prepareOneHkInterstitialAd: 当前已有一条准备好的广告，返回!" + "list size=" + mConnectedInterstitialList.size());
        } else {
            Logger.logDebugWithTag("ConnectedAd", "准备请求插屏广告: ");
            // Set before loadAd so that a second call while the load runs returns at the loading
            // check.
            isConnectedInterstitialAdLoading = true;
            // The interstitial is built with mActivity, which is why a null mActivity blocks the
            // request above.
            HkInterstitialAd hkInterstitialAd = new HkInterstitialAd(mActivity);
            FirebaseReporter.getInstance(mContext).logSimpleEvent("ads_InsertConnect_request");
            hkInterstitialAd.setAdUnitId(AdlibraryUtils.getConnectedInterstitialId(mContext));
            hkInterstitialAd.setAdListner(new InterstitialAdListener(this, hkInterstitialAd));
            // 广告拉取 - 发起广告拉取请求
            hkInterstitialAd.loadAd(null);
        }
    }

    /**
     * 建议在获取广告后，在合适的地方调用prepare方法再请求一条，保证广告位库存
     */
    public HKNativeAd getOneHkNativeAd() {
        HKNativeAd hkNativeAd = null;
        if (mConnectedNativeList.size() > 0) {
            Logger.logDebugWithTag("FullScreenAd", "getOneHkNativeAd: 广告池存在广告，从中取出一条，当前广告池size" + mConnectedNativeList.size());
            hkNativeAd = mConnectedNativeList.get(0);
            if (hkNativeAd != null) {
                //取出一条广告后，移除本条广告
                mConnectedNativeList.remove(0);
                Logger.logDebugWithTag("FullScreenAd", "getOneHkNativeAd: 取出后从池中移除此条广告，移除后广告池size" + mConnectedNativeList.size());
                Logger.logDebugWithTag("FullScreenAd", "getOneHkNativeAd: 提示：在合适的地方调用prepareOneHkNativeAd()再请求一条");
            }
        }
        return hkNativeAd;
    }

    /**
     * 准备一条全屏原生广告，保证池子中始终有一条广告
     */
    public synchronized void prepareOneHkNativeAd() {
        if (System.currentTimeMillis() - mConnectedNativeLoadTime > 60 * 60 * 1000) {
            //广告失效了
            Logger.logDebugWithTag("FullScreenAd", "prepareOneHkNativeAd: 广告失效了，需要重新请求");
            mConnectedNativeList.clear();
        }
        if (noAd) {
            //用户购买无广告
            Logger.logDebugWithTag("FullScreenAd", "prepareOneHkNativeAd: 用户购买了无广告，不请求广告");
            return;
        }
        if (!AdlibraryUtils.getAdFullScreenEnabled(mContext)) {
            //开关未开启
            Logger.logDebugWithTag("FullScreenAd", "prepareOneHkNativeAd: 云控广告位未开启");
            return;
        }

        //广告已开启，判断已加载的广告个数
        if (isConnectedNativeAdLoading) {
            Logger.logDebugWithTag("FullScreenAd", "prepareOneHkNativeAd: 广告正在请求中，无需重复请求");
            return;
        }
        if (!mIsInitSuccess || mContext == null) {
            Logger.logDebugWithTag("FullScreenAd", "prepareOneHkNativeAd: 不满足请求条件");
            return;
        }


        if (mConnectedNativeList.size() > 0) {
            Logger.logDebugWithTag("FullScreenAd", "prepareOneHkNativeAd: 当前已有一条准备好的广告，返回!" + "list size=" + mConnectedNativeList.size());
            return;
        }
        Logger.logDebugWithTag("FullScreenAd", "准备请求全屏广告位原生广告: ");
        mHandler.post(new NativeAdPrepareTask(this));
    }
}
