/*
 * Runs the main screen once a user is signed in: it watches the credentials flow and, while it is
 * null, navigates to login, otherwise it calls setup to wire the screen. setup links the bottom
 * navigation to the nested NavHostFragment, picks a starting tab from a one-shot argument,
 * attaches the drawer's buttons and starts collectors that are tied to the view being STARTED. A
 * back-press callback stays disabled except while the drawer is open, so Back closes the drawer
 * before any other handling. The drawer listener and onResume keep that flag in step with the
 * drawer's real state.
 */
package uk.syroza.cancellations.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.support2.navigateSafe
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import ui.main.CredentialsCollectorLambda
import ui.main.SettingsTouchHandler
import app.session.UserRepository
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.MainActivityViewModel
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.FragmentMainBinding
import app.support2.InMemoryValue

class MainFragment : BaseFragment(R.layout.fragment_main) {
    val binding by viewBinding(FragmentMainBinding::bind)

    @Inject
    lateinit var userDataSource: UserRepository

    @Inject
    lateinit var notificationCounter: InMemoryValue<Int>

    val mainViewModel by viewModels<MainFragmentViewModel>()
    val activityViewModel by activityViewModels<MainActivityViewModel>()

    /**
     * Starts disabled so Back falls through to normal handling; it is enabled only while the
     * drawer is open, and then Back just closes the drawer.
     */
    val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            setDrawerOpen(false)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.apply {
            // Re-syncs the callback with the drawer as it is now, so a drawer that is already open
            // when the fragment resumes still takes the Back press.
            backPressedCallback.isEnabled = root.isDrawerOpen(menuNavigationView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // Collection starts each time the view reaches STARTED and is cancelled when it stops,
            // so credentials are checked again after every return to the foreground.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                userDataSource.credentialsFlow.collect {
                    if (it == null) navigateSafe(R.id.action_main_to_login)
                    else {
                        // setup touches views and registers listeners, so it is run on the main
                        // dispatcher.
                        withContext(Dispatchers.Main) { setup() }
                    }
                }
            }
        }
    }

    private fun setup() {
        // Registering with viewLifecycleOwner removes the callback when this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )
        binding.apply {
            with(bottomNavigationView) {
                val navHostFragment =
                    childFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
                setupWithNavController(navHostFragment.navController)

                // One handler shared by both tabs
                val touchHandler: (View, MotionEvent) -> Boolean =
                    SettingsTouchHandler(this@MainFragment)
                setItemOnTouchListener(R.id.notificationsFragment, touchHandler)
                setItemOnTouchListener(R.id.testDateFragment, touchHandler)

                // The default of 0 matches neither code, so no tab is forced; 2 selects settings
                // and 1 selects notifications.
                val destinationNavInt =
                    requireArguments().getInt(NAVIGATE_TO_DESTINATION, 0)
                if (destinationNavInt == SETTINGS_NAV_ID) {
                    binding.bottomNavigationView.selectedItemId = R.id.settingsFragment
                } else if (destinationNavInt == NOTIFICATIONS_NAV_ID) {
                    binding.bottomNavigationView.selectedItemId = R.id.notificationsFragment
                }

                // The argument is removed once it has been read, so later setup runs and recreated
                // views keep whatever tab is current instead of jumping back.
                requireArguments().remove(NAVIGATE_TO_DESTINATION)
            }

            // The screen always opens with the drawer shut.
            setDrawerOpen(false)

            btnMenu.setOnClickListener {
                setDrawerOpen(true)
            }

            // The drawer has its own menu button, which closes it; the one on the main screen
            // opens it.
            binding.drawer.apply {
                btnMenu.setOnClickListener {
                    setDrawerOpen(false)
                }
                btnSupport.setOnClickListener {
                    openUrl(getString(R.string.support_url))
                }
                btnLogout.setOnClickListener {
                    activityViewModel.logout()
                    setDrawerOpen(false)
                }
                btnInbox.setOnClickListener {
                    navigateSafe(
                        R.id.action_fragmentMain_to_notificationsFragment
                    )
                    setDrawerOpen(false)
                }
                btnTos.setOnClickListener {
                    navigateSafe(R.id.action_fragmentMain_to_tosFragment)
                    setDrawerOpen(false)
                }
                btnFaq.setOnClickListener {
                    navigateSafe(
                        R.id.action_fragmentMain_to_faqFragment
                    )
                    setDrawerOpen(false)
                }
                btnPrivacyPolicy.setOnClickListener {
                    navigateSafe(
                        R.id.action_fragmentMain_to_privacyPolicyFragment
                    )
                    setDrawerOpen(false)
                }
                // The shared text takes the version name and version code as format arguments.
                btnShare.setOnClickListener {
                    shareContent(
                        getString(
                            R.string.app_share_content,
                            BuildConfig.VERSION_NAME,
                            BuildConfig.VERSION_CODE.toString()
                        )
                    )
                    setDrawerOpen(false)
                }
                // The version is shown as name then code in brackets, e.g. "1.4 (27)", inside the
                // R.string.version format.
                textVersion.text = requireContext().getString(
                    R.string.version,
                    "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
                )
            }
            // Writes the count to both menu buttons, so the badge is the same whether the drawer
            // is open or shut.
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    notificationCounter.flow.collect {
                        binding.btnMenu.count = it
                        binding.drawer.btnMenu.count = it
                    }
                }
            }
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // The logout button is shown only while credentials are non-null.
                    userDataSource.credentialsFlow.collect {
                        binding.drawer.btnLogout.isVisible = it != null
                    }
                }
            }

            // The drawer's header shows the licence and reference.
            lifecycleScope.launch {
                CredentialsCollectorLambda(this@MainFragment, userDataSource.credentialsFlow, this@MainFragment)()
            }

            // Keeps the back callback in step with the drawer: it is enabled on open and disabled
            // on close, so Back only closes a drawer that is actually open.
            binding.root.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                override fun onDrawerOpened(drawerView: View) {
                    backPressedCallback.isEnabled = true
                }

                override fun onDrawerClosed(drawerView: View) {
                    backPressedCallback.isEnabled = false
                }

                override fun onDrawerStateChanged(newState: Int) {}
            })

            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    activityViewModel.goToAccountRequests.collect {
                        if (it) {
                            // The flag lives in the view model, so the switch to settings
                            // happens at most once per view model. Later goToAccountRequests emissions and
                            // restarted collection leave the user's chosen tab alone.
                            if (!mainViewModel.settingsNavTriggered.get()) {
                                mainViewModel.settingsNavTriggered.set(true)
                                binding.bottomNavigationView.selectedItemId =
                                    R.id.settingsFragment
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the link in a Custom Tab built with default settings.
     */
    fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
    }

    private fun shareContent(text: String) {
        // Passing null as the chooser title leaves the system's default title.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, null))
    }

    /**
     * Every open and close goes through menuNavigationView inside the root DrawerLayout, and the
     * drawer listener then updates the back callback.
     */
    fun setDrawerOpen(open: Boolean) {
        binding.apply {
            if (open) {
                root.openDrawer(menuNavigationView)
            } else {
                root.closeDrawer(menuNavigationView)
            }
        }
    }

    /**
     * These codes are read from the NAVIGATE_TO_DESTINATION argument in setup; any other value,
     * including the default 0, leaves the tab unchanged.
     */
    private companion object {
        const val NAVIGATE_TO_DESTINATION = "navigateToDestination"
        const val SETTINGS_NAV_ID = 2
        const val NOTIFICATIONS_NAV_ID = 1
    }
}
