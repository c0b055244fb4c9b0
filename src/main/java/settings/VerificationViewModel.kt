package settings

import app.network.UtilsApi
import app.session.SaveBookingDate
import app.session.UserRepository
import booking.CurrentBooking
import booking.SysaTroDates
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import settings.SettingsRepository.SettingsException
import uk.syroza.cancellations.data.model.VerificationResponse
import uk.syroza.cancellations.data.model.VerificationStatus

/**
 * Proxy for the communication to the verification service.
 *
 * All exceptions will need to be handled by the consumer.  Some example things that could go wrong are:
 *   - data source isn't returning credentials
 *   - network calls fail
 *
 * @property userDataSource Store for user credentials.
 * @property networkFunctions Provides the network access to the backend.
 * @property scope Used within a parent structured concurrency context.
 */
class VerificationViewModel(
    private val userDataSource: UserRepository,
    private val networkFunctions: UtilsApi,
    private val scope: CoroutineScope,
) {

    private val mutableBooking = MutableStateFlow<CurrentBooking?>(null)
    /**
     * The current booking dates and centre for the verification process.
     */
    val booking = mutableBooking.asStateFlow()

    private val mutableState = MutableStateFlow<VerificationState?>(null)
    /**
     * The historically caught set of dates and centres that have been encountered during verification.
     */
    val state = mutableState.asStateFlow()

    private val mutableDates = MutableStateFlow<List<SysaTroDates>>(emptyList())

    private val mutableEvents = MutableStateFlow<VerificationEvent>(VerificationEvent.Idle)
    /**
     * Events fired when the verification calls change state.
     */
    val events = mutableEvents.asStateFlow()

    /**
     * Known test centre dates together with where they came from.
     */
    data class VerificationState(
        val source: Source,
        val dates: List<SysaTroDates>,
    ) {

        // Dates print as epoch milliseconds, e.g. centre "A" with dates at 1000 and 2000 ms gives
        // "A : [1000, 2000]", and the whole state "VERIFICATION || A : [1000, 2000]".
        private companion object DateFormatter : (SysaTroDates) -> CharSequence {
            override fun invoke(centreDates: SysaTroDates): CharSequence {
                val dates = centreDates.dates.joinToString { it.toEpochMilli().toString() }
                return "${centreDates.centreName} : [$dates]"
            }
        }

        enum class Source {
            /**
             * Display dates set from verification response.
             */
            VERIFICATION,
            /**
             * Display dates added through [addDate].
             */
            DVSA_PARSER
        }

        override fun toString(): String {
            val dates = dates.joinToString { DateFormatter(it) }
            return "$source || $dates"
        }
    }

    /**
     * Events published by the verification process.
     */
    sealed class VerificationEvent {
        object Idle : VerificationEvent()
        object Verifying : VerificationEvent()
        object Completed : VerificationEvent()
        data class Error(val message: String) : VerificationEvent()
        object Pending : VerificationEvent()
        object Failed : VerificationEvent()
    }

    init {
        scope.launch {
            userDataSource.bookingFlow.first()?.let {
                mutableBooking.emit(it)
            }
            // Persist every booking change to the user store.
            booking.collect {
                val saveBooking = SaveBookingDate(it)
                userDataSource.userStore.edit(saveBooking::invoke)
            }
        }
    }

    /**
     * Request a verification response from the server.  A completed response updates the booking and, unless the
     * dates came from [addDate], the state.
     */
    suspend fun verify(): VerificationResponse {
        val credentials = userDataSource.awaitCredentials()
        return networkFunctions.getVerificationStatus(credentials)
            .getOrThrow()
            .let { response ->
                if (response.status == VerificationStatus.CLOUD_COMPLETED) {
                    val center = response.centre
                    val dateBooked = response.dateBooked

                    // A completed response without a centre or booking date is a failure;
                    // pollStatus turns it into Failed.
                    if (center == null || dateBooked == null) {
                        throw SettingsException()
                    }
                    dateBooked
                        .let { CurrentBooking(center, it) }
                        .let {
                            mutableBooking.emit(it)
                            val saveBooking = SaveBookingDate(it)
                            // Saved here as well as by the collector so the booking is stored
                            // before verify returns, even when it equals the current value and the
                            // StateFlow would not emit it again.
                            userDataSource.userStore.edit(saveBooking::invoke)
                        }
                    // Once addDate has set DVSA_PARSER dates, verification never overwrites them;
                    // only reset clears that source.
                    if (state.value?.source != VerificationState.Source.DVSA_PARSER) {
                        response.dates.orEmpty()
                            .let { listOf(SysaTroDates(center, it)) }
                            .let { VerificationState(VerificationState.Source.VERIFICATION, it) }
                            .let { mutableState.emit(it) }
                    }
                }
                return@let response
            }
    }

    /**
     * Request a verification response from the server up to six times.  A pending response waits ten seconds before
     * the next call; any other status that is neither completed nor an error retries immediately.
     *
     * A completed response publishes [VerificationEvent.Completed] and an error publishes [VerificationEvent.Error].
     * If the response is still pending after the last call, [VerificationEvent.Pending] is published.  On any
     * exception [VerificationEvent.Failed] is published and the exception is rethrown.
     *
     * The actual suspend is controlled by the consumer of the method, so use [CoroutineScope.launch] with appropriate
     * uncaught exception handler to call this method.
     */
    suspend fun pollStatus() {
        mutableEvents.emit(VerificationEvent.Verifying)
        lateinit var response: VerificationResponse
        try {
            for (i in 1..6) {
                response = verify()
                when (response.status) {
                    // The wait also follows the sixth call, so six pending responses spend 60
                    // seconds waiting before Pending is published.
                    VerificationStatus.PENDING -> delay(10000)
                    VerificationStatus.CLOUD_COMPLETED -> {
                        mutableEvents.emit(VerificationEvent.Completed)
                        return
                    }
                    VerificationStatus.ERROR -> {
                        // A null error becomes the text "null".
                        mutableEvents.emit(VerificationEvent.Error("${response.error}"))
                        return
                    }
                    else -> {}
                }
            }
            // The loop always runs at least once, so response is set here. A final status other
            // than pending publishes nothing and Verifying remains.
            if (response.status == VerificationStatus.PENDING) {
                mutableEvents.emit(VerificationEvent.Pending)
            }
        } catch (e: Exception) {
            mutableEvents.emit(VerificationEvent.Failed)
            // Rethrown after publishing Failed so the caller's exception handler still sees the
            // cause.
            throw e
        }
    }

    /**
     * Reset the collected data provided by the internals of the verification viewmodel.
     */
    suspend fun reset() {
        mutableEvents.emit(VerificationEvent.Idle)
        mutableBooking.emit(null)
        // The dates collected by addDate are kept, so centres seen before a reset still count as
        // known.
        mutableState.emit(null)
    }

    /**
     * Add the dates of a test centre to the known set and, if the centre is new, send them to the backend.
     */
    suspend fun addDate(centreDates: SysaTroDates) {
        // New-ness depends only on the centre name; dates for an already known centre are dropped,
        // though the state is still republished as DVSA_PARSER.
        val isNew = centreDates.centreName !in mutableDates.value.map { it.centreName }
        val knownDates = if (isNew) {
            var new: List<SysaTroDates>
            do {
                val old = mutableDates.value
                new = old + centreDates
            } while (!mutableDates.compareAndSet(old, new))
            new
        } else {
            mutableDates.value
        }
        mutableState.emit(VerificationState(VerificationState.Source.DVSA_PARSER, knownDates))
        if (isNew) {
            val credentials = userDataSource.awaitCredentials()
            networkFunctions.setCentreDates(credentials, centreDates)
        }
    }
}
