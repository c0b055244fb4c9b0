/*
 * Groups analytics events into lists keyed by access-token/app-id pair, appending to the existing
 * list when a key repeats. Each entry point first asks CrashTracker whether this object is
 * tracked, and reports any thrown error to it instead of letting it escape. Java serialization
 * goes through EventsProxy: writeReplace swaps in the proxy holding the map, and the proxy's
 * readResolve builds a new collection from it.
 */
package analytics

import java.io.ObjectStreamException
import java.io.Serializable
import crashguard.CrashTracker

/**
 * This class manages events from different access tokens/app ids.
 */
internal class AppEventCollection : Serializable {

  @Suppress("NullableProblems")
  private val eventsByKey: HashMap<TokenAppIdPair, MutableList<AppEvent>>

  constructor() {
    eventsByKey = HashMap()
  }

  /**
   * Entries are copied into a new map, but the event lists themselves are the same list objects as
   * in the given map.
   */
  constructor(appEventMap: HashMap<TokenAppIdPair, MutableList<AppEvent>>) {
    eventsByKey = HashMap()
    eventsByKey.putAll(appEventMap)
  }

  @Throws(ObjectStreamException::class) private fun writeReplace(): Any? {
    // When tracked, null is written in place of the collection.
    if (CrashTracker.isTracked(this)) return null
    return try {
      EventsProxy(eventsByKey)
    } catch (e: Throwable) {
      CrashTracker.reportCrash(this, e)
      null
    }
  }

  fun addEvents(
      accessTokenAppIdPair: TokenAppIdPair,
      appEvents: List<AppEvent>
  ) {
    if (CrashTracker.isTracked(this)) return
    try {
      if (accessTokenAppIdPair !in eventsByKey) {
        // The incoming list is copied, so later addAll calls never change the caller's list.
        eventsByKey[accessTokenAppIdPair] = appEvents.toMutableList()
      }
      else eventsByKey[accessTokenAppIdPair]?.addAll(appEvents)
    } catch (e: Throwable) {
      CrashTracker.reportCrash(this, e)
    }
  }

  private class EventsProxy(val proxyEvents: HashMap<TokenAppIdPair, MutableList<AppEvent>>) : Serializable {

    @Throws(ObjectStreamException::class)
    private fun readResolve(): Any {
      return AppEventCollection(proxyEvents)
    }
  }
}
