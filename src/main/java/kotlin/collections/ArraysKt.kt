// Symbol is internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:JvmName("ArraysKt")

package kotlin.collections

import java.io.IOException
import kotlin.SinceKotlin
import kotlinx.coroutines.internal.Symbol
import holders.ValueHolder

@SinceKotlin("1.3")
public fun a(source: CharArray, destination: CharArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, 0, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun b(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun c(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
public fun d(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

public fun e(source: ByteArray, destination: ByteArray, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, startIndex = startIndex, endIndex = endIndex)
}

/**
 * Always copies from source index 0 to destination index 0, and returns destination.
 */
public fun f(source: Array<Any?>, destination: Array<Any?>, endIndex: Int, defaults: Int): Array<Any?> {
    // Bit 3 of defaults selects the default end index, the size of source.
    val end = if ((defaults and 8) != 0) source.size else endIndex
    return source.copyInto(destination, 0, 0, end)
}

/**
 * Every slot in [fromIndex, toIndex) gets the same element reference.
 */
public fun g(array: Array<Any?>, element: ValueHolder.Entry, fromIndex: Int, toIndex: Int) {
    array.fill(element, fromIndex, toIndex)
}

public fun h(bytes: ByteArray) {
    bytes.fill(0)
}

public fun i(array: IntArray) {
    array.fill(-1)
}

public fun j(array: Array<Any?>, symbol: Symbol) {
    array.fill(symbol)
}

/**
 * For example, [1, 2] gives "<1, 2>", using the default ", " separator.
 */
public fun k(array: Array<Any?>, builder: StringBuilder, transform: ((Any?) -> CharSequence)?) {
    array.joinTo(builder, prefix = "<", postfix = ">", transform = transform)
}

@Throws(IOException::class)
public fun l(bytes: ByteArray): String {
    // For example, bytes [1, -2] gives "1, -2". An empty array gives "".
    return bytes.joinToString()
}

public fun m(
    array: Array<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    defaults: Int
): String {
    // Each set bit of defaults takes the library default for that argument; a null argument is appended as "null".
    return array.joinToString(
        separator = if ((defaults and 1) != 0) ", " else separator.toString(),
        prefix = if ((defaults and 2) != 0) "" else prefix.toString(),
        postfix = if ((defaults and 4) != 0) "" else postfix.toString(),
        limit = if ((defaults and 8) != 0) -1 else 0,
        truncated = if ((defaults and 16) != 0) "..." else "null",
        transform = if ((defaults and 32) != 0) null else transform
    )
}
