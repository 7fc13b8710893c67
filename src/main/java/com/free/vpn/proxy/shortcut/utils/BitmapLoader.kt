/*
 * Loads a drawable resource as a bitmap of an exact size. decodeSampled decodes at a reduced
 * power-of-two resolution chosen from the image bounds, and loadScaled then stretches that result
 * to width by height.
 */
package com.free.vpn.proxy.shortcut.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zalvilor.commonlibrary.AppContext

object BitmapLoader {
    fun loadScaled(resId: Int, width: Int, height: Int): Bitmap {
        decodeSampled(resId, width, height).let {
            // Scales to exactly width by height, so the source aspect ratio is not kept.
            val scaled = Bitmap.createScaledBitmap(it, width, height, true)

            return scaled
        }
    }

    fun decodeSampled(resId: Int, width: Int, height: Int): Bitmap {
        return BitmapFactory.Options().run {
            // First pass only reads the bounds to pick a sample size
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(AppContext.getResources(), resId, this)
            inSampleSize = calculateSampleSize(this, width, height)
            // Must be reset, or the second decode would again only fill the bounds and return no
            // bitmap.
            inJustDecodeBounds = false
            BitmapFactory.decodeResource(AppContext.getResources(), resId, this)
        }
    }

    /**
     * Doubles the sample size while both halved dimensions still meet the request. Example:
     * 2000x1000 with a 300x200 request gives halves 1000x500; sizes 1 and 2 pass, 4 stops the loop
     * since 250 < 300, so the image decodes at 500x250.
     */
    private fun calculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (width, height) = options.run { outWidth to outHeight }

        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
}
