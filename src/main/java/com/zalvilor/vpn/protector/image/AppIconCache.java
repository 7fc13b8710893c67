/*
 * Keeps launcher icons as bitmaps in a process-wide LRU memory cache, keyed by a launcher label
 * joined to a package name. getIcon checks the cache first. On a miss it scans every launcher
 * activity for a matching key, converts that icon with toBitmap and stores it. putIcon lets
 * callers add entries directly. The single instance is created lazily under the class lock, and
 * clear empties the cache.
 */
package com.zalvilor.vpn.protector.image;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import java.util.List;

public class AppIconCache {

	private static AppIconCache instance;

	public synchronized static AppIconCache getInstance() {
		if (instance == null) {
			instance = new AppIconCache();
		}
		return instance;
	}

	private final static String TAG = "";

	private LruCache<String, Bitmap> cache;

	private AppIconCache() {
		initCache();
	}

	private void initCache() {
		long maxMemory = Runtime.getRuntime().maxMemory();

		// The budget is one eighth of the heap ceiling, counted in bytes because sizeOf returns
		// byte counts. For example, a 256 MB maximum gives a 32 MB cache.
		int maxSize = (int) (maxMemory / 8);
		if (cache == null) {
			cache = new LruCache<String, Bitmap>(maxSize) {
				@Override
				protected void entryRemoved(boolean evicted, String key,
											Bitmap oldValue, Bitmap newValue) {
					onEntryRemoved(evicted, key, oldValue, newValue);
				}

				@Override
				protected int sizeOf(String key, Bitmap value) {
					return sizeOfBitmap(key, value);
				}

				protected int sizeOfBitmap(String key, Bitmap value) {
					// Bytes per row times rows: a 96×96 ARGB_8888 bitmap counts 384 × 96 = 36,864
					// bytes.
					return value.getRowBytes() * value.getHeight();
				}

				protected void onEntryRemoved(boolean evicted, final String key,
											  final Bitmap oldValue, final Bitmap newValue) {
					super.entryRemoved(evicted, key, oldValue, newValue);
					// evicted is true for entries trimmed by the size limit and for entries
					// removed by evictAll. It is false when put replaces an entry.
					if (evicted && oldValue != null) {
						Log.e(TAG,"recycle");
					}
				}
			};
		}
	}



	public Bitmap getIcon(Context context,String appKey){

		// A hit returns without touching the PackageManager. A miss costs a full query of launcher
		// activities.
		Bitmap bitmap = cache.get(appKey);
		if (bitmap!=null){
			return bitmap;
		}else{
			bitmap = findLauncherIcon(context,appKey);
			if(bitmap!=null){
				return bitmap;
			}
		}
		// Reached only when no launcher activity produces a matching key.
		return null;
	}

	public void putIcon(String key,Bitmap bitmap){
		cache.put(key, bitmap);
	}

	// The key is the launcher activity's label followed by its package name.
	private Bitmap findLauncherIcon(Context context,String key){
		Log.e(TAG,"get bitmap");
		PackageManager pm = context.getPackageManager();
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo info : list) {
			ApplicationInfo appInfo = info.activityInfo.applicationInfo;
			// The first matching activity wins, and later activities with the same key are never
			// examined.
			if ((info.activityInfo.loadLabel(pm).toString()+appInfo.packageName).equals(key)) {
				Drawable drawable = info.activityInfo.loadIcon(pm);
				Bitmap bitmap = toBitmap(drawable);
				// Storing here makes the next getIcon for this key a cache hit.
				cache.put(key, bitmap);
				return bitmap;
			}
		}

		return null;
	}

	/**
	 * Launcher icons are not always bitmaps (adaptive icons from Android 8), so other kinds are
	 * drawn into one.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Some drawables report -1 as their intrinsic size. Clamping to 1 keeps createBitmap from
		// failing on a zero or negative dimension.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public void clear(){
		if (cache!=null&&cache.size()>0){
			cache.evictAll();
		}
	}


}
