/*
 * Report event with the fixed disconnect_dialog name and no parameters.
 */
package com.free.vpn.proxy.shortcut.event

import com.zalvilor.commonlibrary.report.BaseReportEvent

class DisconnectDialogEvent :BaseReportEvent("disconnect_dialog")
