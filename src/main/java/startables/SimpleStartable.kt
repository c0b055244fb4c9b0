/*
 * A ChainNode with start() only and, unlike StartableNode, no child.
 */
package startables

import chains.ChainNode

/**
 * A chain part that starts on its own.
 */
interface SimpleStartable : ChainNode {
    fun start()
}
