/*
 * Pins the protector's shortcut and checks whether it is already pinned. create draws a square
 * icon from up to four installed apps' icons in a two-by-two grid, labels it with the protector's
 * name and gives it the intent from ShortcutIntents; exists scans the pinned shortcuts for one
 * with the same label and target component.
 */
package com.zalvilor.vpn.protector.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.zalvilor.vpn.protector.R;

import java.util.Collections;
import java.util.List;

/**
 * The protector's home-screen shortcut: its icon shows up to four of the protected apps.
 */
public class ShortcutUtils {

    /**
     * Side of the icon bitmap in pixels; each app icon fills a 96-pixel cell.
     */
    private static final int ICON_SIZE = 192;

    /**
     * Pinned shortcuts can be read from Android 7.1; before that none is reported.
     */
    public static boolean exists(Context context, String name, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            for (ShortcutInfo info : manager.getPinnedShortcuts()) {
                // Extras and flags are not compared, and the given intent must name a component,
                // as the one from ShortcutIntents does.
                if (name.equals(String.valueOf(info.getShortLabel())) && info.getIntent() != null
                        && intent.getComponent().equals(info.getIntent().getComponent())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void create(Context context, List<String> packageNames) {
        String name = context.getString(R.string.protector_app_name);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, name)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithBitmap(drawIcon(context, packageNames.isEmpty()
                        ? Collections.singletonList(context.getPackageName()) : packageNames)))
                .setIntent(ShortcutIntents.create(context))
                .build();
        ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    private static Bitmap drawIcon(Context context, List<String> packageNames) {
        Bitmap bitmap = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        PackageManager pm = context.getPackageManager();
        int cell = ICON_SIZE / 2;
        int count = 0;
        for (String packageName : packageNames) {
            // Only drawn icons count toward the four, so a package that fails lookup leaves its
            // cell to the next one.
            if (count == 4) {
                break;
            }
            try {
                Drawable icon = pm.getApplicationIcon(packageName);
                // Cells fill row by row: count 0 at (0,0), 1 at (96,0), 2 at (0,96), 3 at (96,96).
                int left = (count % 2) * cell;
                int top = (count / 2) * cell;
                icon.setBounds(left, top, left + cell, top + cell);
                icon.draw(canvas);
                count++;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Cells left without an icon stay transparent.
        return bitmap;
    }
}
