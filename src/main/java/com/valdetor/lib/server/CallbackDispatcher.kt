/*
 * Wraps a ConfigCallback so each event is handed to AppContext.postDelayed2; onSuccess first
 * narrows a non-null config with filterByProtocol for the stored protocol, and passes null through
 * unchanged.
 */
package com.valdetor.lib.server

import com.zalvilor.commonlibrary.AppContext

open class CallbackDispatcher constructor(val protocol: Int, val listener: ConfigCallback?) : ConfigCallback {

    val parser: ServerConfigParser = ServerConfigParser()

    override fun onLoadStarted() {

        AppContext.postDelayed2({
            listener?.onLoadStarted()
        })
    }

    override fun onSuccess(config: ServerConfig?) {

        AppContext.postDelayed2({
            val serverConfig =  if (config != null) parser.filterByProtocol(protocol, config) else null
            listener?.onSuccess(serverConfig)
        })
    }
}
