/*
 * Finds flag images among the app's drawable resources by name. A code of at most two characters
 * maps to "flag_" plus the code in lower case; any longer code maps to "ser_default".
 * getFlagDrawable turns the name into an id with getDrawableResourceId and loads it through
 * getDrawableById, while getFlagResourceId stops at the id.
 */
package com.valdetor.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class FlagDrawables {
    public FlagDrawables() {
    }

    public static Drawable getFlagDrawable(Context context, String countryIsoCode) {
        Drawable flagDrawable;
        if (context == null) {
            return null;
        }
        context = context.getApplicationContext();
        String resourceName = null;
        try {
            String prefix = "flag_";
            // For example, "US" yields flag_us and "GLOBAL" yields ser_default. A null code throws
            // here, and the catch returns null.
            if (countryIsoCode.length() > 2) {
                prefix = "ser_";
                countryIsoCode = "default";
            }

            resourceName = (prefix + countryIsoCode).toLowerCase();
            // getIdentifier returns 0 for an unknown name. Loading id 0 then throws
            // Resources.NotFoundException, and the catch returns null.
            int resourceId = getDrawableResourceId(context, resourceName);
            flagDrawable = getDrawableById(context, resourceId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return flagDrawable;
    }

    public static int getFlagResourceId(Context context, String countryIsoCode) {
        int resourceId;
        if (context == null) {
            return 0;
        }
        context = context.getApplicationContext();
        String resourceName = null;
        try {
            String prefix = "flag_";
            if (countryIsoCode.length() > 2) {
                prefix = "ser_";
                countryIsoCode = "default";
            }

            resourceName = (prefix + countryIsoCode).toLowerCase();
            // Returns 0 for an unknown name, for a null context and for any thrown exception
            // alike.
            resourceId = getDrawableResourceId(context, resourceName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return resourceId;
    }

    public static int getDrawableResourceId(Context context, String resourceName) {
        if (context == null) {
            // -1 marks a null context, distinct from the 0 that getIdentifier gives for a missing
            // resource.
            return -1;
        }
        context = context.getApplicationContext();
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
    }

    public static Drawable getDrawableById(Context context, int drawableId) {
        context = context.getApplicationContext();
        // The context must be non-null here, unlike in the other methods. From API 21
        // ContextCompat loads the drawable; older releases call the Resources method directly.
        return Build.VERSION.SDK_INT >= 21 ? ContextCompat.getDrawable(context, drawableId) : context.getResources().getDrawable(drawableId);
    }
}
