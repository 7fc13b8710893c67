package com.free.vpn.proxy.shortcut.ad.stats

/**
 * The state of one interstitial ad unit as its callbacks report it.
 */
class AdStats {

    /**
     * Follows one ad unit through request, load, show and close. A new request is allowed only
     * while nothing is loading, waiting to be shown or showing.
     */
    class Tracker {
        private var loading = false
        private var loaded = false
        private var showing = false

        fun reset() {
            loading = false
            loaded = false
            showing = false
        }

        fun isAllowRequest(): Boolean {
            return !loading && !loaded && !showing
        }

        fun isLoaded(): Boolean = loaded

        fun isShowing(): Boolean = showing

        fun onRequest() {
            loading = true
        }

        fun onLoaded() {
            loading = false
            loaded = true
        }

        fun onFailed() {
            loading = false
        }

        fun onImpression() {
            loaded = false
            showing = true
        }

        fun onClosed() {
            showing = false
        }
    }
}
