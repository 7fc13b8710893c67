/*
 * Reads Firebase Remote Config values on each init call and copies selected ones into PrefsHelper
 * preferences. init sets empty-string defaults for two keys and starts a fetch. On success it
 * activates the fetched values and writes the version, forced-update, rewarded-ad retry,
 * ad-exception retry and forbidden-package settings. The two helper methods each write one setting
 * and swallow their own errors. The companion flag ready is set once the fetch completes, whether
 * it succeeded or not.
 */
package com.valdetor.lib.server

import android.content.Context
import android.text.TextUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.PrefsHelper
import org.json.JSONObject
import java.util.HashMap

class RemoteConfigManager {

    companion object {
        @Volatile
        private var ready = false
    }

    fun init(context: Context) {
        val globPre = PrefsHelper.getInstance(context.applicationContext)
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val defaultMap: MutableMap<String, Any> = mutableMapOf()
        defaultMap["servers_v181120"] = ""
        defaultMap["Version"] = ""
        firebaseRemoteConfig.setDefaults(defaultMap)

        // fetch takes seconds: 12 * 60 * 60 = 43200, so values cached within the last twelve hours
        // are reused instead of being requested again.
        val cacheExpiration: Long = 12 * 60 * 60
        val task = firebaseRemoteConfig.fetch(cacheExpiration)
        task.addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                if (task.isSuccessful) {
                    // Fetched values reach the getString and getBoolean reads below only after
                    // activation.
                    firebaseRemoteConfig.activateFetched()
                    val remoteConfigVersion = firebaseRemoteConfig.getString("Version")
                    if (!TextUtils.isEmpty(remoteConfigVersion)) {
                        globPre.setString("RemoteConfigVersion", remoteConfigVersion)
                    }
                    val json = firebaseRemoteConfig.getString("latest_version")
                    if (!TextUtils.isEmpty(json)) {
                        // Gson reads JSON numbers into a raw HashMap as Double, so a version_code
                        // of 57 arrives as 57.0 and is cast to Double before toInt.
                        val parsedObject = Gson().fromJson(json, HashMap::class.java)
                        globPre.setBoolean(PrefsHelper.updateForcedKey, parsedObject["forced"] as Boolean)
                        globPre.setInt(PrefsHelper.updateVersionCodeKey, (parsedObject["version_code"] as Double).toInt())
                    }

                    val adConfig = firebaseRemoteConfig.getString("enable_rewarded_video_ads")
                    saveAdRetryConfig(globPre, adConfig)

                    saveFlag(globPre, firebaseRemoteConfig.getBoolean("enable_ad_exception_retry"))


                    val blackList = firebaseRemoteConfig.getString("forbidden_package_names")
                    globPre.setString(PrefsHelper.forbiddenPackageNamesKey, blackList)
                } else {
                    task.exception!!.printStackTrace()
                }
                ready = true
            }
        })
    }

    fun saveFlag(globPre: PrefsHelper, enabled: Boolean) {
        try {
            globPre.setBoolean(PrefsHelper.connectAdConfigKey, enabled)
        } catch (e: Exception) {
        }
    }

    fun saveAdRetryConfig(globPre: PrefsHelper, json: String) {
        try {
            val obj = JSONObject(json)
            val enabled = obj.getBoolean("enabled")
            val after_days = obj.getInt("after_days")
            // A disabled config stores 0: {"enabled":false,"after_days":3} saves 0, while
            // "enabled":true saves 3. Missing keys or bad JSON skip the write and only log.
            val retryDays = if (enabled) after_days else 0
            globPre.setInt(PrefsHelper.videoAdConfigKey, retryDays)
        } catch (e: Exception) {
            Logger.logWarn(e.toString())
        }
    }

}
