/*
 * Passes each header except Content-Length and Content-Type to the listener with its values
 * comma-joined, so [a, b] gives a,b.
 */
package net.selrelio

class HeaderFilter(private val listener: (String, String) -> Unit) : (String, List<String>) -> Unit {

    override fun invoke(key: String, values: List<String>) {
        if (key != "Content-Length" && key != "Content-Type") {
            listener(key, values.joinToString(","))
        }
    }
}
