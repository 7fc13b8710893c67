/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: the token handed to a, a value
 * read from the FirebaseInstanceId singleton when the service is created, and the string form of
 * each incoming message. Each override calls its super first.
 */
package com.free.vpn.proxy.shortcut.service

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalvilor.commonlibrary.util.Logger

class MessagingService : FirebaseMessagingService() {
    override fun a(token: String?) {
        super.a(token)
        Logger.logError("onNewToken === $token")
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseInstanceId.getInstance().let {
            Logger.logError("onCreate === ${it.d()}")
        }
    }

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)
        Logger.logErrorWithTag("onMessageReceived", message.toString())
    }
}
