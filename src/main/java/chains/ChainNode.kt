/*
 * Exposes one untyped property, so any kind of part can follow a node.
 */
package chains

/**
 * A link of a chain of parts, pointing at the next part (null at the end).
 */
interface ChainNode {
    val next: Any?
}
