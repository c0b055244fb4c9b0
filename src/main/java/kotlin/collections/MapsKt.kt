@file:JvmName("MapsKt")

package kotlin.collections

import java.util.Comparator
import java.util.SortedMap
import kotlin.Pair
import kotlin.sequences.Sequence
import kotlinx.collections.immutable.PersistentMap

/**
 * Returns a new map and leaves map unchanged. If the key exists, the pair's value replaces the old
 * one.
 */
public fun <K, V> a(map: LinkedHashMap<out K, V>, pair: Pair<K, V>): Map<K, V> = map.plus(pair)

public fun <K, V> b(builder: PersistentMap.Builder<K, V>, pairs: Sequence<Pair<K, V>>) {
    // For duplicate keys, the later pair wins.
    builder.putAll(pairs)
}

public fun <K, V> c(builder: PersistentMap.Builder<K, V>, pairs: Array<out Pair<K, V>>) {
    builder.putAll(pairs)
}

public fun <K, V> d(map: LinkedHashMap<out K, V>): List<Pair<K, V>> = map.toList()

/**
 * For duplicate keys, the last pair wins.
 */
public fun <K, V> e(list: List<Pair<K, V>>): Map<K, V> = list.toMap()

/**
 * Keys that the comparator ranks equal collapse into one entry.
 */
public fun <K, V> f(map: LinkedHashMap<out K, V>, comparator: Comparator<in K>): SortedMap<K, V> =
    map.toSortedMap(comparator)
