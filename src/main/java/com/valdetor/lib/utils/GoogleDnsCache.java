/*
 * Implements OkHttp's Dns interface with a resolver that queries Google's public DNS-over-HTTPS
 * JSON service and remembers the answers. One shared instance restores earlier answers from a
 * preference string when it is built. lookup serves hosts from the in-memory map; otherwise it
 * calls queryGoogle, and on a non-empty answer stores it and rewrites the whole preference string
 * on a background executor. One hostname has a fixed address list, used when the service replies
 * successfully but without A records.
 */
package com.valdetor.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.async.BackgroundExecutor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleDnsCache implements Dns {
    /**
     * Fallback addresses per host, filled once in the constructor and only read by queryGoogle.
     */
    private Map<String, List<InetAddress>> fixedAddresses;
    /**
     * A concurrent map lets saveCache's background iteration run while lookup inserts new hosts.
     */
    private volatile Map<String, List<InetAddress>> addressCache;
    private PrefsHelper preferenceStore;
    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static GoogleDnsCache instance = null;

    private GoogleDnsCache(Context context) {
        fixedAddresses = new HashMap();
        addressCache = new ConcurrentHashMap();
        preferenceStore = null;
        preferenceStore = PrefsHelper.getInstance(context.getApplicationContext());
        List<InetAddress> addr = new ArrayList(2);
        // If either address fails to resolve, the host gets no fixed entry; the exception is only
        // logged.
        try {
            addr.add(InetAddress.getByName(""));
            addr.add(InetAddress.getByName(""));
            fixedAddresses.put("gateway.vpnprovider.example", addr);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        // Runs last, after preferenceStore is set, because loadCache reads from it.
        loadCache();
    }

    public static GoogleDnsCache getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleDnsCache(context);
        }
        return instance;
    }

    // Cache format: host:addr1,addr2;host2:addr
    private void loadCache() {
        String cache = preferenceStore.getString("GoogleDNSCache", "");
        // The cache is parsed only when it holds a ';'. saveCache writes that separator only
        // between entries, so at least two hosts must have been saved.
        if (cache != null && cache.length() > 0 && cache.contains(";")) {
            String[] cachedList = cache.split(";");
            int itemCount = cachedList.length;

            for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex) {
                String item = cachedList[itemIndex];
                String[] tab = item.split(":");
                String host = tab[0];
                if (tab.length > 1) {
                    List<InetAddress> list = new ArrayList();
                    if (tab[1].contains(",")) {
                        String[] addrTab = tab[1].split(",");
                        int addrCount = addrTab.length;

                        for (int addrIndex = 0; addrIndex < addrCount; ++addrIndex) {
                            String addr = addrTab[addrIndex];

                            try {
                                // A literal address is parsed without a DNS query; an entry that
                                // cannot be parsed is logged and dropped.
                                list.add(InetAddress.getByName(addr));
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            list.add(InetAddress.getByName(tab[1]));
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }

                    if (list.size() >= 0) {
                        addressCache.put(host, list);
                    }
                }
            }

            logDebug(String.format(Locale.ENGLISH, "Loaded %s cache", addressCache.size()));
        }

    }

    private void saveCache() {
        // The write runs on BackgroundExecutor, so lookup, which holds the class lock, does not
        // wait on the preference write. The text is whatever the concurrent map's iterator sees at
        // that moment.
        BackgroundExecutor.execute(new Runnable() {
            public void run() {
                if (addressCache.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    Iterator it = addressCache.entrySet().iterator();

                    appendEntries:
                    while (true) {
                        while (true) {
                            if (!it.hasNext()) {
                                break appendEntries;
                            }

                            Map.Entry<String, List<InetAddress>> entries = (Map.Entry) it.next();
                            sb.append((String) entries.getKey());
                            sb.append(":");
                            List<InetAddress> addr = (List) entries.getValue();

                            for (int i = 0; i < addr.size(); ++i) {
                                sb.append(((InetAddress) addr.get(i)).getHostAddress());
                                if (i != addr.size() - 1) {
                                    sb.append(",");
                                }
                            }

                            if (it.hasNext()) {
                                sb.append(";");
                            }
                        }
                    }

                    logDebug("GoogleDNSCache: " + sb.toString());
                    // Each save replaces the whole stored string, in the format loadCache parses.
                    preferenceStore.setString("GoogleDNSCache", sb.toString());
                }
            }
        });
    }

    public List<InetAddress> lookup(String hostname) {
        // Locking on the class object makes every lookup run one at a time, including the blocking
        // HTTP query. A second thread asking for the same host waits, then gets the cached answer.
        synchronized (GoogleDnsCache.class) {
            if (addressCache.containsKey(hostname)) {
                logDebug(String.format(Locale.ENGLISH, "Return cached result %s", hostname));
                return addressCache.get(hostname);
            }

            logDebug(String.format(Locale.ENGLISH, "Lookup %s", hostname));
            List<InetAddress> addr = queryGoogle(hostname);
            // A failed or empty query is not kept, so the next lookup asks again.
            if (addr.size() > 0) {
                addressCache.put(hostname, addr);
                saveCache();
            }
            return addr;
        }
    }

    public List<InetAddress> queryGoogle(String hostname) {
        Response response = null;
        // A new client with 5-second connect and read timeouts is built on every call, and the
        // request runs synchronously on the calling thread.
        OkHttpClient client = (new OkHttpClient.Builder()).connectTimeout(5L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).build();
        Request request = (new Request.Builder()).url(String.format(Locale.ENGLISH, "", new Object[]{"https://dns.google.com/resolve?name=", hostname})).build();

        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A network failure or a non-2xx status gives an empty list, which lookup does not cache.
        if (response == null || !response.isSuccessful()) {
            return new ArrayList(0);
        } else {
            List<InetAddress> addr = new ArrayList();

            try {
                addr.addAll(parseAnswers(response.body().string()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The fixed list applies only to this host, and only after a successful reply with no
            // usable A record.
            if (addr.size() == 0 && hostname.equalsIgnoreCase("gateway.vpnprovider.example")) {
                addr.addAll(fixedAddresses.get("gateway.vpnprovider.example"));
            }

            return addr;
        }
    }

    // Collects the A records (type 1) of a DNS-over-HTTPS JSON answer.
    private static List<InetAddress> parseAnswers(String body) {
        List<InetAddress> result = new ArrayList();

        try {
            JSONObject json = new JSONObject(body);
            // A body without an "Answer" array makes getJSONArray throw a JSONException, which is
            // logged and leaves the result empty.
            JSONArray answers = json.getJSONArray("Answer");
            if (answers != null && answers.length() > 0) {
                for (int i = 0; i < answers.length(); ++i) {
                    JSONObject object = answers.getJSONObject(i);
                    int type = object.getInt("type");
                    // Type 1 entries carry a dotted IPv4 address in "data", which getByName parses
                    // locally. CNAME and other record types are skipped.
                    if (type == 1) {
                        try {
                            InetAddress address = InetAddress.getByName(object.getString("data"));
                            logDebug("addr: " + object.getString("data"));
                            result.add(address);
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static void logDebug(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Logged at warning level under the "GoogleDNS" tag; null or empty messages are
            // dropped.
            Log.w("GoogleDNS", msg);
        }
    }
}
