/*
 * Shows and edits booking settings: two mode options, SMS and extra-search switches, and an SMS
 * phone number field. Input leaves through click listeners built with this fragment, a coroutine
 * block given the view model, and a text watcher feeding mutableSmsPhone. Two coroutines collect
 * states and smsPhone while the view is at least STARTED and copy them back into the views.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.booking

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.forms.FormFragment
import app.support2.enforceAdjustResize
import app.ui.ExplanationDialog
import app.ui.clicks.ActionClickListener
import app.ui.clicks.NavClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.support2.WindowStyleObserver
import ui.main.BookingClickListener
import ui.main.MainNavClickListener
import ui.main.SettingsClickListener
import ui.main.SettingsClickListenerAlt
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.FragmentBookingSettingsBinding
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar

class BookingSettingsFragment : FormFragment(R.layout.fragment_booking_settings) {

    /**
     * Binds to the root of the layout passed to FormFragment, so it is only usable while the
     * fragment's view exists.
     */
    val binding: FragmentBookingSettingsBinding by viewBinding(FragmentBookingSettingsBinding::bind)
    /**
     * viewModels() scopes the model to this fragment, so its state survives configuration changes.
     */
    override val viewModel: BookingSettingsFragmentViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The save button is hidden and disabled while the keyboard is open
        val onSoftInputChange: (Boolean) -> Unit = { isKeyboardOpen ->
            binding.btnSaveSettings.apply {

                isEnabled = !isKeyboardOpen
                // Alpha 0 hides the button but keeps its layout space, so the form does not shift
                // when the keyboard opens or closes.
                alpha = if (isKeyboardOpen) 0F else 1F

            }
        }

        enforceAdjustResize(onSoftInputChange)

        binding.apply {
            viewBgAutomatic.setOnClickListener(SettingsClickListener(1, this@BookingSettingsFragment))
            viewBgManual.setOnClickListener(SettingsClickListenerAlt(1, this@BookingSettingsFragment))
            viewSmsNotificationClickArea.setOnClickListener {
                // Each tap launches a separate coroutine running ToggleSettingLambda built around
                // the view model.
                lifecycleScope.launch(block = ToggleSettingLambda(viewModel))
            }
            textBookingMode.setOnClickListener(MainNavClickListener(1, this@BookingSettingsFragment))
            textSmsNotifications.setOnClickListener {
                ExplanationDialog.SmsNotificationsDialog().show(childFragmentManager, null)
            }
            textExtraSearchMode.setOnClickListener(ActionClickListener(this@BookingSettingsFragment, 3))
            extraSearchModeClickArea.setOnClickListener(BookingClickListener(1, this@BookingSettingsFragment))
            btnSaveSettings.setOnClickListener(NavClickListener(this@BookingSettingsFragment, 2))
            editPhoneNumber.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) = Unit

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    val number = s.toString()
                    // The whole current text replaces the stored value on every keystroke, so
                    // typing a fourth digit stores all four digits.
                    viewModel.mutableSmsPhone.update { number }
                }

                override fun afterTextChanged(s: Editable?) = Unit
            })
        }

        val states = viewModel.states
        lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarts on STARTED, so the latest
            // state is re-applied on return.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                states.collect { state ->
                    binding.apply {
                        val isAuto = state.isAuto

                        // The two modes stay mutually exclusive: isAuto true selects automatic
                        // with the booking_checked tint and gives manual booking_unchecked, and
                        // false swaps both.
                        viewBgAutomatic.isSelected = isAuto
                        viewBgManual.isSelected = !isAuto
                        imgAutomatic.imageTintList =
                            resources.getColorStateList(
                                if (isAuto) R.color.booking_checked else R.color.booking_unchecked,
                                null,
                            )
                        imgManual.imageTintList =
                            resources.getColorStateList(
                                if (isAuto) R.color.booking_unchecked else R.color.booking_checked,
                                null,
                            )

                        switchGetSms.isChecked = state.isSmsEnabled
                        switchExtraSearch.isChecked = state.isExtraSearchEnabled
                    }
                }
            }
        }

        val smsPhone = viewModel.smsPhone
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                smsPhone.collect {
                    binding.editPhoneNumber.apply {

                        // setText also fires the TextWatcher above, which writes the same text
                        // back into mutableSmsPhone.
                        setText(it)
                        // Moves the cursor past the last character, so a 4-character number gives
                        // selection index 4.
                        setSelection(it.length)

                    }
                }
            }
        }
    }

    /**
     * Gives FormFragment the toolbar as its status view.
     */
    override val statusView: ViewGroup
        get() = binding.toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added in onCreate so the observer follows the fragment's own lifecycle once, not once
        // per recreated view.
        lifecycle.addObserver(WindowStyleObserver(this))
    }
}
