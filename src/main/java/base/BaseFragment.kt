/*
 * Delegates component access, injection and the default view-model factory to one
 * FragmentInjection bound to this fragment, the same path the dialog base uses.
 */
package base

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import inject.manager.ComponentManager

/**
 * A fragment the app's components inject when it is attached, and whose view models they provide.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId), ComponentManager<Any> {
    private val injection = FragmentInjection(this)

    override fun generatedComponent(): Any = injection.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        injection.inject()
    }

    /**
     * Builds a new factory on each call, passing the possibly null arguments and the superclass
     * factory.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        injection.viewModelFactory(arguments, super.getDefaultViewModelProviderFactory())
}
