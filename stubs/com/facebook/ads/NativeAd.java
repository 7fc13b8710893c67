// Stand-in for Facebook Audience Network's NativeAd: a native ad with the placeholder content of
// af. The code only tells it apart from other ads and draws it.
package com.facebook.ads;

public class NativeAd extends af {
}
