/*
 * Holds the process-wide server configuration in volatile companion fields and runs loads on the
 * RxJava io scheduler. loadWithListener answers from memory or the disk cache first, then starts a
 * full load if that answer is null or invalid. loadCachedAsync and loadNetworkAsync store their
 * result in config and move status from 1, which isLoading reports, to 2 around the load. Results
 * reach callers through CallbackDispatcher or MainThreadListener, which filter by the protocol
 * type.
 */
package com.valdetor.lib.server

import com.zalvilor.commonlibrary.AppContext
import io.reactivex.schedulers.Schedulers

/**
 * 服务器配置缓存持有者
 */
internal class ServerConfigHolder {

    companion object Loader {
        @Volatile
        var config: ServerConfig? = null
        @Volatile
        var status = 0

        /**
         * 加载服务器配置, 并通知给回调

         * @param listener 回调监听器
         */
        fun loadWithListener(type: Int, listener: ServerConfigListener) {
            val mainThreadListener = MainThreadListener(type, listener)
            loadAndNotify(object : ConfigCallback {
                override fun onLoadStarted() {
                    listener.onLoadStarted()
                }

                override fun onSuccess(config: ServerConfig?) {
                    // The unfiltered answer goes out first. An absent or invalid one then triggers
                    // loadCachedAsync, whose result reaches the same listener again through
                    // onLoadStarted and onSuccess.
                    mainThreadListener.onConfigReady(config)
                    if (config == null || !config.isValid) {
                        loadCachedAsync(type, listener)
                    }
                }
            })
        }

        /**
         * 加载服务器配置, 并通知给回调
         * @param callback 回调监听器
         */
        private fun loadAndNotify(callback: ConfigCallback) {
            // The volatile field is read once, so the null check and the use see the same object
            // even if a background load replaces it meanwhile.
            val current = config
            if (current != null) {
                //加载后台线程保存的配置
                current.setMemoryType()
                callback.onSuccess(current)
            } else {
                //加载本地磁盘的配置
                Schedulers.io().scheduleDirect(Runnable {
                    // onLoadStarted is posted before the disk read. The disk read
                    // ignores cache freshness.
                    postToMain { callback.onLoadStarted() }
                    val localConfig = ServerConfigCache(AppContext.getApplication()).readConfig()
                    postToMain { callback.onSuccess(localConfig) }
                })
            }
        }

        private fun postToMain(block: () -> Unit) {
            AppContext.getMainHandler2().post { block() }
        }


        /**
         * 异步加载服务器配置(从网络加载)
         * @param callback 回调监听器
         */
        fun loadNetworkAsync(type: Int, callback: ConfigCallback?) {
            Schedulers.io().scheduleDirect(Runnable {
                val dispatcher = CallbackDispatcher(type, callback)
                status = 1
                dispatcher.onLoadStarted()
                // config is replaced even by null when the fetch fails, so a later loadAndNotify
                // goes back to the disk cache.
                config = ServerConfigLoader(AppContext.getApplication()).fetchFromNetwork()
                status = 2
                dispatcher.onSuccess(config)
            })
        }

        /**
         * 异步加载服务器配置
         * @param callback 回调监听器
         */
        fun loadCachedAsync(type: Int,callback: ConfigCallback? = null) {
            Schedulers.io().scheduleDirect(Runnable {
                val dispatcher = CallbackDispatcher(type, callback)
                status = 1
                dispatcher.onLoadStarted()
                // loadConfig prefers the cache file when it is fresh and falls back to the
                // network.
                config = ServerConfigLoader(AppContext.getApplication()).loadConfig()
                status = 2
                dispatcher.onSuccess(config)
            })
        }

        /**
         * 异步加载服务器配置
         */
        fun load(type: Int,) {
            loadCachedAsync(type)
        }

        fun isLoading(): Boolean {
            return status == 1
        }
    }

}
