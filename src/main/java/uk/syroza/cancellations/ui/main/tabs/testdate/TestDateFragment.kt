/*
 * Shows the list of available test dates and the status text around it. It reacts to flows from a
 * view model shared with MainActivity and from its own view model. onCreate listens for child
 * dialog results. onViewCreated starts collectors that open the intro and tutorial dialogs, toggle
 * an account overlay, map crawler results to loading indicators and rebuild the recycler adapter
 * for every new dates/verification pair. Pull-to-refresh and both refresh buttons go through
 * refreshWithRateLimit, which checks and updates the injected RateLimiter under its lock before
 * asking MainActivity to load the service.
 */
package uk.syroza.cancellations.ui.main.tabs.testdate

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.status.StatusFragment
import app.bookings.DateListAdapter
import fenvivo.SlotGroup
import app.intro.IntroHostFragment
import tutorial.TutorialHostFragment
import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import limits.RateLimiter
import booking.ServiceState
import span.DvsaLinkSpan
import uk.syroza.cancellations.CrawlerResult
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.MainActivityViewModel
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.crawler.CrawlerEvent
import app.viewbinding.FragmentTestDateBinding
import app.session.UserRepository
import app.support2.ConnectivityMonitor
import app.support2.navigateSafeFromActivity
import settings.VerificationViewModel
import by.kirich1409.viewbindingdelegate.viewBinding

/**
 * Uses the toolbar as the status view for StatusFragment, and updateStatus also passes each
 * ServiceState on to the cloud service toolbar.
 */
class TestDateFragment : StatusFragment(R.layout.fragment_test_date) {

    // ViewModels -----------------------------------------------------------------
    val activityViewModel: MainActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, while activityViewModel is the instance shared with MainActivity.
     */
    val viewModel: TestDateFragmentViewModel by viewModels()

    // ViewBinding ----------------------------------------------------------------
    val binding by viewBinding(FragmentTestDateBinding::bind)

    /**
     * Read through the binding, so this is only valid while the fragment's view exists.
     */
    override val statusView: ViewGroup
        get() = binding.toolbar

    /**
     * Its lastRefreshMillis is read and written only inside synchronized(rateLimiter) in
     * refreshWithRateLimit.
     */
    @Inject
    lateinit var rateLimiter: RateLimiter
    @Inject
    lateinit var dataRepository: UserRepository
    @Inject
    lateinit var connectivityMonitor: ConnectivityMonitor

    // ------------------------------------------------------------------------
    //  Lifecycle
    // ------------------------------------------------------------------------
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // repeatOnLifecycle cancels this collection when the view drops below STARTED and restarts
        // it on return, so views are only touched while bound; the other collectors below follow
        // the same pattern.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.canProceedState.collect { canProceed ->
                    if (canProceed) {
                        // Launched in viewModelScope so the write can finish even if this
                        // view-bound collection is cancelled.
                        viewModel.viewModelScope.launch { viewModel.setIntroSeen(true) }
                        val fragmentManager = childFragmentManager
                        val tag = "intro"
                        // The tag lookup stops a second intro dialog when the flow re-emits true
                        // or collection restarts after the view was stopped.
                        if (fragmentManager.findFragmentByTag(tag) == null) {
                            viewModel.pendingFlag.value = true
                            IntroHostFragment().show(fragmentManager, tag)
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showWarningFlow.collect { show ->
                    if (show) {
                        val tag = "tutorialDialog"
                        if (childFragmentManager.findFragmentByTag(tag) == null) {
                            // showNow commits at once, so the tag lookup sees this dialog right
                            // away and a quick second true emission can't add another.
                            TutorialHostFragment().showNow(childFragmentManager, tag)
                        }
                    }
                }
            }
        }

        // The pull distance that triggers a refresh (600) is larger than the slingshot distance
        // (200), so the spinner can be dragged past the slingshot point before a refresh starts.
        val pullToRefresh = binding.pullToRefresh
        pullToRefresh.apply {
            setSlingshotDistance(200)
            setDistanceToTriggerSync(600)
        }

        // Crawler indicators start hidden until uiState emits.
        showLoadingState(
            loading = false,
            failure = false
        )

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The overlay covers the content only while not eligible; the touch and click
                // listeners are set again on every emission, replacing the earlier ones.
                viewModel.eligibleFlow.collect { eligible ->
                    binding.overlayGoToAccount.root.isGone = eligible
                    // Swallow touches so the content below the overlay can't be used
                    binding.overlayGoToAccount.root.setOnTouchListener { _, _ -> true }
                    binding.overlayGoToAccount.goToAccountButton.setOnClickListener {
                        // Emitting true then false at once sends a one-shot request while leaving
                        // false as the latest value.
                        activityViewModel.mutableGoToAccountRequests.tryEmit(true)
                        activityViewModel.mutableGoToAccountRequests.tryEmit(false)
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every branch stops the pull-to-refresh spinner; a Failure whose code is NoDates
                // does not show the failure indicator.
                activityViewModel.uiState.collect { state ->
                    when (state) {
                        CrawlerResult.Loading -> {
                            showLoadingState(loading = false, failure = false)
                            pullToRefresh.isRefreshing = false
                        }

                        is CrawlerResult.Failure -> {
                            showLoadingState(
                                loading = false,
                                failure = state.code !is CrawlerEvent.NoDates
                            )
                            pullToRefresh.isRefreshing = false
                        }

                        CrawlerResult.Success -> {
                            pullToRefresh.isRefreshing = false
                            showLoadingState(loading = true, failure = false)
                        }
                    }
                }
            }
        }

        // If the refresh comes too early, refreshWithRateLimit clears isRefreshing itself and
        // shows the wait time.
        pullToRefresh.setOnRefreshListener { refreshWithRateLimit() }

        binding.recycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            setHasFixedSize(false)
        }

        // This start/stop path goes through actionEvents and does not consult the rate limiter.
        binding.cloudServiceToolbar.setOnStartStopButtonClickedListener {
            actionEvents.tryEmit(Runnable {
                val activity = requireActivity() as MainActivity
                activity.lifecycleScope.launch { activity.loadService() }
            })
        }
        binding.textOpenBrowser.setOnClickListener {
            (requireActivity() as MainActivity).openBrowser()
        }
        binding.btnRefreshCrawler.setOnClickListener {
            refreshWithRateLimit()
        }
        binding.btnRefreshVerification.setOnClickListener {
            refreshWithRateLimit()
        }

        // Observe available dates coming from MainActivityViewModel
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emission pairs the current dates with the verification state, and the
                // adapter and empty-state UI are rebuilt from both.
                activityViewModel.datesAndEvents.collect { (dates, verifyState) ->

                    (binding.recycler.adapter as? DateListAdapter)?.scope?.cancel()

                    // The previous adapter's scope is cancelled first so its header collection
                    // stops. The new scope keeps lifecycleScope's context but has a fresh Job not
                    // tied to lifecycleScope's job, so it ends only through these explicit
                    // cancels. The prepended header entry shifts every real date group down by one
                    // position.
                    val recyclerAdapter = DateListAdapter(
                        layoutInflater = LayoutInflater.from(context),
                        // Prepend an empty header card and keep the rest of the list
                        data = listOf(SlotGroup("", emptyList())) + dates.dates,
                        flow = activityViewModel.headerState,
                        scope = CoroutineScope(
                            lifecycleScope.coroutineContext + Job()
                        ),
                        headerSizeCallback = ::onHeaderSizeChanged,
                        onBannerClick = ::onBannerClick,
                        onSeeMoreDatesClick = ::onSeeMoreDatesClick,
                        // Take us to PlayStore
                        onReviewMotivatorClick = ::onReviewMotivatorBannerClick
                    ) { sysaTro, date ->
                        lifecycleScope.launch {
                            // The navigation value is built for the tapped item and invoked with
                            // the launching coroutine's scope.
                            NavigateToTestDateLambda(
                                this@TestDateFragment,
                                sysaTro,
                                date
                            )(this)
                        }
                    }
                    // Empty-state messaging: the status block is hidden when dates exist;
                    // otherwise the verification event picks it. For example, empty dates with
                    // Pending show the status text and the refresh button.
                    binding.recycler.adapter = recyclerAdapter
                    // Empty-state messaging
                    if (!dates.isEmpty) {
                        // With only showStatus false, the status texts, progress, refresh button
                        // and stay-tuned text are all hidden.
                        applyUiState(showStatus = false)
                    } else when (verifyState) {
                        VerificationViewModel.VerificationEvent.Verifying ->
                            applyUiState(
                                showStatus = true,
                                showProgress = true
                            )

                        VerificationViewModel.VerificationEvent.Completed,
                        VerificationViewModel.VerificationEvent.Idle ->
                            applyUiState(
                                showStatus = true,
                                showNoDatesMessage = true
                            )

                        VerificationViewModel.VerificationEvent.Pending ->
                            applyUiState(
                                showStatus = true,
                                showRefreshButton = true
                            )

                        // Failed sets isOups: the heading is hidden and the sub text becomes the
                        // generic error instead of the linked login message used for Error.
                        VerificationViewModel.VerificationEvent.Failed ->
                            applyUiState(
                                showStatus = true,
                                showError = true,
                                isOups = true
                            )

                        is VerificationViewModel.VerificationEvent.Error ->
                            applyUiState(
                                showStatus = true,
                                showError = true
                            )
                    }
                }
            }
        }
    }
    // ------------------------------------------------------------------------
    //  UI helpers
    // ------------------------------------------------------------------------
    fun applyUiState(
        showStatus: Boolean = true,
        showProgress: Boolean = false,
        showRefreshButton: Boolean = false,
        showError: Boolean = false,
        showNoDatesMessage: Boolean = false,
        isOups: Boolean = false
    ) {
        // Progress and refresh button never show together: each needs showStatus, its own flag and
        // none of the other message flags. For example, (showStatus, showRefreshButton) shows the
        // button, hides progress and falls to the final else, keeping the "verifying" texts.
        binding.apply {

            textStayTuned.isVisible = showNoDatesMessage
            textVerificationMessage.isVisible = showStatus
            textVerificationMessageSub.isVisible = showStatus
            progressVerification.isVisible =
                showStatus && showProgress && !showRefreshButton && !showError && !showNoDatesMessage
            btnRefreshVerification.isVisible =
                showStatus && !showProgress && showRefreshButton && !showError && !showNoDatesMessage

            // The sub text is red only in the error case; the other cases reset it to the primary
            // colour.
            val colorRes = if (showError) R.color.error_message_red else R.color.primary
            textVerificationMessageSub.setTextColor(
                ResourcesCompat.getColor(resources, colorRes, null)
            )

            // Error / No-dates messaging -----------------------------------------
            if (showError) {
                textVerificationMessage.apply {
                    setText(R.string.oops_invalid_credentials)
                    isVisible = !isOups
                }

                // A LinkMovementMethod is needed for the clickable spans added below to react to
                // taps.
                textVerificationMessageSub.movementMethod = LinkMovementMethod.getInstance()

                val updatedContent = if (isOups) getString(R.string.error_something_went_wrong) else {
                    // Each Annotation span from the styled string resource gets a DvsaLinkSpan
                    // over the same start and end. valueOf wraps the resource text in a
                    // SpannableString, so spans can be added.
                    SpannableString.valueOf(resources.getText(R.string.we_are_unable_to_login_to_dvsa)).let { spannable ->
                        spannable.getSpans(0, spannable.length, Annotation::class.java)
                            .forEach {
                                val start = spannable.getSpanStart(it)
                                val end = spannable.getSpanEnd(it)
                                spannable.setSpan(DvsaLinkSpan(this@TestDateFragment), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        spannable
                    }
                }

                // The sub text gets either a plain error string or the linked spannable built
                // above.
                textVerificationMessageSub.apply { text = updatedContent }
            }

            else if (showNoDatesMessage) {
                // The no-dates case pairs its heading with the pull-down hint, matching the
                // pull-to-refresh gesture.
                textVerificationMessage.apply { setText(R.string.there_are_no_test_dates_available) }

                textVerificationMessageSub.apply { setText(R.string.pull_down_to_refresh) }
            }

            else {
                textVerificationMessage.apply { setText(R.string.verifying_your_booking_details) }

                textVerificationMessageSub.apply { setText(R.string.usually_it_takes_just_a_few_seconds_please_wait) }
            }
        }
    }

    /**
     * Base handling runs first, then the toolbar shows the same state.
     */
    override fun updateStatus(status: ServiceState) {
        super.updateStatus(status)
        binding.cloudServiceToolbar.setStatus(status)
    }

    /**
     * The adapter scope is cancelled before super.onDestroyView, while the binding is still
     * usable. Its Job is not tied to lifecycleScope's job, so only this cancel stops it here.
     */
    override fun onDestroyView() {
        (binding.recycler.adapter as? DateListAdapter)?.scope?.cancel()
        super.onDestroyView()
    }

    /**
     * The "getting dates" text always follows the progress indicator. The open-browser link shows
     * when either loading or failure is true.
     */
    fun showLoadingState(loading: Boolean, failure: Boolean) {
        binding.progressCrawler.isVisible = loading
        binding.textGettingDates.isVisible = binding.progressCrawler.isVisible
        binding.failureIndicator.isVisible = failure
        binding.textOpenBrowser.isVisible = loading || failure
    }

    /**
     * Starts the service at most once per rate-limiter interval; when called too early it stops
     * the refresh indicator and tells the user how many seconds are left.
     */
    fun refreshWithRateLimit() {
        // Launched in the activity's lifecycleScope so the load is not tied to this fragment's
        // view.
        val block: () -> Unit = {
            val activity = requireActivity() as MainActivity
            activity.lifecycleScope.launch { activity.loadService() }
        }

        // 1) do all lock-protected work right here
        val (shouldRun, waitMs) = synchronized(rateLimiter) {
            // uptimeMillis is monotonic, so changes to the wall clock can't skip or extend the
            // wait. For example, with an interval of 30000 ms and a last refresh 10000 ms ago,
            // remaining is 20000: the block does not run and a toast asks for 20 seconds.
            val sinceLast = SystemClock.uptimeMillis() - rateLimiter.lastRefreshMillis
            val remaining = rateLimiter.intervalMillis - sinceLast

            // Checking and updating the timestamp inside one lock lets at most one of two
            // concurrent callers pass in the same interval.
            if (remaining <= 0) {
                // Capture the timestamp that we intend to use
                rateLimiter.lastRefreshMillis = SystemClock.uptimeMillis()

                // When allowed, remaining is zero or negative, so the feedback step below shows no
                // toast.
                Pair(true, remaining)
            } else {
                Pair(false, remaining)
            }
        }

        // 2) run the block OUTSIDE the lock
        if (shouldRun) { block() }


        // 3) give the user feedback
        if (waitMs > 0) {
            binding.pullToRefresh.isRefreshing = false
            // Integer division truncates, so 1999 ms shows as 1 second and 999 ms as 0 seconds.
            val seconds = (waitMs / 1000).toInt()
            Toast.makeText(
                requireContext(),
                getString(R.string.please_wait_x_seconds, seconds),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The adapter reports the header height here; the pusher view takes that height, clamped to at
     * least 1 pixel.
     */
    private fun onHeaderSizeChanged(height: Int) { binding.pusher.updateLayoutParams<ViewGroup.LayoutParams> {
        this.height = maxOf(height, 1) // never 0
    } }

    private fun onBannerClick() {
        val fragmentManager = childFragmentManager
        val tag = "paywall"
        // The tag check stops a second paywall dialog being stacked on repeated banner taps.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            val dialog = PaywallDialogFragment()
            dialog.show(fragmentManager, tag)
        }
    }

    /**
     * This goes to the same paywall as the banner, but through navigation rather than a child
     * dialog.
     */
    private fun onSeeMoreDatesClick() { navigateSafeFromActivity(R.id.action_global_to_paywall) }

    private fun onReviewMotivatorBannerClick() {
        val context = requireContext()
        // The review is recorded (the banner goes) and motivator notifications are switched off
        // and their work cancelled before the store is opened, so they stop even if the user
        // never returns.
        val appPreferences = viewModel.preferencesManager
        appPreferences.showReviewMotivator.setValueInBackground(false)
        viewModel.notificationScheduler.workManager.cancelAllWorkByTag("work_manager.tag.motivator_notifications")
        appPreferences.userProbablyLeftReview.setValueInBackground(true)

        // setPackage limits the view intent to the store app, so it does not open in a browser or
        // a chooser.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=uk.syroza.cancellations")
        intent.setPackage("com.android.vending")
        context.startActivity(intent)
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate with this fragment as lifecycle owner, so results that child
        // dialogs post under "KEY_DIALOG" are delivered while it is at least STARTED. Only a
        // result holding the INFO_PLZ_ACCOUNT key with true sends the account request.
        childFragmentManager.setFragmentResultListener(
            "KEY_DIALOG",
            this
        ) { _, result ->
            if (result.containsKey(DialogTypeEnum.INFO_PLZ_ACCOUNT.toString())) {
                lifecycleScope.launch {
                    if (result.getBoolean(
                            DialogTypeEnum.INFO_PLZ_ACCOUNT.toString(),
                            false
                        )
                    ) {
                        // Same true-then-false pulse as the overlay button, so both routes reach
                        // the account screen the same way.
                        activityViewModel.mutableGoToAccountRequests.tryEmit(true)
                        activityViewModel.mutableGoToAccountRequests.tryEmit(false)
                    }
                }
            }
        }
    }
}
