/*
 * Hands its component lookup, injection and default view-model factory to a FragmentInjection it
 * creates with itself. A layout id of 0, the default, inflates no content view.
 */
package base

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import inject.manager.ComponentManager

/**
 * A dialog the app's components inject when it is attached, and whose view models they provide.
 */
abstract class BaseDialogFragment(@LayoutRes contentLayoutId: Int = 0) : DialogFragment(contentLayoutId),
    ComponentManager<Any> {
    private val injection = FragmentInjection(this)

    override fun generatedComponent(): Any = injection.generatedComponent()

    /**
     * Injection runs after super.onAttach, so fields are set before onCreate.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        injection.inject()
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        injection.viewModelFactory(arguments, super.getDefaultViewModelProviderFactory())
}
