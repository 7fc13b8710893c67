/*
 * Caches display measurements in static fields so other code can read them without a Context. init
 * must run before dpToPx, pxToDp or any field is read. Until then density is 0, so dpToPx returns
 * 0 and pxToDp divides by zero, yielding infinity or NaN.
 */
package com.zalvilor.vpn.protector.image;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class ScreenMetrics {

    public static float density;
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;
    public static float screenWidthDp;
    public static float screenHeightDp;
    public static float scaledDensity;
    public static int statusBarHeight;
    public static int statusBarOffset;

    public static int dpToPx(float value){
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 3 dp gives 4.5
        // + 0.5, truncated to 5 px.
        return (int) (density * value + 0.5);
    }

    public static float pxToDp(int px){
        return ((float) px) / density;
    }

    public static void init(Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenMetrics.density = metrics.density;
        ScreenMetrics.densityDpi = metrics.densityDpi;
        ScreenMetrics.screenWidth = metrics.widthPixels;
        ScreenMetrics.screenHeight = metrics.heightPixels;
        ScreenMetrics.scaledDensity = metrics.scaledDensity;

        // These dp sizes rely on density, which is assigned above.
        ScreenMetrics.screenWidthDp = pxToDp(screenWidth);
        ScreenMetrics.screenHeightDp = pxToDp(screenHeight);

        statusBarHeight = getStatusBarHeight(context);
        statusBarOffset = 0;

    }

    // Reads the internal status_bar_height dimension by reflection; 0 if it cannot be resolved.
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, and getDimensionPixelSize resolves it to pixels for
            // this device's density.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        return statusBarHeight;
    }
}
