package com.valdetor.lib.server

/**
 * Adds onConfigReady on top of the onLoadStarted and onSuccess callbacks from ConfigCallback.
 */
interface ServerConfigListener : ConfigCallback  {

    fun onConfigReady(config: ServerConfig?)
}
