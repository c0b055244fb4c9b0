/*
 * Encodes text as small numeric values, packing each three values into two output codewords. It
 * also reads telemetry settings from the app's manifest meta-data. encode pulls characters from
 * EncodeState one at a time, runs them through encodeChar into a local buffer, and after each one
 * checks how many codewords the symbol needs. It stops at end of input, or when
 * SequenceUtils.matchAt picks another mode at a triple boundary. finishEncoding then flushes the
 * buffer through writeEncodedTriple and resets state to 0.
 */
package app.support

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import encoding.EncodeState
import encoding.Encoder
import telemetry.SessionState
import telemetry.SettingKey
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

open class TelemetryConfigReader : ServiceSupplier, Encoder {

    override fun encode(state: EncodeState) {
        val buffer = StringBuilder()

        while (state.hasMore()) {
            val c = state.nextChar()

            state.position++

            var lastCharSize = encodeChar(buffer, c)

            // Every three values pack into two codewords, so 7 buffered values mean 4 codewords
            // already due past codewordCount().
            val codewordsNeeded = (buffer.length / 3 shl 1) + state.codewordCount()
            state.updateSymbolInfo(codewordsNeeded)
            // availableChars is the room left in the chosen symbol after the codewords already
            // due; the end-of-input trimming below depends on it.
            val availableChars = state.symbolInfo.dataCapacity - codewordsNeeded
            if (!state.hasMore()) {
                val removed = StringBuilder()
                // At end of input, a buffer two values past a triple boundary keeps its last
                // character only when exactly two codewords remain free. Otherwise that
                // character's values are removed and position steps back, so the character is left
                // unconsumed.
                if (buffer.length % 3 == 2 && (availableChars < 2 || availableChars > 2)) {
                    // Drop the values of the last character and step back to it
                    val length = buffer.length
                    buffer.delete(length - lastCharSize, length)
                    state.position--
                    lastCharSize = encodeChar(removed, state.nextChar())
                    state.symbolInfo = null
                }
                // A buffer one value past a boundary keeps shedding characters while the last one
                // took more than three values, or while free space is not exactly one. For
                // example, 7 values with 2 free codewords and a one-value last character drop to
                // 6.
                while (buffer.length % 3 == 1 && (lastCharSize <= 3 && availableChars != 1 || lastCharSize > 3)) {
                    // Drop the values of the last character and step back to it
                    val length = buffer.length
                    buffer.delete(length - lastCharSize, length)
                    state.position--
                    lastCharSize = encodeChar(removed, state.nextChar())
                    state.symbolInfo = null
                }

                break
            } else if (buffer.length % 3 == 0) {
                // Encoding may hand over only at a triple boundary, where no value is left half
                // packed. A mode other than lookAhead() sets state to 0 and leaves the loop.
                val newMode = SequenceUtils.matchAt(state.position, lookAhead(), state.input)
                if (newMode != lookAhead()) {
                    state.state = 0
                    break
                }
            }
        }
        finishEncoding(state, buffer)
    }

    open fun lookAhead(): Int = 1

    /**
     * Encode a single character.
     *
     * @param buffer the buffer the encoded values are appended to
     * @param char the character to encode
     * @return the number of values appended
     */
    open fun encodeChar(buffer: StringBuilder, char: Char): Int {
        // Every value stays below 40, so three of them fit the packing in writeEncodedTriple. A
        // space gives 3, '5' gives 53 - 48 + 4 = 9, and 'A' gives 14; other ASCII characters take
        // a set value 0, 1 or 2 followed by a second value.
        if (char == ' ') {
            buffer.append('\u0003')
            return 1
        }
        if (char in '0'..'9') {
            buffer.append((char.code - 48 + 4).toChar())
            return 1
        }
        if (char in 'A'..'Z') {
            buffer.append((char.code - 65 + 14).toChar())
            return 1
        }
        if (char < ' ') {
            buffer.append('\u0000')
            buffer.append(char)
            return 2
        }
        if (char in '!'..'/') {
            buffer.append('\u0001')
            buffer.append((char.code - 33).toChar())
            return 2
        }
        if (char in ':'..'@') {
            buffer.append('\u0001')
            buffer.append((char.code - 58 + 15).toChar())
            return 2
        }
        if (char in '['..'_') {
            buffer.append('\u0001')
            buffer.append((char.code - 91 + 22).toChar())
            return 2
        }
        if (char in '`'..'\u007f') {
            buffer.append('\u0002')
            buffer.append((char.code - 96).toChar())
            return 2
        }
        // Characters from 128 up get the pair 1, 30 and then the encoding of the code minus 128,
        // recursing until it falls below 128. For example, 'é' (233) becomes 1, 30, 2, 9, which is
        // four values.
        buffer.append("\u0001\u001e")
        return encodeChar(buffer, (char.code - 128).toChar()) + 2
    }

    /** Writes the remaining values and the closing codeword, then resets the encodation mode. */
    open fun finishEncoding(context: EncodeState, buffer: StringBuilder) {
        val unwritten = buffer.length / 3 shl 1
        val rest = buffer.length % 3
        val codewordsNeeded = context.codewordCount() + unwritten
        context.updateSymbolInfo(codewordsNeeded)
        val available = context.symbolInfo.dataCapacity - codewordsNeeded
        // Two leftover values are padded with a 0 to make a whole triple, and the closing codeword
        // follows only if input remains.
        if (rest == 2) {
            buffer.append('\u0000')
            while (buffer.length >= 3) {
                writeEncodedTriple(context, buffer)
            }
            if (context.hasMore()) {
                context.writeCodeWord('\u00fe')
            }
        } else if (available == 1 && rest == 1) {
            // Reached with one free codeword and one leftover value. Full triples are written but
            // the last value is not, and position steps back, so its character counts as
            // unconsumed.
            while (buffer.length >= 3) {
                writeEncodedTriple(context, buffer)
            }
            if (context.hasMore()) {
                context.writeCodeWord('\u00fe')
            }
            context.position--
        } else {
            if (rest != 0) {
                error("Unexpected case. Please report!")
            }
            while (buffer.length >= 3) {
                writeEncodedTriple(context, buffer)
            }
            if (available > 0 || context.hasMore()) {
                context.writeCodeWord('\u00fe')
            }
        }
        context.state = 0
    }

    override fun provide(): Any {
        return MeasurementFlags.flag("h").toInt()
    }

    companion object {

        @JvmField
        val INSTANCE = TelemetryConfigReader()

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class, MalformedURLException::class)
        fun loadConfig(context: Context): SessionState? {
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

            val appMetaData = appInfo.metaData ?: return null

            // Missing metaData or no AppID string returns null. A malformed AppID or SessionID
            // makes UUID.fromString throw IllegalArgumentException, and a bad ApiBaseURL throws
            // MalformedURLException.
            val appIDValue = appMetaData.getString(SettingKey.AppID.key) ?: return null
            val appID = appIDValue.let { UUID.fromString(it) }
            val telemetrySettings = SessionState(appID)
            // Each optional key is applied only when present, so absent keys leave the
            // SessionState values as constructed, except test mode, which falls back to the
            // debuggable flag.
            if (appMetaData.containsKey(SettingKey.ShowDebugLogs.key)) {
                telemetrySettings.showDebugLogs = appMetaData.getBoolean(SettingKey.ShowDebugLogs.key)
            }
            if (appMetaData.containsKey(SettingKey.ApiBaseURL.key)) {
                appMetaData.getString(SettingKey.ApiBaseURL.key)?.let { telemetrySettings.apiBaseUrl = URL(it) }
            }
            if (appMetaData.containsKey(SettingKey.SendNewSessionBeganSignal.key)) {
                telemetrySettings.sendNewSessionBeganSignal = appMetaData.getBoolean(SettingKey.SendNewSessionBeganSignal.key)
            }
            if (appMetaData.containsKey(SettingKey.SessionID.key)) {
                appMetaData.getString(SettingKey.SessionID.key)?.let { telemetrySettings.sessionId = UUID.fromString(it) }
            }
            if (appMetaData.containsKey(SettingKey.TestMode.key)) {
                telemetrySettings.testMode = appMetaData.getBoolean(SettingKey.TestMode.key)
            } else {
                val flags = context.applicationInfo?.flags ?: 0
                telemetrySettings.testMode = flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            }
            if (appMetaData.containsKey(SettingKey.DefaultUser.key)) {
                appMetaData.getString(SettingKey.DefaultUser.key)?.let { telemetrySettings.defaultUser = it }
            }

            return telemetrySettings
        }

        @JvmStatic
        fun writeEncodedTriple(context: EncodeState, buffer: StringBuilder) {
            // Packs three values into one 16-bit word written as two codewords
            val packed = 1600 * buffer[0].code + 40 * buffer[1].code + buffer[2].code + 1
            val c1 = (packed / 256).toChar()
            val c2 = (packed % 256).toChar()
            val text = String(charArrayOf(c1, c2))
            context.output.append(text)
            buffer.delete(0, 3)
        }
    }
}
