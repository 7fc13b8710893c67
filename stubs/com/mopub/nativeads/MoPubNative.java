// Stand-in for the MoPub SDK's MoPubNative: makeRequest() delivers, later on the main looper, a
// placeholder MoPub-served native ad drawn by the registered MoPubStaticNativeAdRenderer itself, not
// a subclass (NATIVE_RENDERER_CONFIGURATION without one), or NETWORK_NO_FILL when
// MoPub.setNoFillForTesting is on.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MoPub.isNoFillForTesting()) {
                listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                return;
            }
            for (MoPubAdRenderer renderer : renderers) {
                if (renderer.getClass() == MoPubStaticNativeAdRenderer.class) {
                    listener.onNativeLoad(new NativeAd(renderer));
                    return;
                }
            }
            listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION);
        });
    }
}
