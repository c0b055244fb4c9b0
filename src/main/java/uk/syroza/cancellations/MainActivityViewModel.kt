/*
 * Drives the main screen: it restarts verification polling whenever credentials are present and a
 * load has been requested, and it passes user identity and push-token changes to the settings
 * repository. It also turns the repository's cancellation dates into per-centre slot lists, with a
 * header slot for each new day, and cuts them down for unpaid users. The available dates, booking,
 * payment and review flags are then merged into one shared header state. Mutable flows stay
 * inside, and read-only views of them are exposed, so only this class emits.
 */
package uk.syroza.cancellations

import analytics.DvsaEventProducer
import androidx.lifecycle.viewModelScope
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import base.BaseViewModel
import booking.CurrentBooking
import booking.SysaTroDates
import monitor.ConnectionHolder
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.UtilsApi
import preferences.AppPreferences
import app.session.UserRepository
import settings.SettingsRepository
import settings.VerificationViewModel
import fenvivo.SlotGroup
import fenvivo.SysaTroSlot

class MainActivityViewModel(
    val settingsRepository: SettingsRepository,
    val dvsaDatesRepo: VerificationViewModel,
    val userDataSource: UserRepository,
    val preferencesManager: AppPreferences,
    networkFunctions: UtilsApi
) : BaseViewModel() {

    /**
     * Must be assigned before any access, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var navigator: ConnectionHolder
    val analyticsLog = DvsaEventProducer(Firebase.analytics)
    // The crawler's results are handled on the main thread, like the rest of the view model.
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    var refreshJob: Job? = null
    /**
     * Holds the running polling coroutine so a new emission can cancel it first, which keeps at
     * most one poller alive.
     */
    var headerJob: Job? = null

    val refreshRequests = MutableSharedFlow<Unit>()
    val refreshEvents: SharedFlow<Unit> = refreshRequests.asSharedFlow()
    val mutableUiState = MutableStateFlow<CrawlerResult>(CrawlerResult.Loading)
    val uiState: StateFlow<CrawlerResult> = mutableUiState.asStateFlow()
    /**
     * Replay of one lets the combine in init receive the trigger even though the emit comes after
     * the collector is launched. DROP_OLDEST means tryEmit never fails.
     */
    private val loadTrigger =
        MutableSharedFlow<Unit>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    private val mutableInProgress = MutableStateFlow(false)
    val inProgress: StateFlow<Boolean> = mutableInProgress.asStateFlow()
    // The "go to account" requests from the test-date tab, taken by the main screen.
    val mutableGoToAccountRequests = MutableSharedFlow<Boolean>(extraBufferCapacity = 2)
    val goToAccountRequests: SharedFlow<Boolean> = mutableGoToAccountRequests.asSharedFlow()


    init {
        viewModelScope.launch {
            // Combine re-emits the latest credentials whenever either flow emits, so a fresh
            // trigger with unchanged credentials still restarts polling. Null credentials are
            // dropped and start no poll.
            userDataSource.credentialsFlow.combine(loadTrigger) { credentials, _ -> credentials }
                .filterNotNull()
                .collect {
                    // Cancelling before relaunching stops two pollers from running side by side.
                    headerJob?.cancel()
                    headerJob = this@MainActivityViewModel.launch {
                        pollVerificationStatus()
                    }
                }
        }
        loadTrigger.tryEmit(Unit)
        launch {
            userDataSource.credentialsFlow.filterNotNull().collect {
                settingsRepository.identifyAdaptyUser()
            }
        }
        launch {
            preferencesManager.firebasePushToken.asFlow().filterNotNull().distinctUntilChanged()
                .collect {
                    // The cast throws ClassCastException if the stored token is not a String.
                    settingsRepository.updateCredentials(it as String)
                }
        }
    }


    /**
     * Pauses a running cloud search or resumes a paused one.
     */
    fun toggleService() = launch { settingsRepository.verifyStatus() }

    /**
     * Clears the user's data, then sends the app back to login.
     */
    fun logout() = launch { LogoutSequence(this@MainActivityViewModel, this).run() }

    data class AvailableDatesUi(
        val dates: List<SlotGroup>,
        val isEmpty: Boolean,
        val hasMoreDates: Boolean
    )

    /**
     * Starts as an empty list and collects eagerly, so readers have a value before the settings
     * load.
     */
    val alroTec = settingsRepository.settings.map { it.alroTec }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Only true passes the filter, and distinctUntilChanged then lets through only the first of
     * those, so each collection sees at most one emission.
     */
    val bannerVisibility =
        preferencesManager.shouldShowRateUs.asFlow().filter { it == true }.distinctUntilChanged()

    private val availableDates = dvsaDatesRepo.state.combine(
        preferencesManager.subscriptionPurchased.asFlow()
    ) { cancellations, purchased ->
        if (cancellations == null) {
            // With no cancellation state yet, the UI shows an empty list marked as empty, and no
            // "more dates" marker.
            return@combine AvailableDatesUi(
                emptyList(),
                true,
                false
            )
        }
        // Flattening, grouping and date conversion run off the main thread.
        withContext(Dispatchers.Default) {
            val isPurchased = purchased == true
            val testDates = cancellations.dates
            val onlyFirstThreeSlotsDates: Boolean
            val dates = if (isPurchased) {
                onlyFirstThreeSlotsDates = false
                testDates
            } else {
                // Flattens to (centreName, instant) pairs in centre order, so the first three
                // slots can be taken across centres.
                val allDates =
                    testDates.flatMap {
                        it.dates.map { d ->
                            it.centreName to d
                        }
                    }

                // Unpaid users with more than three slots see only the first three. For example,
                // A[t1,t2] and B[t3,t4] become A[t1,t2] and B[t3], with hasMoreDates true. Three
                // or fewer slots are shown unchanged.
                if (allDates.size > 3) {
                    onlyFirstThreeSlotsDates = true
                    val firstElement = allDates.first()
                    var currentSysaTro = firstElement.first
                    var datesToAdd = mutableListOf<Instant>()
                    val centresToAdd = mutableListOf<SysaTroDates>()
                    allDates.take(3).forEach {
                        // Entries from one SysaTroDates are adjacent after flatMap, so a change
                        // of name closes the current centre's run.
                        if (currentSysaTro != it.first) {
                            centresToAdd.add(SysaTroDates(currentSysaTro, datesToAdd.toList()))
                            datesToAdd = mutableListOf()
                        }
                        currentSysaTro = it.first
                        datesToAdd.add(it.second)
                    }
                    // The loop only closes a run when the name changes, so the last run is added
                    // here.
                    centresToAdd.add(SysaTroDates(currentSysaTro, datesToAdd.toList()))
                    centresToAdd
                } else {
                    onlyFirstThreeSlotsDates = false
                    testDates
                }
            }
            val resultSlotGroups = mutableListOf<SlotGroup>()
            dates.forEachIndexed { index, sysaTroDates ->
                val slots = mutableListOf<SysaTroSlot>()
                sysaTroDates.dates.map {
                    // Each slot keeps its original Instant next to its UTC local date-time, which
                    // is used for display and day comparison.
                    it to it.atOffset(ZoneOffset.UTC).toLocalDateTime()
                }.forEachIndexed { index, (originalDate, dateTime) ->
                    // A header slot starts each new calendar day
                    val sameDayAsPrevious =
                        index != 0 && sysaTroDates.dates[index - 1].atOffset(ZoneOffset.UTC)
                            .run {
                                // Two slots are on the same day when their UTC day, month and year
                                // match.
                                dayOfWeek == dateTime.dayOfWeek &&
                                        dayOfMonth == dateTime.dayOfMonth &&
                                        month == dateTime.month &&
                                        year == dateTime.year
                            }

                    if(!sameDayAsPrevious) {
                        // The first slot of each day is preceded by a header entry, flagged true.
                        // For example, 09:00 and 14:00 on one day give [header, 09:00, 14:00].
                        slots.add(SysaTroSlot(sysaTroDates.centreName, dateTime, originalDate, true))
                    }
                    slots.add(SysaTroSlot(sysaTroDates.centreName, dateTime, originalDate, false))

                }
                if (index == dates.size - 1) {
                    if (slots.isNotEmpty() && onlyFirstThreeSlotsDates) {
                        // When the list was cut short, a placeholder slot with an empty name and
                        // null times is appended to the last non-empty group.
                        slots.add(SysaTroSlot("", null, null, false))
                    }
                }
                resultSlotGroups.add(
                    SlotGroup(sysaTroDates.centreName, slots)
                )
            }

            // isEmpty is true when every centre has no dates. It is also true when there are no
            // centres, because all on an empty list is true.
            AvailableDatesUi(
                resultSlotGroups,
                dates.all { it.dates.isEmpty() },
                onlyFirstThreeSlotsDates
            )
        }

    }

    /**
     * Combine emits only after both the dates and the events flows have produced a value.
     */
    val datesAndEvents = availableDates.combine(dvsaDatesRepo.events) { d, e -> d to e }
    /**
     * The banner shows unless the server payment flag is exactly true, so null counts as unpaid.
     * Sharing eagerly with replay of one gives late subscribers the latest header at once.
     */
    val headerState = combine(
        dvsaDatesRepo.booking,
        preferencesManager.isPaidFromServer.asFlow(),
        datesAndEvents,
        preferencesManager.showReviewMotivator.asFlow()
    ) { curBooking, subscriptionBought, (availableDates, _), showReviewMotivator ->
        HeaderState(
            availableDates.isEmpty.not(),
            subscriptionBought != true,
            curBooking,
            showReviewMotivator == true
        )
    }.distinctUntilChanged().shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Data-class equality lets distinctUntilChanged drop header states whose values have not
     * changed.
     */
    data class HeaderState(
        val hasDates: Boolean,
        val showBanner: Boolean,
        val currentBooking: CurrentBooking?,
        val showReviewMotivatorBanner: Boolean
    )


}
