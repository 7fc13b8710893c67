package adsdk.provider

/**
 * The ad network a placement is served by.
 */
interface AdProvider
