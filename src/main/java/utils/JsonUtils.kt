/*
 * Static helpers, callable from Java through @JvmStatic. hashValue encodes its text as UTF-8 and
 * writes each digest byte as two hex digits, so the result is always 64 characters.
 */
package utils

import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest

/**
 * Small helpers of the analytics code: null-safe text checks, SHA-256 hashing, JSON conversion.
 */
object JsonUtils {
    @JvmStatic
    fun isNullOrEmpty(s: String?): Boolean = s == null || s.isEmpty()

    /**
     * This is structural equality: two nulls are equal, and a null never equals a non-null value.
     */
    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b

    /** The SHA-256 of [value] as lower-case hex. */
    @JvmStatic
    fun hashValue(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun mapToJsonString(map: Map<String, String>): String = JSONObject(map).toString()

    /**
     * Indices are read in order, so the list keeps the array's order and length.
     */
    @JvmStatic
    fun toStringList(array: JSONArray): ArrayList<String> = ArrayList((0 until array.length()).map { array.getString(it) })
}
