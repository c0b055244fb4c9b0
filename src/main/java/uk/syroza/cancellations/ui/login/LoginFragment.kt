/*
 * A login screen takes a license and a reference from two inputs. It saves them as credentials and
 * then navigates to the main destination. onCreate registers a window style observer, and onResume
 * sets the status bar appearance. onViewCreated sets up keyboard-driven visibility, back handling,
 * the version label and the click and focus listeners. userDataSource is injected and must be set
 * before login is called, because a lateinit property throws when read too early.
 */
package uk.syroza.cancellations.ui.login

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.datastore.preferences.core.edit
import app.ui.clicks.FormClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.listeners.ActionClickListener
import app.listeners.ClearLicenseErrorOnFocus
import app.listeners.ClearReferenceErrorOnFocus
import app.listeners.ClickDispatcher
import app.listeners.MultiActionClickListener
import app.session.SaveCredentials
import app.session.UserRepository
import app.support2.enforceAdjustResize
import app.support2.navigateSafe
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import app.support2.WindowStyleObserver
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials
import app.viewbinding.FragmentLoginBinding

/**
 * Fragment for logging in.
 */
class LoginFragment : BaseFragment(R.layout.fragment_login) {

    private val binding by viewBinding(FragmentLoginBinding::bind)

    @Inject
    lateinit var userDataSource: UserRepository

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the light status bar appearance is applied again each time the
        // screen returns.
        WindowInsetsControllerCompat(requireActivity().window, requireView()).isAppearanceLightStatusBars = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback's flag hides the background, animation and version label when true and
        // shows them again when false.
        enforceAdjustResize { hide ->
            with(binding) {
                viewBackground.isGone = hide
                viewAnimation.isGone = hide
                textVersion.isGone = hide
            }
        }

        /*
         * Back closes the activity.
         */
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // The callback is registered with viewLifecycleOwner, so it stops intercepting back
            // presses once this view is destroyed. finish() ends the whole activity instead of
            // popping the back stack.
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })

        // The version shown is a fixed literal formatted into the resource string.
        binding.textVersion.text = resources.getString(R.string.version, "1.0.12 (2)")

        binding.btnContact.setOnClickListener(ClickDispatcher(this, 0))

        binding.referenceInput.onFocusChangeListener = ClearReferenceErrorOnFocus(binding)
        binding.licenseInput.onFocusChangeListener = ClearLicenseErrorOnFocus(binding)

        binding.btnSubmit.setOnClickListener(MultiActionClickListener(0, binding, this))

        binding.textApprefTestno.setOnClickListener(FormClickListener(this, 1))

        binding.textDontHave.setOnClickListener(ActionClickListener(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(WindowStyleObserver(this))
    }

    /**
     * edit suspends until the preferences are written. If it throws, navigation is never reached.
     * Navigation is switched to Dispatchers.Main because the caller may be on another dispatcher.
     */
    suspend fun login(license: String, reference: String) {
        val credentials = Credentials(license, reference)

        // A reference to invoke on a new SaveCredentials instance serves as the transform that
        // edit applies to the mutable preferences.
        userDataSource.userStore.edit(SaveCredentials(credentials)::invoke)

        withContext(Dispatchers.Main) {
            navigateSafe(R.id.action_login_to_main)
        }
    }
}
