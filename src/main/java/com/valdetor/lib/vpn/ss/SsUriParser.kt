package com.valdetor.lib.vpn.ss

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.valdetor.lib.vpn.ss.config.ServerConfig2

object SsUriParser {

    fun parse(uri: String): ServerConfig2 {
        requireSsScheme(uri)
        val body = uri.substring(SCHEME.length, uri.length)

        val (hostAndQuery, query) = splitHostAndQuery(body)
        var (except, tag, protocol) = splitUserInfoAndTag(hostAndQuery)

        // decode user info
        val decoded = Base64.decode(except.replace('-', '+').replace('_', '/'), Base64.NO_PADDING)
        val (userInfo, decodeTag, decodeProtocol) = splitUserInfoAndTag(String(decoded))
        // values found inside the decoded part take precedence over the outer ones
        tag = (if (TextUtils.isEmpty(decodeTag)) tag else decodeTag)
        protocol = (if (TextUtils.isEmpty(decodeProtocol)) protocol else decodeProtocol)
        return buildServerConfig(uri, userInfo, tag, protocol, query)
    }

    private fun splitHostAndQuery(body: String): Pair<String, Map<String, String>> {
        val uri = Uri.parse("$HTTP_SCHEME$body")
        val map = HashMap<String, String>()
        for (name in uri.queryParameterNames) {
            val queryParameter = uri.getQueryParameter(name) ?: ""
            map.put(name, queryParameter)
        }
        // Keeps the text before the first "/" or "?" plus any "#" tag, so the path and query are dropped.
        val hostAndQuery = body.substringBefore("#").split("/", "?")[0] +
            (if (body.contains("#")) "#" + body.substringAfter("#") else "")
        return Pair(hostAndQuery, map)
    }

    private fun splitUserInfoAndTag(body: String): Triple<String, String, String> {
        // Splits on "#" before "@" and returns (before "@", after "@", after "#"). For example,
        // "x@h:1#t" gives ("x", "h:1", "t").
        val (host, outline) = splitOnce(body, "#")
        val (except, aa) = splitOnce(host, "@")
        return Triple(except, aa, outline)
    }

    private fun splitOnce(s: String, separator: String): Pair<String, String> {
        val split = s.split(separator)
        // Keeps at most two pieces: "a:b:c" on ":" gives ("a", "b"), and no separator gives (s,
        // "").
        return Pair(split[0], if (split.size > 1) split[1] else "")
    }

    private fun requireSsScheme(uri: String) {
        // This check is case-sensitive.
        if (!uri.startsWith(SCHEME)) {
            throw IllegalArgumentException("not ss uri")
        }
    }

    private fun buildServerConfig(
        uri: String,
        userInfo: String,
        serverPort: String,
        tag: String,
        queryParams: Map<String, String>
    ): ServerConfig2 {
        val except = splitOnce(serverPort, ":")
        val except1 = splitOnce(userInfo, ":")
        return ServerConfig2(except.first, except.second, except1.first, except1.second, tag, uri, queryParams)
    }

    private const val SCHEME = "ss://"

    private const val HTTP_SCHEME = "http://"

}
