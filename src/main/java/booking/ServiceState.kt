/*
 * Three states a service can be in: started, paused or busy.
 */
package booking

enum class ServiceState {
  STARTED,
  PAUSED,
  BUSY
}
