/*
 * Mutable settings whose defaults hold until overwritten; sessionId is random per instance, and
 * appID alone is fixed.
 */
package telemetry

import java.net.URL
import java.util.UUID

/**
 * Telemetry settings for one app id, as read from the manifest.
 */
class SessionState(val appID: UUID) {
    var showDebugLogs: Boolean = false
    var apiBaseUrl: URL? = null
    var sendNewSessionBeganSignal: Boolean = true
    var sessionId: UUID = UUID.randomUUID()
    var testMode: Boolean = false
    var defaultUser: String? = null
}
