package com.valdetor.lib.server

/**
 * In ServerConfigHolder, onLoadStarted is sent when a load starts. It is followed by onSuccess
 * with the result, which may be null.
 */
interface ConfigCallback {
    fun onLoadStarted()

    fun onSuccess(config: ServerConfig?)

}
