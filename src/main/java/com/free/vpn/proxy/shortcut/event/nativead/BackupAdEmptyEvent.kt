package com.free.vpn.proxy.shortcut.event.nativead

import com.zalvilor.commonlibrary.report.BaseReportEvent

/**
 * The connect ad was due but no backup ad was loaded.
 */
class BackupAdEmptyEvent : BaseReportEvent("adsN_Backup_empty") {
    /**
     * The event, ready to send.
     */
    fun build(): BackupAdEmptyEvent {
        return this
    }
}
