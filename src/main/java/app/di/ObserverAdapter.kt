/*
 * Adapts a lambda to ResultListener, forwarding each onResult value unchanged.
 */
package app.di

import tasks.ResultListener

class ObserverAdapter(
    val callback: (Any?) -> Unit
) : ResultListener {
    override fun onResult(response: Any?) {
        callback(response)
    }
}
