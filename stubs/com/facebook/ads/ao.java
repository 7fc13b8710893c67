// Stand-in for Facebook Audience Network's media cache flag, under the shortened name the code uses
// (com.facebook.ads.ao): which media a native load caches ahead; the placeholder ad has none to fetch.
package com.facebook.ads;

public enum ao {
    e
}
