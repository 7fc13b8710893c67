package com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub;

import com.google.ads.mediation.j;
import com.google.ads.mediation.l;

/**
 * Server parameters holding the MoPub ad unit ID.
 */
public class MoPubServerParameters extends j {
    /**
     * MoPub ad unit ID.
     */
    @l(a = "adUnitId")
    public String adUnitId;

}
