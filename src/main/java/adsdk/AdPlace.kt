/*
 * Holds compile-time string constants only; each const val is inlined where it is used, so
 * changing a value needs a rebuild of every module that reads it.
 */
package adsdk

/**
 * The ad placements of the app; each string is the ad unit id the placement is requested with.
 */
object AdPlace {
    /**
     * Placement ids whose strings name no network.
     */
    const val SPLASH = "splash_native"
    const val BACKUP = "backup_native"
    const val DISCONNECT = "disconnect_native"
    const val REWARD_VIDEO = "reward_video"

    /**
     * Screens here come in pairs whose strings differ only in the network part;
     * DISCONNECT_DIALOG's string names a network that its constant name does not.
     */
    const val SPLASH_MOPUB = "splash_mopub_native"
    const val SPLASH_ADMOB = "splash_admob_native"
    const val HOME_MOPUB = "home_mopub_native"
    const val HOME_ADMOB = "home_admob_native"
    const val HOME_AFTER_CONN_MOPUB = "home_after_conn_mopub_native"
    const val HOME_AFTER_CONN_ADMOB = "home_after_conn_admob_native"
    const val CONN_MOPUB = "conn_mopub_native"
    const val CONN_ADMOB = "conn_admob_native"
    const val DISCONNECT_ADMOB_NATIVE = "disconnect_admob_native"
    const val DISCONNECT_DIALOG = "disconnect_dialog_mopub_native"
    const val DISCONNECT_DIALOG_ADMOB = "disconnect_dialog_admob_native"

    /**
     * Interstitial placements: their strings end in interstitial rather than native.
     */
    const val BACKUP_INS = "backup_interstitial"
    const val CONNECTED_INS = "connected_interstitial"
    const val DISCONNECTED_INS = "disconnected_interstitial"
    const val HOT_START_INS = "hot_start_interstitial"
}
