/*
 * Groups unrelated static helpers in one singleton: a run-length penalty over a QR ByteMatrix,
 * binary searches on int and long arrays, ktor connection and outgoing-body plumbing,
 * header-parameter parsing helpers, a mapper between parallel arrays and an Android
 * string-resource lookup. Most methods only read their arguments, and the fields are fixed arrays.
 * writeContent is the one suspending path. It writes a body into a channel and, for stream-backed
 * bodies, returns a replacement that reads from a second copy of the same bytes. The object also
 * implements ServiceSupplier, ObjectConstructor and AttributeHolder with fixed results.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import app.attributes.AttributeHolder
import app.construct.ObjectConstructor
import com.google.zxing.qrcode.encoder.ByteMatrix
import io.ktor.http.ContentType
import io.ktor.http.HeaderValueParam
import io.ktor.network.sockets.Connection
import io.ktor.network.sockets.Socket
import io.ktor.util.copyToBoth
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import net.client.ReplacedContent
import net.jalvovia.body.OutgoingContent
import net.jalvovia.body.TextContent
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

object MiscUtils : ServiceSupplier, ObjectConstructor, AttributeHolder {
    /**
     * Fifteen names, one per position; USER_PROPERTY_SHORT_NAMES has the same count, so a mapValue
     * call between the two pairs entries by index.
     */
    @JvmField
    val USER_PROPERTY_NAMES = arrayOf(
        "firebase_last_notification", "first_open_time", "first_visit_time",
        "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install",
        "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number",
        "ga_session_id", "last_gclid", "session_number", "session_id"
    )

    /**
     * The entries are not unique: "_sno" and "_sid" each appear twice. A mapValue lookup from
     * short names to long names therefore returns the first match, so "_sno" gives
     * "ga_session_number" and never "session_number".
     */
    @JvmField
    val USER_PROPERTY_SHORT_NAMES = arrayOf(
        "_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa",
        "_sno", "_sid", "_lgclid", "_sno", "_sid"
    )

    /**
     * Shared zero-length arrays; having no elements, one instance can be returned wherever an
     * empty array is needed instead of allocating a new one.
     */
    @JvmField
    val EMPTY_INTS = IntArray(0)

    @JvmField
    val EMPTY_LONGS = LongArray(0)

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    /**
     * Sums the penalty for runs of five or more equal cells along the rows
     * ([horizontal]) or the columns of [matrix].
     */
    @JvmStatic
    public fun countRunPenalty(matrix: ByteMatrix, horizontal: Boolean): Int {
        // A horizontal scan treats each row as a line of width cells; a vertical scan swaps the
        // roles, so each column is a line of height cells.
        val outerLimit = if (horizontal) matrix.height else matrix.width
        val innerLimit = if (horizontal) matrix.width else matrix.height
        var penalty = 0
        for (i in 0 until outerLimit) {
            // Starting previous at -1 makes the first cell open a new run. If that cell itself
            // holds -1, run goes from 0 to 1 instead, which gives the same count.
            var previous: Byte = -1
            var run = 0
            for (j in 0 until innerLimit) {
                val cells = matrix.array
                val cell = if (horizontal) cells[i][j] else cells[j][i]
                if (cell == previous) {
                    run++
                } else {
                    if (run >= 5) {
                        // A run of n>=5 costs 3 plus 1 per cell beyond five: a run of 7 adds
                        // 3+2=5.
                        penalty += run - 5 + 3
                    }
                    run = 1
                    previous = cell
                }
            }
            // The last run of a line has no differing cell after it, so it is scored here; run and
            // previous are reset when the next line starts.
            if (run >= 5) {
                penalty += run - 5 + 3
            }
        }
        return penalty
    }

    @JvmStatic
    public fun binarySearchInts(len: Int, key: Int, a: IntArray): Int {
        // Uses unsigned shift operator to avoid potential arithmetic overflow
        var low = 0
        // Searches only indices 0 until len of a, which must be sorted ascending there; with len 0
        // the loop is skipped and the result is -1.
        var high = len - 1
        while (low <= high) {
            // ushr binds looser than +, so this is (low + high) ushr 1, which stays correct even
            // when the sum wraps past Int.MAX_VALUE.
            val middle: Int = low + high ushr 1
            val middleValue = a[middle]
            if (middleValue < key) low = middle + 1 else if (middleValue > key) high = middle - 1 else return middle
        }
        // Encodes the insertion point as -low-1: searching 4 in [1,3,5] ends with low=2 and
        // returns -3. The result is negative exactly when the key is absent.
        return low.inv() // not found
    }

    @JvmStatic
    public fun binarySearchLongs(a: LongArray, len: Int, key: Long): Int {
        // Uses unsigned shift operator to avoid potential arithmetic overflow
        var low = 0
        // Same search over longs, but the array comes first in the argument list here, unlike
        // binarySearchInts.
        var high = len - 1
        while (low <= high) {
            val middle: Int = low + high ushr 1
            val middleValue = a[middle]
            if (middleValue < key) low = middle + 1 else if (middleValue > key) high = middle - 1 else return middle
        }
        return low.inv() // not found
    }

    @JvmStatic
    public fun wrapString(s: String): TextContent {
        return TextContent(s, ContentType.Text.Plain)
    }

    @JvmStatic
    public fun openConnection(socket: Socket): Connection {
        // Each direction gets its own channel created with autoFlush off. The socket is attached
        // to input for reading and to output for writing, and all three are bundled into the
        // returned Connection.
        val input = ByteChannel(false)
        socket.attachForReading(input)
        val output = ByteChannel(false)
        socket.attachForWriting(output)
        return Connection(socket, input, output)
    }

    @JvmStatic
    public suspend fun writeContent(
        content: OutgoingContent,
        channel: ByteChannel
    ): OutgoingContent {
        when (content) {
            is OutgoingContent.ByteArrayContent -> {
                // A byte-array body can be read again, so after writing it and closing the channel
                // the same content object is returned.
                val bytes = content.bytes()
                channel.writeFully(bytes)
                channel.close()
                return content
            }
            is OutgoingContent.ChannelContent -> {
                val pool = ByteChannel()
                // A channel body can be consumed only once. copyToBoth therefore feeds every byte
                // into both the target channel and pool, and the returned ReplacedContent reads
                // from pool instead of the drained original.
                content.channel.copyToBoth(channel, pool)
                return ReplacedContent(content, pool)
            }
            is OutgoingContent.ObjectContent -> {
                val pool = ByteChannel()
                // The writer coroutine runs writeTo on the unconfined dispatcher in GlobalScope.
                // This turns the object body into a channel, which is then duplicated the same way
                // as a channel body.
                val source = GlobalScope.writer(Dispatchers.Unconfined, false) {
                    content.writeTo(this.channel)
                }.channel
                source.copyToBoth(channel, pool)
                return ReplacedContent(content, pool)
            }
            else -> {
                // Any other content kind writes no bytes; the channel is still closed so its
                // reader sees the end of the body.
                channel.close()
                return content
            }
        }
    }

    @JvmStatic
    @kotlin.PublishedApi
    internal fun addHeaderPart(
        builder: Lazy<ArrayList<HeaderValueParam>>,
        text: String,
        nameStart: Int,
        valueEnd: Int,
        value: String
    ) {
        // The name is the text from nameStart up to valueEnd, trimmed. A blank or empty name adds
        // nothing, so the lazy list is not created for it.
        val trimmedName = substringTrimmed(nameStart, valueEnd, text)
        if (trimmedName.length == 0) {
            return
        }


        // Reading builder.value creates the list on first use; duplicate names are kept as
        // separate entries.
        builder.value.add(HeaderValueParam(trimmedName, value))
    }

    @JvmStatic
    @kotlin.PublishedApi
    internal fun substringTrimmed(from: Int, to: Int, text: String): String {
        // Throws StringIndexOutOfBoundsException when from..to is not a valid range of text.
        val substring = text.substring(from, to)
        return substring.trim()
    }

    /**
     * Lowercase ASCII characters only
     */
    @JvmStatic
    @kotlin.PublishedApi
    internal fun toLowerAscii(char: Char): Char {
        val v = char.code
        // 'A'..'Z' (codes 65..90) shift up by 32, so 'C' (67) becomes 'c' (99).
        if (65 <= v && v < 65 + 26) return (v + (97 - 65)).toChar() // lowercase

        // Characters at 128 and above go through the full Unicode lowercase mapping. All other
        // ASCII characters, such as digits and lowercase letters, come back unchanged.
        if (v < 0 || v >= 128) return char.lowercaseChar()
        return v.toChar()
    }

    @JvmStatic
    @kotlin.PublishedApi
    internal fun getOrEmptyList(headersLazy: Lazy<ArrayList<HeaderValueParam>>): List<HeaderValueParam> {
        // Checking isInitialized first avoids creating an empty list just to read it.
        if (!headersLazy.isInitialized()) return kotlin.collections.emptyList()
        return headersLazy.value
    }

    @JvmStatic
    public fun mapValue(
        value: String?,
        from: Array<out String?>,
        to: Array<out String?>
    ): String? {
        // Only positions present in both arrays are checked; trailing entries of the longer array
        // are ignored.
        val limit = Math.min(from.size, to.size)

        for (index in 0 until limit) {
            val possibleKey = from[index]

            // A null value matches a null key. The first matching position wins, so with from=[a,
            // b, a] and to=[1, 2, 3] the value a maps to 1.
            if (value == null && possibleKey == null) return to[index]
            if (value != null && value == possibleKey) {
                return to[index]
            }
        }

        // No match and a match whose target is null both return null, so a caller cannot tell them
        // apart from the result.
        return null
    }

    /**
     * Reads the `google_app_id` string resource.
     *
     * @param context App context.
     * @param locateInPackage Package to look the resource up in; the app's own package when empty.
     *
     * @return The resource value, or null if it is missing.
     */
    @JvmStatic
    public fun readGoogleAppId(context: Context, locateInPackage: String?): String? {
        Objects.requireNonNull(context)
        val resources = context.getResources()
        // getIdentifier returns 0 when no such string exists. A null or empty package falls back
        // to the context's own package name.
        val resourceId = resources.getIdentifier(
            "google_app_id", "string",
            if (TextUtils.isEmpty(locateInPackage)) context.packageName else locateInPackage
        )
        if (resourceId != 0) {
            try {
                return resources.getString(resourceId)
            } catch (ignored: Resources.NotFoundException) {
                return null
            }
        }
        return null
    }

    override fun attributes(): Map<*, *>? {
        return null
    }

    override fun construct(): Any {
        // Each call returns a new, empty concurrent map.
        return ConcurrentHashMap<Any?, Any?>()
    }

    override fun provide(): Any {
        // Delegates to MeasurementFlags.flag with the key "s".
        return MeasurementFlags.flag("s")
    }
}
