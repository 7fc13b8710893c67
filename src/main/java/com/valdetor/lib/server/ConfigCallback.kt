package com.valdetor.lib.server

/**
 * In ServerConfigHolder, onFailure is sent when a load starts. It is followed by onSuccess with
 * the result, which may be null.
 */
interface ConfigCallback {
    fun onFailure()

    fun onSuccess(config: ServerConfig?)

}
