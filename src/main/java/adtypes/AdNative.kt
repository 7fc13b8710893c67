package adtypes

/**
 * A native ad served by AdMob.
 */
interface AdNative
