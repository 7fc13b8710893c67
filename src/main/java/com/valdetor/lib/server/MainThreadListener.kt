package com.valdetor.lib.server

import com.zalvilor.commonlibrary.AppContext

/**
 * Applies the same protocol filtering to onConfigReady. onLoadStarted and onSuccess are inherited
 * unchanged.
 */
class MainThreadListener constructor(protocol: Int, private val listener2: ServerConfigListener?) : CallbackDispatcher(protocol, listener2), ServerConfigListener {

    override fun onConfigReady(config: ServerConfig?) {
        AppContext.postDelayed2({
            var serverConfig =  if (config != null) parser.filterByProtocol(protocol, config) else null
            listener2?.onConfigReady(serverConfig)
        })
    }
}
