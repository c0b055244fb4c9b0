/*
 * child is nullable, so a node need not have a chain.
 */
package startables

import chains.ChainNode

/**
 * A chain part with a chain of its own, started before the part itself.
 */
interface StartableNode : ChainNode {
    val child: ChainNode?

    fun start()
}
