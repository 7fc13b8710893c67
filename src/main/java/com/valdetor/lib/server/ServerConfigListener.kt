package com.valdetor.lib.server

/**
 * Adds onConfigReady on top of the onFailure and onSuccess callbacks from ConfigCallback.
 */
interface ServerConfigListener : ConfigCallback  {

    fun onConfigReady(config: ServerConfig?)
}
