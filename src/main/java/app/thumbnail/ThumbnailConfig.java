/*
 * Ordinals rise with size: MINI is 0 and LARGE is 3.
 */
package app.thumbnail;

/**
 * Requested thumbnail size class, from the smallest to the largest.
 */
public enum ThumbnailConfig {
    MINI,
    SMALL,
    MEDIUM,
    LARGE
}
