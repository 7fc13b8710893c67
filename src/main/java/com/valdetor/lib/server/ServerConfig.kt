/*
 * Holds a server catalogue of regions, VIP regions, info, version and test settings, plus a
 * private type tag that is set through four setters. isValid compares the age of a stored time
 * with maxAge. deepCopy gives copies whose region lists can be changed without touching this one.
 */
package com.valdetor.lib.server

import com.zalvilor.commonlibrary.application
import com.valdetor.lib.utils.PrefsHelper

class ServerConfig {

    var regions: List<Region>? = null
    var info: Info? = null
    var version: String = ""
    var test: Test? = null
    var maxAge: Long = 0L
    /**
     * Defaults to 0, which equals TYPE_MOMORY, so a new config reports isMemoryType until another
     * setter runs.
     */
    private var type: Int = 0
    var vipRegion: List<Region>? = null

    fun isNetType() = type == TYPE_NET


    fun isLocalType() = type == TYPE_LOCAL

    fun isFirebaseType() = type == TYPE_FIREBASE

    fun isMemoryType() = type == TYPE_MOMORY


    fun setLocalType() {
        this.type = TYPE_LOCAL
    }

    fun setNetType() {
        this.type = TYPE_NET
    }

    fun setFirebaseType() {
        this.type = TYPE_FIREBASE
    }

    fun setMemoryType() {
        this.type = TYPE_MOMORY
    }


    val isValid: Boolean get() {

        // Needs the global application set first. For example, a stored 1000, now 5000 and maxAge
        // 3000 give 4000 < 3000, which is false, so the config is not valid.
        return (System.currentTimeMillis() - PrefsHelper.getInstance(application).getConfigExpiry()) <  maxAge
    }

    fun deepCopy(): ServerConfig {
        return ServerConfig().apply {
            // info and test are shared rather than copied; their fields are read-only vals.
            this.info = this@ServerConfig.info
            this.maxAge = this@ServerConfig.maxAge
            this.version = this@ServerConfig.version
            this.test = this@ServerConfig.test
            this.type = this@ServerConfig.type

            this.regions = this@ServerConfig.regions?.map { it.deepCopy() }
            this.vipRegion = this@ServerConfig.vipRegion?.map { it.deepCopy() }
        }


    }


    companion object {
        private const val TYPE_MOMORY = 0
        private const val TYPE_LOCAL = 1
        private const val TYPE_FIREBASE = 2
        private const val TYPE_NET = 3
    }
}
