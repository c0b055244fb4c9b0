package uk.syroza.cancellations.ui.login

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isGone
import app.ui.clicks.FormClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.listeners.ActionClickListener
import app.listeners.BaseFragment
import app.listeners.ClearLicenseErrorOnFocus
import app.listeners.ClearReferenceErrorOnFocus
import app.listeners.ClickDispatcher
import app.listeners.MultiActionClickListener
import app.session.UserRepository
import session.save
import statusbar.StatusBarUtils
import storage.editStore
import app.support2.WindowStyleObserver
import support.navigateSafe
import support.setupSoftInputAdjust
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials
import app.viewbinding.FragmentLoginBinding
import viewbinding.FragmentViewBinding

/**
 * Fragment for logging in.
 */
class LoginFragment : BaseFragment(R.layout.fragment_login) {

    /**
     * Bound to the view lifecycle; read it only between view creation and view destruction.
     */
    private val binding by FragmentViewBinding.viewBinding(this, FragmentLoginBinding::bind)

    /**
     * Must be assigned before login runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userDataSource: UserRepository

    override fun onResume() {
        super.onResume()

        StatusBarUtils.setLightStatusBars(requireActivity().window, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // While the callback reports hide as true, the decorative views and the version label are
        // removed from layout so the form has room. False brings them back.
        setupSoftInputAdjust(this) { hide ->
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
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })

        binding.textVersion.text = resources.getString(R.string.version, "1.0.12 (2)")

        binding.btnContact.setOnClickListener(ClickDispatcher(this, 0))

        binding.editAppRef.onFocusChangeListener = ClearReferenceErrorOnFocus(binding)
        binding.editLicense.onFocusChangeListener = ClearLicenseErrorOnFocus(binding)

        binding.btnSubmit.setOnClickListener(MultiActionClickListener(0, binding, this))

        binding.textApprefTestno.setOnClickListener(FormClickListener(this, 1))

        binding.textDontHave.setOnClickListener(ActionClickListener(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(WindowStyleObserver(this))
    }

    suspend fun login(username: String, password: String) {
        val credentials = Credentials(username, password)

        // The credentials are written before navigation is requested.
        editStore(userDataSource.userStore) {
            credentials.save()
        }

        // Navigation must run on the main thread, and login is a suspend function that callers may
        // run on another dispatcher.
        withContext(Dispatchers.Main) {
            navigateSafe(R.id.action_login_to_main, this@LoginFragment)
        }
    }
}
