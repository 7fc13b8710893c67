package adsdk

/**
 * Something that loads ads of type [T] for a placement and fails with errors of type [E].
 */
interface AdLoader<T, E>
