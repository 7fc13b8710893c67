/*
 * Stores the server configuration JSON in a cache file whose key combines the profile type and the
 * value from NetworkUtils.getVersionCode, so each combination reads and writes its own file. Reads
 * yield null when readCacheFile gives null or empty text, or when the text is not valid JSON.
 * readConfig also parses the result and marks it local.
 */
package com.valdetor.lib.server

import android.content.Context
import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * 服务器配置缓存工具
 */
internal class ServerConfigCache constructor(private val context: Context, private val type: ProfileType = ProfileType.PROFILE_NORMAL) {

    private val fileKey: String

    init {
        // Example: a type that prints as NORMAL and a version code of 42 give the key ".NORMAL42".
        // Locale.US keeps the digits ASCII.
        fileKey = String.format(Locale.US, ".%s%d", type.toString(), com.valdetor.lib.utils.NetworkUtils.getVersionCode(context))
    }

    fun readJson(): JSONObject? {
        var json: JSONObject? = null
        val jsonString = com.valdetor.lib.utils.NetworkUtils.readCacheFile(context, fileKey)
        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            try {
                json = JSONObject(jsonString)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        return json
    }

    fun readConfig(): ServerConfig? {
        val json = readJson()
        if (json != null) {
            val parser = ServerConfigParser()
            val config = parser.parseServerConfig(json)
            config?.setLocalType()
            return config
        }

        return null
    }

    fun writeJson(serJson: JSONObject) {
        val jsonStr = serJson.toString()
        com.valdetor.lib.utils.NetworkUtils.writeCacheFile(context, jsonStr, fileKey)
    }
}
