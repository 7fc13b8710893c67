/*
 * Fetches the server configuration as JSON over HTTPS and records the outcome for diagnostics.
 * Before each request it checks, at most once a day, whether a known host resolves; if it does
 * not, the client resolves names through GoogleDnsCache instead of the system resolver. The TLS
 * layer trusts a certificate bundled in the app's assets, and the request carries device
 * signature, version and hash headers. Body, status and errors go to static fields of
 * ServerConfig2, and each outcome is sent as an event and a timing report.
 */
package com.valdetor.lib.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zalvilor.commonlibrary.report.EventTracker;
import com.zalvilor.commonlibrary.report.GetServerConfigsEvent;
import com.zalvilor.commonlibrary.util.FirebaseReporter;
import com.valdetor.lib.device.DeviceInfo;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ConfigNetRequester {

    private static final String CHECK_HOST = "dnscheck.example";
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * Returns the stored verdict while the last check is at most one day old; otherwise it runs a
     * fresh probe and stores both the verdict and the time. Being static synchronized, concurrent
     * callers run it one at a time.
     */
    private static synchronized boolean isDnsLeaked(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context.getApplicationContext());
        long now = System.currentTimeMillis();
        long last = prefs.getLong("CheckLeakTime", 0);
        if (now - last <= ONE_DAY) {
            boolean leaked = prefs.getBoolean("DNSLeaked", false);
            return leaked;
        }

        // On a first call the stored time is 0, so the age exceeds a day and this probe runs.
        boolean result = dnsLeakCheck();
        prefs.setBoolean("DNSLeaked", result);
        // save last check time
        prefs.setLong("CheckLeakTime", System.currentTimeMillis());
        // clear google dns cache
        if (result) {
            prefs.setString("GoogleDNSCache", "");
        }
        return result;
    }

    /**
     * Resolves the check host on a separate thread and waits at most 3000 ms; a missing or empty
     * address counts as a leak. If the wait is interrupted the result is no leak.
     */
    private static boolean dnsLeakCheck() {
        HostResolveThread resolveThread = new HostResolveThread(CHECK_HOST);
        resolveThread.start();
        try {
            resolveThread.join(3000);
            String address = resolveThread.getResolvedAddress();
            if (address == null || address.isEmpty() || address.equalsIgnoreCase("")) {
                // host not resolved, treat as leaked
                return true;

            } else {
                // host resolved, dns clean
                return false;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return false;

    }

    public JSONObject requestConfig(Context context, boolean remix) {
        // reset response body
        ServerConfig2.responseBody = "";
        // reset exception message
        ServerConfig2.errorInfo = "Method : requestConfig -> ";
        // -1 remains the code when no response arrives.
        ServerConfig2.responseCode = -1;

        long start = System.nanoTime();
        // Can block for up to about three seconds when the daily probe runs.
        boolean leaked = isDnsLeaked(context);
        Bundle bundle = new Bundle();
        bundle.putString("leak", leaked ? "yes" : "");

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (leaked) {
            log("Dns leaked or net work not available.");
            Dns googleBackupDns = GoogleDnsCache.getInstance(context);
            builder.dns(googleBackupDns);
        } else {
            log("Dns clean normal request.");
        }

        // set ssl socket factory
        setSSL(context, builder);
        OkHttpClient client = builder.build();
        JSONObject config = null;
        try {
            Request request = buildBusinessRequest(context, remix);
            // execute() blocks, so this method must run off the main thread.
            Response response = client.newCall(request).execute();
            String body = response.body().string();
            logServer(body);
            ServerConfig2.responseBody = body;
            ServerConfig2.responseCode = response.code();
            // A non-2xx reply is still parsed and returned when its body is valid JSON; only the
            // event records the failure.
            config = new JSONObject(body);

            if (response.isSuccessful()) {
                EventTracker.createEvent(GetServerConfigsEvent.class)
                        .addParam("is_successful", "true")
                        .sendEvent();
            } else {
                EventTracker.createEvent(GetServerConfigsEvent.class)
                        .addParam("is_successful", "false")
                        .addParam("failure_reason", "" + response.code())
                        .sendEvent();
            }
        } catch (Exception e) {
            // exception happened, update exception message
            ServerConfig2.failReason = e.getMessage();
            ServerConfig2.errorInfo = e.toString();

            // A body that is not JSON also ends up here, so config stays null even for a 200
            // reply.
            EventTracker.createEvent(GetServerConfigsEvent.class)
                    .addParam("is_successful", "false")
                    .addParam("failure_reason", ServerConfig2.errorInfo)
                    .sendEvent();

            e.printStackTrace();
        }

        long end = System.nanoTime();
        // Elapsed time is reported in nanoseconds, not milliseconds.
        bundle.putLong("spend_time", (end - start));
        // config is null only when an exception was caught, so failReason here comes from this
        // call.
        if (config == null) {
            bundle.putString("fail_reason", ServerConfig2.failReason);
        }

        FirebaseReporter.getInstance(context).logDnsLeak(bundle);

        return config;
    }

    // a valid business request send to api server
    private Request buildBusinessRequest(Context context, boolean remix) {
        // normal request
        Request.Builder builder = new Request.Builder();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        builder.url(ServerConfig2.buildUri(deviceInfo).toString());

        // add all custom headers
        builder.addHeader(ServerConfig2.signatureHeader, deviceInfo.getSignature());
        builder.addHeader(ServerConfig2.versionHeader, deviceInfo.getVersionCode());

        String rawStr = String.format(
                Locale.US,
                "",
                ServerConfig2.versionHeader, deviceInfo.getVersionCode(),
                ServerConfig2.signatureHeader, deviceInfo.getSignature()
        );
        // The hash header covers the version and signature header names and values, formatted into
        // one string before hashing.
        builder.addHeader(ServerConfig2.hashHeader, Device.hash(context, rawStr));

        return builder.build();
    }

    // set ssl with certificate from app assets
    private void setSSL(Context context, OkHttpClient.Builder builder) {
        // support ssl
        try {
            CertificateFactory cf = CertificateFactory.getInstance("");
            InputStream caInput = new BufferedInputStream(context.getAssets().open(""));
            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // The "AndroidOpenSSL" provider is requested by name; if it is unavailable, the
            // exception is caught below and no custom socket factory is set.
            SSLContext sslContext = SSLContext.getInstance("", "AndroidOpenSSL");
            // validate server chains against the bundled certificate
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // The first trust manager from a factory built only on the keystore that holds the
            // bundled certificate.
            final X509TrustManager caTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // Server chains are handed to caTrustManager, so only chains that lead to the bundled
            // certificate pass; the chain length is logged first.
            X509TrustManager trustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    Log.w("HttpUtil", "checkServerTrusted: chain len:" + chain.length);
                    caTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            SSLSocketFactory factory = sslContext.getSocketFactory();
            // The same trust manager goes to OkHttp together with the socket factory, and host
            // names are checked by ServerConfig2's verifier.
            builder.sslSocketFactory(factory, trustManager).hostnameVerifier(ServerConfig2.hostnameVerifier());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logServer(String body) {
    }

    private static void log(String message) {
    }
}
