/*
 * Only state, no logic: nothing here compares uptime with intervalMillis or updates
 * lastRefreshMillis.
 */
package limits

/**
 * The last time a refresh ran, in uptime milliseconds, and how long to wait between two.
 */
class RateLimiter {
    val intervalMillis: Long = 30_000
    // Starts one interval back, so the first refresh is never held.
    var lastRefreshMillis: Long = -intervalMillis
}
