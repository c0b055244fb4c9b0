/*
 * Each constant holds its meta-data name in key, all under the telemetry. prefix, one per
 * SessionState property.
 */
package telemetry

/**
 * The manifest meta-data names the telemetry settings are read from.
 */
enum class SettingKey(val key: String) {
    AppID("telemetry.appID"),
    ShowDebugLogs("telemetry.showDebugLogs"),
    ApiBaseURL("telemetry.apiBaseURL"),
    SendNewSessionBeganSignal("telemetry.sendNewSessionBeganSignal"),
    SessionID("telemetry.sessionID"),
    TestMode("telemetry.testMode"),
    DefaultUser("telemetry.defaultUser"),
}
