package com.free.vpn.proxy.shortcut.ad

import adsdk.AdPlace
import android.os.Parcel
import android.os.Parcelable
import com.free.vpn.proxy.shortcut.R
import com.free.vpn.proxy.shortcut.ad.controller.BackupAdRequestController
import com.free.vpn.proxy.shortcut.ad.loader.BackupNativeAdLoader
import proxy.free.vpn.snap.com.ad.NativeAdSource
import proxy.free.vpn.snap.com.ad.pojo.AdMeta
import proxy.free.vpn.snap.com.ad.throttle.Throttle

/**
 * The native ad kept ready for the connect ad, the splash and the disconnect summary. [via] is
 * the ad type of the placement that shows it, when that is not the backup placement itself (-1).
 */
class BackUpAdMeta(
        adType: Int = R.layout.ad_backup_native,
        val via: Int = -1
) : AdMeta(AdPlace.BACKUP, adType, R.layout.ad_backup_native_facebook, -1) {

    override val throttle: Throttle
        get() = BackupAdRequestController.INSTANCE

    override fun createSource(): NativeAdSource {
        return BackupNativeAdLoader(this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(adType)
        dest.writeInt(via)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackUpAdMeta> {
            override fun createFromParcel(source: Parcel): BackUpAdMeta {
                source.readString()
                return BackUpAdMeta(source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<BackUpAdMeta?> = arrayOfNulls(size)
        }
    }
}
