// Stand-in for Facebook Audience Network's Ad: what every ad (native, rewarded video) is.
package com.facebook.ads;

public interface Ad {
}
