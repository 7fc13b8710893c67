package com.free.vpn.proxy.shortcut

import com.free.vpn.proxy.shortcut.user.UserManager2
import com.free.vpn.proxy.shortcut.utils.AppConfig
import java.util.concurrent.TimeUnit

/**
 * The app installed a month ago and started again: past the fresh-install session, in which no
 * native ad is requested.
 */
fun returningUser() {
    AppConfig.setFirstInstall(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30))
    UserManager2.updateFreshState()
}
