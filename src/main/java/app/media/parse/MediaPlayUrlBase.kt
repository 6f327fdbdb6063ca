package app.media.parse

/**
 * Supertype of MediaPlayUrlFetcher; none of its members is used.
 */
open class MediaPlayUrlBase
