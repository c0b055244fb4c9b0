/*
 * Holds the user's settings in a StateFlow that is seeded once from the local user store. Every
 * later value is fanned out to the paid flag, the service state, preference flags and the local
 * store. When a refresh is pending and all three setup flags are true, the order is pushed to the
 * server to obtain its id. A second collector runs Adapty identification and SyncLambda for each
 * non-null credentials emission. refreshSettings and verifyStatus feed server results back into
 * the same flow, and the Parcelable chunk classes carry groups of settings fields.
 */
package settings

import android.os.Parcel
import android.os.Parcelable
import app.network.UtilsApi
import app.session.ReadSettings
import app.session.UserRepository
import app.support2.InMemoryValue
import billing.adapty.PaywallLoader
import booking.ServiceState
import com.adapty.Adapty
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Instant
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import kotlinx.serialization.json.JsonPrimitive
import preferences.AppPreferences
import uk.syroza.cancellations.data.model.DateRange
import uk.syroza.cancellations.data.model.Event
import uk.syroza.cancellations.data.model.ExtraParams
import uk.syroza.cancellations.data.model.Settings
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Writes a DateRange as its id followed by its bounds in epoch milliseconds.
private object DateRangeParceler : Parceler<DateRange> {
    /**
     * Reads fields in the same order write puts them: id, start, end; a null id string becomes "".
     */
    override fun create(parcel: Parcel): DateRange = DateRange(
        parcel.readString() ?: "",
        Instant.fromEpochMilliseconds(parcel.readLong()),
        Instant.fromEpochMilliseconds(parcel.readLong())
    )

    override fun DateRange.write(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(start.toEpochMilliseconds())
        parcel.writeLong(end.toEpochMilliseconds())
    }
}

class SettingsRepository(
    val userDataSource: UserRepository,
    val networkFunctions: UtilsApi,
    val scope: CoroutineScope,
    val coroutineExceptionHandler: CoroutineExceptionHandler,
    val preferencesManager: AppPreferences,
    private val serviceActive: InMemoryValue<ServiceState>
) {
    /**
     * This class only clears the flag; once true, the next emission with all three setup flags
     * true starts syncOrderId.
     */
    var refreshPending = false
    /**
     * Mirrors isPaid of the last collected settings and is written from Dispatchers.Default.
     */
    var isPaid = false

    /**
     * Holds a default Settings() until the store's first value arrives, so early readers see
     * defaults.
     */
    val mutableSettings = MutableStateFlow(Settings())
    val settings: StateFlow<Settings> = mutableSettings.asStateFlow()

    init {
        (scope + coroutineExceptionHandler).launch {
            // Only the store's first value is taken; later store changes do not reach
            // mutableSettings through this path.
            val initial = userDataSource.settingsFlow.first()
            mutableSettings.emit(initial)
            withContext(Dispatchers.Default) {
                // Collecting a StateFlow never completes, so this coroutine lives as long as the
                // scope; equal consecutive values are not re-delivered.
                settings.collect { newSettings ->
                    isPaid = newSettings.isPaid

                    // The preference is only written when the key yields a value; otherwise the
                    // previous preference stays.
                    val userReviewed = newSettings.extraParams.getBooleanOrNull("userReviewed")
                    userReviewed?.let {
                        preferencesManager.userProbablyLeftReview.setValueInBackground(userReviewed)
                    }

                    // Example: isPaused=false and isPaid=false gives PAUSED; only unpaused and
                    // paid gives STARTED.
                    val serverServiceState = if (newSettings.isPaused || !isPaid) {
                        ServiceState.PAUSED
                    } else {
                        ServiceState.STARTED
                    }
                    serviceActive.value = serverServiceState
                    serviceActive.flow?.tryEmit(serverServiceState)
                    // Writes every new value, including server results from refreshSettings, back
                    // into the local store.
                    userDataSource.settingsStore.updateData(ReadSettings(newSettings)::invoke)

                    // Example: [true, false, true] shows the reminder, while [true, true, true] or
                    // [false, false, false] does not.
                    val checks = newSettings.extraParams.let {
                        listOf(it.getBoolean("dates"), it.getBoolean("alroTec"), it.getBoolean("booking"))
                    }
                    // True when some, but not all, of the setup steps are done.
                    preferencesManager.shouldShowReminderDialog.setValueInBackground(
                        !checks.all { it == true } && !checks.all { it == false }
                    )

                    // Both conditions must hold: a refresh is pending and every setup flag is
                    // true.
                    if (!refreshPending || !checks.all { it == true }) {
                        return@collect
                    }

                    if (newSettings.isOrigin) {
                        preferencesManager.shouldShowRateUs.setValue(true)
                    }
                    (scope + coroutineExceptionHandler).launch {
                        syncOrderId()
                        refreshPending = false
                    }
                }
            }
        }

        scope.launch {
            // Each non-null credentials emission starts its own identify coroutine, and reads
            // the user's order back from the server.
            userDataSource.credentialsFlow.filterNotNull().collect {
                (scope + coroutineExceptionHandler).launch { identifyAdaptyUser() }
                (scope + coroutineExceptionHandler).launch(block = SyncLambda(this@SettingsRepository))
            }
        }
    }

    /**
     * A failed upsert throws through getOrThrow; a null orderId leaves the id unchanged. The
     * update re-triggers the settings collector.
     */
    private suspend fun syncOrderId() {
        val creds = userDataSource.awaitCredentials()
        val orderId = networkFunctions.upsertOrder(
            creds = creds,
            settings = settings.value,
            everPaid = false
        ).getOrThrow().orderId

        orderId?.let {
            mutableSettings.update { it.copy(id = orderId) }
        }
    }

    /**
     * Only non-null arguments overwrite keys in a copy of the current extras, and centres is
     * stored under "alroTec". Example: {dates:"false", booking:"true"} with dates=true gives
     * {dates:"true", booking:"true"}. Nothing is emitted; the caller must apply the result.
     */
    fun buildExtraParams(
        dates: Boolean? = null,
        centres: Boolean? = null,
        booking: Boolean? = null,
        userReviewed: Boolean? = null
    ): ExtraParams {
        val oldExtras = settings.value.extraParams
        val updates = listOfNotNull(
            dates?.let { "dates" to it.toString() },
            centres?.let { "alroTec" to it.toString() },
            booking?.let { "booking" to it.toString() },
            userReviewed?.let { "userReviewed" to it.toString() }
        )
        val merged = oldExtras.values.toMutableMap()
        merged.putAll(updates)
        return ExtraParams(merged.toImmutableMap())
    }

    /**
     * Returns at once if the current settings already have an id, because a StateFlow replays its
     * value. Otherwise it waits up to five seconds for one and then throws.
     */
    suspend fun fetchOrderId(): String {
        return withTimeoutOrNull(5.toDuration(DurationUnit.SECONDS)) {
            settings.first { it.id.isNotEmpty() }.id
        } ?: throw Exception("getOrderIdBlocking timeout")
    }

    /**
     * On success, both paid preferences are set and the server settings replace the flow value,
     * which the init collector then processes. The local settings shadows the property here.
     */
    suspend fun refreshSettings() {
        val creds = userDataSource.awaitCredentials()
        val result = networkFunctions.getSettings(creds = creds)

        var logEntry = "refreshSettings :: "
        var raiseException: Exception? = null
        try {
            val settings = result.getOrThrow()
            logEntry += "isPaid = ${settings.isPaid}"
            preferencesManager.subscriptionPurchased.setValue(settings.isPaid)
            preferencesManager.isPaidFromServer.setValue(settings.isPaid)
            mutableSettings.emit(settings)
        } catch (e: Exception) {
            logEntry += e.localizedMessage
            raiseException = e
        }

        // The same entry, e.g. "refreshSettings :: isPaid = true" or the error message, is logged
        // either way; only the failure path rethrows after logging.
        if (raiseException == null) {
            networkFunctions.addLogEntry(userDataSource.awaitCredentials(), logEntry)
        } else {
            networkFunctions.addLogEntry(userDataSource.awaitCredentials(), logEntry)
            throw raiseException
        }
    }

    suspend fun identifyAdaptyUser() {
        // Example: userId 42 gives "android-42". A failed saveCredentials yields null and skips
        // identification.
        val dateStr = networkFunctions.saveCredentials(userDataSource.awaitCredentials())
            .getOrNull()?.userId?.let { "android-$it" }

        if (dateStr != null && PaywallLoader.enabled) {
            // The identify callback is empty, so its outcome is ignored.
            Adapty.identify(dateStr) { }
        }
    }

    /**
     * Fire-and-forget: failures go to coroutineExceptionHandler. The event name is "Paying
     * <subId>" or "Not paying".
     */
    fun logEvent(subId: String?, paywallId: String?, source: String, isTrial: Boolean) {
        (scope + coroutineExceptionHandler).launch {
            networkFunctions.logEvent(
                creds = userDataSource.awaitCredentials(),
                event = Event(
                    subId?.let { "Paying $it" } ?: "Not paying",
                    mapOf(
                        "paywallId" to JsonPrimitive(paywallId),
                        "isTrial" to JsonPrimitive(isTrial),
                        "paywallJSON" to JsonPrimitive(source)
                    )
                )
            )
        }
    }

    suspend fun updateCredentials(token: String) {
        networkFunctions.setPushToken(userDataSource.awaitCredentials(), token)
    }

    suspend fun verifyStatus() {
        // BUSY is published before any network call. On success nothing here sets a final state;
        // the collector derives it from the refreshed settings.
        serviceActive.value = ServiceState.BUSY
        serviceActive.flow?.tryEmit(ServiceState.BUSY)
        try {
            val creds = userDataSource.awaitCredentials()
            val orderId = fetchOrderId()
            // Settings are refreshed only when the toggle call reports success. A failed result
            // throws, so the state goes back to PAUSED.
            if (networkFunctions.toggleOrderPause(
                    creds = creds,
                    orderId = orderId
                ).getOrNull()?.isSuccessful == true
            ) {
                refreshSettings()
            }
            else throw Exception("toggleOrderPause failed")
        } catch (e: Exception) {
            // Also covers a fetchOrderId timeout and a failing refreshSettings; the state returns
            // to PAUSED and the error propagates.
            serviceActive.value = ServiceState.PAUSED
            serviceActive.flow?.tryEmit(ServiceState.PAUSED)
            throw e
        }
    }

    @Parcelize
    data class TimeAndCentresChunk(
        val timeRanges: List<Boolean>,
        val centres: List<String>
    ) : Parcelable

    /**
     * Makes Parcelize use DateRangeParceler for each DateRange in dateRanges.
     */
    @Parcelize
    @TypeParceler<DateRange, DateRangeParceler>()
    data class DatesChunk(
        val minimalGap: Int,
        val dateRanges: List<DateRange>,
        val enableSearch: Boolean
    ) : Parcelable

    @Parcelize
    data class BookingChunk(
        val smsPhoneNumber: String,
        val isAuto: Boolean,
        val smsEnabled: Boolean,
        val withoutHold: Boolean,
    ) : Parcelable

    class SettingsException : Exception()
}
