package proxy.free.vpn.snap.com.ad.throttle;

/**
 * Decides whether an ad request may start now. markShown marks a request as running; reset frees
 * the throttle when the request ends, however it ended.
 */
public interface Throttle {
    boolean isAvailable();

    void markShown();

    void reset();
}
