/*
 * Writes a VPN config file into the app cache directory and reports on it. writeConfig starts the
 * file with a management socket directive, copies a template (a bundled asset or a file in
 * filesDir, picked per server) without its remote lines, and ends with one remote line for the
 * given server. The companion holds the fixed path that isReady checks. It also merges two
 * preference strings into a list of package entries.
 */
package com.valdetor.lib.vpn.management

import com.zalvilor.commonlibrary.AppContext
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.server.VpnServer
import com.valdetor.lib.utils.NetworkUtils
import com.valdetor.lib.utils.PrefsHelper
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.Locale

class ManagementConfigFile {
    companion object {
        /**
         * Name is the version code plus ".conf", so version 42 gives "42.conf"; after an update
         * isReady is false until writeConfig runs again. Locale.US keeps the digits ASCII.
         */
        private val configFileName = String.format(
                Locale.US,
                "%d.conf",
                NetworkUtils.getVersionCode(AppContext.getApplication()))
        /**
         * Evaluated once, when the companion is first touched, so the application context must
         * already be set.
         */
        private val cacheDirPath = AppContext.getApplication().cacheDir.absolutePath
        private val configFilePath = "$cacheDirPath/$configFileName"

        fun getConfigFilePath(): String {
            return configFilePath
        }

        /**
         * Checks only that the file exists, not which server it was written for.
         */
        fun isReady(): Boolean = configFileExists()

        //判断配置文件是否存在
        fun configFileExists(): Boolean {
            // exists() can throw SecurityException, which is reported here as false.
            return try {
                File(ManagementConfigFile.getConfigFilePath()).exists()
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        //读取已保存的白名单和黑名单
        fun loadSavedEntries(): List<String> {
            val result: MutableList<String> = ArrayList()
            // Entries are ';'-separated and each must be "x#y" with text after '#', since only
            // t[1] is kept; "a#com.foo;b#com.bar;" gives [com.foo, com.bar], with the trailing
            // empty entry dropped.
            val bypassapps = PrefsHelper
                    .getInstance(AppContext.getApplication())
                    .getString(PrefsHelper.byPassPkgKey, "")
            if (bypassapps.isNotEmpty()) {
                val bypassappnames = bypassapps.split(";".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()
                for (appName in bypassappnames) {
                    val t = appName.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    result.add(t[1])
                }
            }
            // Comma-separated names are appended after the bypass entries; duplicates between the
            // two lists are kept.
            val forbiddenpkgnames = PrefsHelper.getInstance(AppContext.getApplication())
                    .getString(PrefsHelper.forbiddenPackageNamesKey, "")
            if (forbiddenpkgnames.isNotEmpty()) {
                val names = forbiddenpkgnames.split(",")
                for (name in names) {
                    result.add(name)
                }
            }
            Logger.logError("result == $result")
            return result
        }
    }


    private fun buildRemoteLine(server: VpnServer): String {
        return String.format(
                "remote %s %s %s",
                server.ip,
                server.port.toString(),
                server.standardProto)
    }

    private fun isRemoteLine(aLine: String): Boolean {
        // An indented remote line has an empty first token, so it is not matched and is copied
        // through.
        return aLine.split(Regex("\\s+"), 2)[0] == "remote"
    }


    @Throws(IOException::class)
    private fun openConfigStream(serverInfo: VpnServer): InputStream {
        // The caller owns the returned stream; writeConfig closes it through use.
        return if (serverInfo.useDefaultOriginConfigure()) {
            AppContext.getApplication().assets.open("android.conf")
        } else {
            val configFile = File(AppContext.getApplication().filesDir, serverInfo.configureVersion)
            FileInputStream(configFile)
        }
    }

    @Throws(FileNotFoundException::class)
    fun writeConfig(server: VpnServer) {
        // FileOutputStream truncates any earlier file at this path, so each call rewrites it
        // completely.
        BufferedWriter(OutputStreamWriter(FileOutputStream(configFilePath))).use { bwHolder ->
            bwHolder.write(String.format(
                    Locale.US,
                    "management /data/data/%s/cache/mgmtsocket unix",
                    AppContext.getPackageName()))
            bwHolder.newLine()
            val configStream = openConfigStream(server)
            BufferedReader(InputStreamReader(configStream)).use { breader ->
                breader.forEachLine{
                    // Only plain remote directives are dropped from the template, not other
                    // directives sharing the prefix. The chosen server's endpoint is appended once
                    // at the end instead.
                    if (!isRemoteLine(it)) {
                        bwHolder.write(it)
                        bwHolder.newLine()
                        bwHolder.flush()
                    }
                }
                bwHolder.newLine()
                // The appended line is the only remote in the output, so the daemon can connect
                // only to this server.
                bwHolder.write(buildRemoteLine(server))
                bwHolder.newLine()
            }
        }
    }
}
