/*
 * Produces a ServerConfig either from the cached JSON or from a ConfigNetRequester request, and
 * tags each with its source. A network answer that parses is written to ServerConfigCache, and its
 * maxAge and the current time are saved in PrefsHelper. isCacheFresh later compares against those
 * two values to decide whether loadConfig may skip the network.
 */
package com.valdetor.lib.server

import android.content.Context
import android.os.Bundle
import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.FirebaseReporter
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.utils.ConfigNetRequester
import com.valdetor.lib.utils.PrefsHelper
import com.valdetor.lib.vpn.management.ManagementConfigFile
import org.json.JSONObject

class ServerConfigLoader(private val context: Context) {

    private val cache = ServerConfigCache(context)

    /**
     * 加载服务器配置
     */
    fun loadConfig(): ServerConfig? {
        var config: ServerConfig? = null
        val parser = ServerConfigParser()

        // The cache is used only when it is fresh and ManagementConfigFile.isReady() is true. A
        // cache that fails to parse also falls through to the network.
        if (canUseCache()) {
            val json = cache.readJson()
            if (json != null) {
                config = parser.parseServerConfig(json)
                config?.setLocalType()
            }
        }
        if (config == null) {
            val json = ConfigNetRequester().requestConfig(context ,false)
            config = parseAndStore(parser, json)
            config?.setNetType()
        }

        // Any loaded config pushes its country_code, which may be null, into the FirebaseReporter
        // global params.
        config?.let {
            val bundle = Bundle()
            bundle.putString("country", config?.info?.country_code)
            Logger.logDebugWithTag("devlog" , " country " + config?.info?.country_code)
            val reporter = FirebaseReporter.getInstance(context)
            reporter.setGlobalParams(bundle)
        }

        return config
    }

    /**
     * 从网络加载服务器配置
     * 会自动存储到缓存
     */
    fun fetchFromNetwork(): ServerConfig? {
        val parser = ServerConfigParser()
        val json = ConfigNetRequester().requestConfig(context ,false)
        val config = parseAndStore(parser, json)
        config?.setNetType()
        return config
    }

    private fun parseAndStore(parser: ServerConfigParser, json: JSONObject?): ServerConfig? {
        if (json != null) {
            var config: ServerConfig? = parser.parseServerConfig(json)
            // Only JSON that parses is cached, so a bad answer leaves the old file and timestamps
            // in place.
            if (config != null) {
                cache.writeJson(json)
                val helper = PrefsHelper.getInstance(AppContext.getApplication())
                helper.serverConfigValidity = config.maxAge
                PrefsHelper.getInstance(AppContext.getApplication())
                        .configExpiry = System.currentTimeMillis()
            }

            return config
        }

        return null
    }


    /**
     * 是否可以使用缓存
     */
    fun canUseCache(): Boolean {
        return isCacheFresh() && ManagementConfigFile.isReady()
    }

    /**
     * 缓存是否新鲜
     */
    fun isCacheFresh(): Boolean {
        val helper = PrefsHelper.getInstance(context)
        val now = System.currentTimeMillis()
        // Example: configExpiry 1,000,000 ms, now 1,500,000 and validity 600,000 give past =
        // 500,000, which is fresh. At now 1,600,000, past equals the validity and the cache is
        // stale.
        val past = now - helper.configExpiry
        if (past < helper.serverConfigValidity) {
            return true
        }
        return false
    }
}
