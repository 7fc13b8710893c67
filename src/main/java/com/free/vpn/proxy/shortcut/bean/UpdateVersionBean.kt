/*
 * Holds an update notice that Gson fills from the JSON keys named in each SerializedName, and
 * passes it between Android components as a Parcelable. writeToParcel writes three strings, then
 * two booleans as ints, then the version int. BeanCreator reads the values back in that same
 * order, so a field added or moved must change in both places.
 */
package com.free.vpn.proxy.shortcut.bean

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UpdateVersionBean(
        @SerializedName("updateTitle")
        var updateTitle: String = "",
        @SerializedName("updateContent")
        var updateContent: String = "",
        @SerializedName("updateUrl")
        var updateUrl: String = "",
        //是否强制更新
        @SerializedName("forceUpdate")
        var forceUpdate: Boolean = false,
        @SerializedName("forceApplyToVip")
        var forceApplyToVip: Boolean = false,
        @SerializedName("versionCode")
        var versioncode: Int = 300440037): Parcelable {
    override
    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(updateTitle)
        parcel.writeString(updateContent)
        parcel.writeString(updateUrl)
        // Booleans go out as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (forceUpdate) 1 else 0)
        parcel.writeInt(if (forceApplyToVip) 1 else 0)
        parcel.writeInt(versioncode)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateVersionBean> =
                BeanCreator()
    }

    class BeanCreator : Parcelable.Creator<UpdateVersionBean> {
        override fun createFromParcel(`in`: Parcel): UpdateVersionBean {
            // Argument order must match writeToParcel: title, content, url, forceUpdate,
            // forceApplyToVip, then versioncode.
            return UpdateVersionBean(`in`.readString(), `in`.readString(), `in`.readString(), `in`.readInt() != 0, `in`.readInt() != 0, `in`.readInt())
        }

        override fun newArray(size: Int): Array<UpdateVersionBean?> {
            return arrayOfNulls(size)
        }
    }

    override
    fun describeContents(): Int {
        return 0
    }
}
