/*
 * Wraps a result with its load status, optional data and message.
 */
package app.network

data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }
}
