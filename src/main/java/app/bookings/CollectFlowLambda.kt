/*
 * Collects the holder's header-state flow, rendering each emission through a StateCollector.
 */
package app.bookings

suspend fun HeaderHolder.collectFlow() {
  flow.collect(StateCollector(this))
}
