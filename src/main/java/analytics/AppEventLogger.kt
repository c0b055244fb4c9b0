/*
 * Wraps a LoggerImpl and forwards events to it only while CrashShieldSettings reports enabled. The
 * nested EventStoreWriter merges user data into UserDataStore's hashed map, first initializing the
 * store if it is not yet initialized. Each value is trimmed, normalized and hashed, then added to
 * that key's comma-separated list, which holds at most five hashes. The map is turned into JSON on
 * the calling thread and written to cache on AppInfo's executor.
 */
package analytics

import android.content.Context
import android.os.Bundle
import sdk.AppInfo
import core.CrashShieldSettings
import crashguard.CrashTracker
import utils.JsonUtils

internal class AppEventLogger constructor(private val loggerImpl: LoggerImpl) {

  constructor(context: Context?) : this(LoggerImpl(context, null))

  constructor(context: Context?, callingActivity: String?) : this(LoggerImpl(context, callingActivity))

  /**
   * Parameters arrive as bundle then name and are passed to LoggerImpl as name then bundle.
   */
  fun logEvent(parameters: Bundle?, eventName: String?) {
    if (CrashShieldSettings.isEnabled()) {
      loggerImpl.logEvent(eventName, parameters)
    }
  }

  /**
   * Stores hashed internal user data and caches it in the background.
   */
  internal class EventStoreWriter {
    companion object {
      @JvmStatic
      fun persistUserData(userData: HashMap<String, String>) {
        if (CrashTracker.isTracked(UserDataStore::class.java)) {
          return
        }
        try {
          if (!UserDataStore.initialized.get()) {
            UserDataStore.initialize()
          }
          val hashedUserData = UserDataStore.internalHashedUserData
          for ((key, value) in userData) {
            // The trim predicate strips spaces and all control characters below the space
            // character from both ends.
            val hashedValue = JsonUtils.hashValue(UserDataStore.normalizeData(key, value.trim { it <= ' ' }))
            if (hashedUserData.containsKey(key)) {
              val previous = hashedUserData[key]
              // A null stored value gives an empty array; otherwise the stored string is split on
              // commas.
              val previousValues = previous?.let { Regex(",").split(it, 0).toTypedArray() } ?: arrayOf<String>()
              val valueSet = mutableSetOf(*previousValues)
              if (valueSet.contains(hashedValue)) {
                // This hash is already stored, so the key is left as it is and the next one follows.
                continue
              }
              val builder = StringBuilder()
              if (previousValues.isEmpty()) {
                builder.append(hashedValue)
              } else if (previousValues.size < 5) {
                builder.append(previous)
                builder.append(",")
                builder.append(hashedValue)
              } else {
                // At most five values per key: the oldest one is dropped
                for (i in 1 until 5) {
                  builder.append(previousValues[i])
                  builder.append(",")
                }
                builder.append(hashedValue)
                valueSet.remove(previousValues[0])
              }
              hashedUserData[key] = builder.toString()
            } else {
              hashedUserData[key] = hashedValue
            }
          }
          // The JSON is built before the task is queued, so the cached snapshot does not see later
          // changes to the map.
          val userDataJson = JsonUtils.mapToJsonString(hashedUserData)
          if (CrashTracker.isTracked(UserDataStore)) {
            return
          }
          try {
            AppInfo.getExecutor().execute {
              UserDataStore.writeToCache(UserDataStore.CACHE_KEY, userDataJson)
            }
          } catch (e: Throwable) {
            CrashTracker.reportCrash(UserDataStore, e)
          }
        } catch (e: Throwable) {
          CrashTracker.reportCrash(UserDataStore::class.java, e)
        }
      }
    }
  }
}
