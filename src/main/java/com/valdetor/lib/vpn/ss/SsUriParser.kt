package com.valdetor.lib.vpn.ss

import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import com.valdetor.lib.vpn.ss.config.ServerConfig2

object SsUriParser {

    fun parse(uri: String): ServerConfig2 {
        requireSsScheme(uri)
        // The check above guarantees the prefix, so this strips exactly its five characters.
        val body = uri.substring(SCHEME.length, uri.length)

        val (withoutQuery, query) = splitHostAndQuery(body)
        var (encodedUserInfo, hostAndPort, tag) = splitUserInfoAndTag(withoutQuery)

        // decode user info
        val decoded = Base64.decode(encodedUserInfo.replace('-', '+').replace('_', '/'), Base64.NO_PADDING)
        val (userInfo, decodedHostAndPort, decodedTag) = splitUserInfoAndTag(String(decoded))
        // values found inside the decoded part take precedence over the outer ones
        hostAndPort = (if (TextUtils.isEmpty(decodedHostAndPort)) hostAndPort else decodedHostAndPort)
        tag = (if (TextUtils.isEmpty(decodedTag)) tag else decodedTag)
        return buildServerConfig(uri, userInfo, hostAndPort, tag, query)
    }

    private fun splitHostAndQuery(body: String): Pair<String, Map<String, String>> {
        // The body is reparsed under an http scheme only so Uri can extract the query; a null
        // parameter value is stored as "".
        val uri = Uri.parse("$HTTP_SCHEME$body")
        val map = HashMap<String, String>()
        for (name in uri.queryParameterNames) {
            val queryParameter = uri.getQueryParameter(name) ?: ""
            map.put(name, queryParameter)
        }
        // Keeps the text before the first "/" or "?" plus any "#" tag, so the path and query are dropped.
        val withoutQuery = body.substringBefore("#").split("/", "?")[0] +
            (if (body.contains("#")) "#" + body.substringAfter("#") else "")
        // For body "abc@h:1/?x=1#t" this returns "abc@h:1#t" and the map {x=1}.
        return Pair(withoutQuery, map)
    }

    private fun splitUserInfoAndTag(body: String): Triple<String, String, String> {
        val (untagged, tag) = splitOnce(body, "#")
        val (userInfo, hostAndPort) = splitOnce(untagged, "@")
        return Triple(userInfo, hostAndPort, tag)
    }

    private fun splitOnce(s: String, separator: String): Pair<String, String> {
        val split = s.split(separator)
        // split cuts at every separator but only the first two pieces are kept, so "a#b#c" gives
        // ("a","b"); with no separator the second part is "".
        return Pair(split[0], if (split.size > 1) split[1] else "")
    }

    private fun requireSsScheme(uri: String) {
        if (!uri.startsWith(SCHEME)) {
            throw IllegalArgumentException("not ss uri")
        }
    }

    private fun buildServerConfig(
        uri: String,
        userInfo: String,
        hostAndPort: String,
        tag: String,
        queryParams: Map<String, String>
    ): ServerConfig2 {
        val hostPort = splitOnce(hostAndPort, ":")
        val methodPassword = splitOnce(userInfo, ":")
        // Arguments are positional: host, port string, method, password, tag, the untouched input
        // URI, then the query map.
        return ServerConfig2(hostPort.first, hostPort.second, methodPassword.first, methodPassword.second, tag, uri, queryParams)
    }

    private const val SCHEME = "ss://"

    private const val HTTP_SCHEME = "http://"

}
