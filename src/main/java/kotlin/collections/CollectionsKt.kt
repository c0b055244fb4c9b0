@file:JvmName("CollectionsKt")

package kotlin.collections

import java.security.SecureRandom
import java.util.Comparator
import java.util.LinkedList
import kotlin.ExperimentalStdlibApi
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.WasExperimental
import kotlin.jvm.JvmName
import kotlin.random.Random
import kotlin.sequences.Sequence
import kotlinx.collections.immutable.PersistentSet
import ordering.ElementComparator
import filters.ElementPredicate

public fun <T> A(builder: PersistentSet.Builder<T>, elements: Iterable<T>) {
    // Mutates the builder and drops every element not found in elements.
    builder.retainAll(elements)
}

public fun <T> B(list: List<T>): List<T> = list.reversed()

@SinceKotlin("1.2")
public fun <T> C(list: List<T>, random: SecureRandom): List<T> = list.shuffled(random)

public fun <T : Comparable<T>> D(list: List<T>): List<T> = list.sorted()

public fun <T> E(collection: Collection<T>, comparator: Comparator<in T>): List<T> = collection.sortedWith(comparator)

/**
 * The result is a set, so duplicates in the list collapse. For example, [1, 1, 2] minus [2] gives
 * {1}.
 */
public fun <T> F(list: ArrayList<T>, other: Iterable<T>): Set<T> = list.subtract(other)

/**
 * A negative n throws IllegalArgumentException. An n past the size returns the whole list.
 */
public fun <T> G(list: List<T>, n: Int): List<T> = list.take(n)

public fun H(list: List<Boolean>): BooleanArray = list.toBooleanArray()

public fun I(list: ArrayList<Byte>): ByteArray = list.toByteArray()

public fun J(list: ArrayList<Float>): FloatArray = list.toFloatArray()

public fun <T> K(list: List<T>): HashSet<T> = list.toHashSet()

public fun L(list: ArrayList<Int>): IntArray = list.toIntArray()

public fun M(list: ArrayList<Long>): LongArray = list.toLongArray()

public fun <T> N(set: Set<T>): Set<T> = set.toMutableSet()

public fun <T> O(collection: Collection<T>, other: Collection<T>): Set<T> = collection.union(other)

public fun <T> a(collection: MutableCollection<in T>, elements: Iterable<T>) {
    collection.addAll(elements)
}

public fun <T> b(collection: MutableCollection<in T>, elements: Sequence<T>) {
    collection.addAll(elements)
}

public fun <T> c(collection: MutableCollection<in T>, elements: Array<out T>) {
    collection.addAll(elements)
}

/**
 * Returns a reversed view: writes to it change the underlying list.
 */
public fun <T> d(list: ArrayList<T>): MutableList<T> = list.asReversed()

/**
 * The list must be sorted ascending. A missing element gives -(insertion point) - 1, so
 * absent-before-index-2 gives -3.
 */
public fun e(list: List<ElementComparator?>, element: ElementComparator): Int = list.binarySearch(element)

// Size of the iterable when it is a collection, otherwise 10.
@PublishedApi
internal fun f(iterable: Iterable<*>): Int = if (iterable is Collection<*>) iterable.size else 10

/**
 * A negative n throws IllegalArgumentException.
 */
public fun <T> g(list: List<T>, n: Int): List<T> = list.drop(n)

/**
 * An empty list gives an empty list.
 */
public fun <T> h(list: List<T>): List<T> = list.dropLast(1)

public fun <R> i(list: List<*>, klass: Class<R>): List<R> = list.filterIsInstance(klass)

public fun <T> j(list: ArrayList<out Iterable<T>>): List<T> = list.flatten()

/**
 * Keeps the element order of collection. Elements found only in other are dropped.
 */
public fun <T> k(collection: Collection<T>, other: Collection<T>): Set<T> = collection.intersect(other)

public fun <T> l(
    iterable: Iterable<T>,
    buffer: Appendable,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    defaults: Int
): Appendable {
    // Each set bit of defaults takes the library default for that argument; a null argument is appended as "null".
    return iterable.joinTo(
        buffer,
        separator = if ((defaults and 2) != 0) ", " else separator.toString(),
        prefix = if ((defaults and 4) != 0) "" else prefix.toString(),
        postfix = if ((defaults and 8) != 0) "" else postfix.toString(),
        limit = if ((defaults and 16) != 0) -1 else 0,
        truncated = if ((defaults and 32) != 0) "..." else "null",
        transform = if ((defaults and 64) != 0) null else transform
    )
}

public fun <T> m(
    iterable: Iterable<T>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((T) -> CharSequence)?,
    defaults: Int
): String {
    // Each set bit of defaults takes the library default for that argument; a null argument is appended as "null".
    return iterable.joinToString(
        separator = if ((defaults and 1) != 0) ", " else separator.toString(),
        prefix = if ((defaults and 2) != 0) "" else prefix.toString(),
        postfix = if ((defaults and 4) != 0) "" else postfix.toString(),
        limit = if ((defaults and 8) != 0) -1 else 0,
        truncated = if ((defaults and 16) != 0) "..." else "null",
        transform = if ((defaults and 32) != 0) null else transform
    )
}

@SinceKotlin("1.4")
public fun <T : Comparable<T>> n(list: List<T>): T? = list.maxOrNull()

@SinceKotlin("1.4")
public fun <T : Comparable<T>> o(list: ArrayList<T>): T? = list.minOrNull()

/**
 * Removes only the first element equal to "value".
 */
public fun p(list: List<Any?>): List<Any?> = list.minus("value")

/**
 * Removes every occurrence of each element in elements.
 */
public fun <T> q(list: List<T>, elements: Set<T>): List<T> = list.minus(elements)

@SinceKotlin("1.3")
public fun <T> r(list: List<T>, random: Random.Default): T = list.random(random)

public fun <T> s(iterable: MutableIterable<T>, predicate: (T) -> Boolean) {
    iterable.removeAll(predicate)
}

public fun t(list: ArrayList<Any?>, predicate: ElementPredicate) {
    list.removeAll(predicate)
}

public fun <T> u(collection: MutableCollection<in T>, elements: Iterable<T>) {
    collection.removeAll(elements)
}

public fun <T> v(collection: MutableCollection<in T>, elements: Sequence<T>) {
    collection.removeAll(elements)
}

public fun <T> w(collection: MutableCollection<in T>, elements: Array<out T>) {
    collection.removeAll(elements)
}

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> x(list: ArrayList<T>): T = list.removeFirst()

@SinceKotlin("1.4")
@WasExperimental(ExperimentalStdlibApi::class)
public fun <T> y(list: LinkedList<T>): T? = list.removeFirstOrNull()

public fun <T> z(set: MutableSet<T>, predicate: (T) -> Boolean) {
    // Mutates the set and removes every element for which predicate is false.
    set.retainAll(predicate)
}
