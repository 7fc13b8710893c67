/*
 * Turns a VpnServer into a connection request and hands it to VpnServiceController. The request is
 * an OpenVPN-style config request or a ShadowSocks profile request, chosen by the server's
 * protocol checks. connect runs buildVpn through ObservableTasks.runAsync and passes its result to
 * a callback that prepares the VPN service and then connects. stop only forwards a disconnect, and
 * the object keeps no state of its own.
 */
package com.valdetor.lib

import android.annotation.SuppressLint
import android.content.Context
import android.net.VpnService
import com.zalvilor.commonlibrary.appName
import com.valdetor.lib.server.VpnServer
import com.valdetor.lib.utils.ObservableTasks
import com.valdetor.lib.vpn.ConfigConnectRequest
import com.valdetor.lib.vpn.ProfileConnectRequest
import com.valdetor.lib.vpn.VpnConfig
import com.valdetor.lib.vpn.VpnProfile
import com.valdetor.lib.vpn.VpnRequest
import com.valdetor.lib.vpn.management.ManagementConfigFile
import com.valdetor.lib.vpn.ss.VpnServiceController
import com.valdetor.lib.vpn.ss.config.ServerConfig2
import java.io.FileNotFoundException

object VpnManager {

    @SuppressLint("CheckResult")
    fun connect(
        context: Context,
        server: VpnServer,
        onSuccess: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) {
        // buildVpn is the work step, and its result arrives as request in the second lambda; the
        // third lambda only passes its Throwable on to onError.
        ObservableTasks.runAsync(
            { buildVpn(server) },
            { request ->

                request?.let {
                    try {
                        // Exceptions here are only printed, so the connect below still runs.
                        VpnService.prepare(context)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    VpnServiceController.connect(request)
                    // Runs as soon as VpnServiceController.connect returns.
                    onSuccess?.invoke()
                }
            },
            { error: Throwable ->
               onError?.invoke(error)
            }
        )
    }


    @Throws(FileNotFoundException::class)
    private fun buildVpn(server: VpnServer): VpnRequest<*>? {
        // OpenVPN is checked first, so a server for which both checks pass gets a config request.
        if (server.isOpenVpnProto()) {
            // The config is written for this server before the saved entries and the config file
            // path are read into the request.
            ManagementConfigFile().writeConfig(server)
            return ConfigConnectRequest(
                VpnConfig(
                    ManagementConfigFile.loadSavedEntries(),
                    ManagementConfigFile.getConfigFilePath()
                )
            )
        }

        if (server.isSSProto()) {
            return ProfileConnectRequest(
                VpnProfile(
                    ManagementConfigFile.loadSavedEntries(), // 不走 VPN 的应用
                    createSsConfig(server) // ShadowSocks 配置
                )
            )
        }
        return null

    }

    private fun createSsConfig(server: VpnServer): ServerConfig2 {
        // Argument order is ip, port as text, method, password, then the app label, or the package
        // name when the label lookup fails.
        return ServerConfig2(
            server.ip,
            server.port.toString(),
            server.method,
            server.password,
            appName
        )
    }

    fun stop() {
        VpnServiceController.disconnect()
    }


}
