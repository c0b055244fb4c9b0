/*
 * Hosts the app's navigation and a crawler view, and ties lifecycle-bound flows to the UI. In
 * onCreate it sets up several things: a rate-us result listener, collectors for connectivity,
 * refresh events and banner visibility, saving the push token, loading review info, and a premium
 * check that queries purchases. The crawler is inflated from a stub on first use, with its
 * handlers pointing back at this activity.
 */
package uk.syroza.cancellations

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.adapty.Adapty
import com.adapty.models.AdaptyProfile
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import uk.syroza.cancellations.data.crawler.DvsaCrawler
import app.support2.ConnectivityMonitor
import app.di.InjectableActivity
import app.di.StartupCoroutine
import billing.BillingManager
import billing.QueryPurchasesTask
import billing.adapty.ProfileCallback
import app.session.UserRepository
import app.viewbinding.CoordinatorBinding
import ratings.RateMotivatorDialog

class MainActivity : InjectableActivity() {

	/**
	 * Read by the rate-us listener; while it is null, a yes from the dialog launches no review.
	 */
	var reviewInfo : ReviewInfo? = null
	/**
	 * Kept so the offline snackbar can be dismissed once a network returns.
	 */
	private var connectionSnackbar : Snackbar? = null

	@Inject
	lateinit var sessionStore : UserRepository

	@Inject
	lateinit var billingManager : BillingManager

	@Inject
	lateinit var internetConnectivityMonitor : ConnectivityMonitor

	lateinit var binding : CoordinatorBinding

	private lateinit var appBarConfiguration : AppBarConfiguration

	val viewModel : MainActivityViewModel by viewModels()

	/**
	 * Created lazily on first use, preferring the application context.
	 */
	private val reviewManager : ReviewManager by lazy {
		val context = applicationContext ?: this
		ReviewManagerFactory.create(context)
	}
	/**
	 * Cold flow: each collection makes a fresh review request and emits one result, or throws if
	 * the task fails.
	 */
	val reviewInfoFlow : Flow<ReviewInfo> = flow {
		emit(reviewManager.requestReviewFlow().await())
	}
	/**
	 * The stub can be inflated only once, so lazy keeps it to a single inflation; first access
	 * needs binding to be set already.
	 */
	val crawler : DvsaCrawler by lazy {
		val view = binding.stubView.inflate()
		(view as DvsaCrawler).apply {
			onDatesReceived = DataUpdateHandler(this@MainActivity)
			onEvent = CodeUpdateHandler(this@MainActivity)
		}
	}

	override fun onSupportNavigateUp() : Boolean {
		val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
		// Falls back to the default behaviour when the nav controller cannot go up.
		return navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
	}

	override fun onCreate(savedInstanceState : Bundle?) {
		super.onCreate(savedInstanceState)

		supportFragmentManager.setFragmentResultListener(
			"request_key_rate_us",
			this
		) { _, result ->
			lifecycleScope.launch {
				// Only a yes from the rate dialog leads to the review.
				if (!result.getBoolean(RateMotivatorDialog.resultKey)) return@launch
				// With no review info loaded yet, the yes is dropped silently.
				val info = reviewInfo ?: return@launch
				val task = reviewManager.launchReviewFlow(this@MainActivity, info)
				task.await()
			}
		}

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				// distinctUntilChanged stops a repeated state from stacking new snackbars.
				internetConnectivityMonitor.state
					.distinctUntilChanged()
					.collect {
						// For example, NO_AVAILABLE_NETWORK shows an indefinite snackbar, and the
						// next different state dismisses it.
						if (it == ConnectivityMonitor.NetworkState.NO_AVAILABLE_NETWORK) {
							Snackbar.make(
								binding.root, R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE
							).apply {
								val background = ColorStateList.valueOf(
									resources.getColor(R.color.validation_error_background, null)
								)
								this.view.backgroundTintList = background

								// The message text is reached as the first child of the snackbar
								// view, cast to SnackbarContentLayout.
								val textColor = resources.getColor(R.color.validation_error_text, null)
								(((this.view as ViewGroup).getChildAt(0) as SnackbarContentLayout)
									.messageView
									.setTextColor(textColor))
							}.also(Snackbar::show).let { connectionSnackbar = it }
						} else {
							// If no snackbar has been shown yet, this does nothing.
							connectionSnackbar?.dismiss()
						}
					}
			}
		}

		binding = CoordinatorBinding.inflate(layoutInflater).also {
			setContentView(it.root)
		}

		// Only a successful token fetch is stored; a failure is ignored.
		FirebaseMessaging.getInstance().token.addOnSuccessListener {
			viewModel.preferencesManager.firebasePushToken.setValueInBackground(it)
		}

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				// Every refresh event sends the user to the login screen.
				viewModel.refreshEvents.collect {
					Navigation
						.findNavController(this@MainActivity, R.id.nav_host_fragment)
						.navigate(R.id.action_global_to_login, null, null)
				}
			}
		}

		lifecycleScope.launch {
			repeatOnLifecycle(Lifecycle.State.CREATED) {
				viewModel.bannerVisibility.collect {
					// The emitted value is not used, so any emission reloads the crawler, and the
					// reload itself runs on the main thread.
					withContext(Dispatchers.Default) {
						withContext(Dispatchers.Main) {
							crawler.reload()
						}
					}
				}
			}
		}

		lifecycleScope.launch {
			// The rate dialog is offered until it has been shown once.
			if (viewModel.preferencesManager.shouldShowRateUs.getValue() == true) collectReviewInfo()
		}

		lifecycleScope.launch {
			// Turns the callback-based profile fetch into a suspending call, which ProfileCallback
			// resumes.
			val profile = suspendCancellableCoroutine<AdaptyProfile> { continuation ->
				Adapty.getProfile(ProfileCallback(continuation))
			}
			// This is null when the profile has no access level under this key.
			val premium = profile.accessLevels["premium"]

			if (premium?.isActive == true) {
				// This may be null if no subscription matches the product id, and the query is
				// still sent.
				val transactionId = profile.subscriptions[premium.vendorProductId]
					?.vendorOriginalTransactionId

				// The query runs once billing is connected, tagged with its source.
				billingManager.executeWhenConnected(
					QueryPurchasesTask(
						billingManager = billingManager,
						type = premium.vendorProductId,
						source = "MainActivity::onCreate",
						orderId = transactionId
					)
				)
			}
		}
	}

	/**
	 * Starts the search on the booking website for the user's centres.
	 */
	suspend fun loadService() = StartupCoroutine(this).run()

	/**
	 * Opens the booking website in the browser.
	 */
	fun openBrowser() {
		// Opens the booking site's login page in a Custom Tab.
		CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse("https://driverpracticaltest.dvsa.gov.uk/login"))
	}

	companion object {

		const val DEFAULT_FLAGS = 0

	}
}
