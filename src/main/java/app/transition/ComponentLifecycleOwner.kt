package app.transition

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.o0_2
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.y0_2
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Gives a fragment its own lifecycle and saved-state registry, both created lazily, over the
 * view-model store it is given.
 */
internal class ComponentLifecycleOwner(
    private val fragment: Fragment,
    private val viewModelStoreRef: ViewModelStore,
    private val initCallback: InitCallbackRunnable
) : HasDefaultViewModelProviderFactory, SavedStateRegistryOwner, ViewModelStoreOwner
{
    private var lifecycleRegistry: LifecycleRegistry? = null
    private var savedStateController: SavedStateRegistryController? = null
    private var defaultViewModelFactory: ViewModelProvider.Factory? = null

    // Throws if nothing has called initialize or one of the accessors yet, because the registry is
    // still null.
    fun handleLifecycleEvent(event: Lifecycle.Event)
    {
        lifecycleRegistry!!.handleLifecycleEvent(event)
    }

    fun initialize()
    {
        // lifecycleRegistry doubles as the done flag, so repeated calls do nothing. The
        // saved-state controller is attached before initCallback runs, so the callback sees a
        // usable owner.
        if (lifecycleRegistry == null)
        {
            lifecycleRegistry = LifecycleRegistry(this)
            savedStateController = SavedStateRegistryController.create(this)
            savedStateController!!.performAttach()

            initCallback.run()
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory
    {
        val factory = fragment.defaultViewModelProviderFactory

        // A factory that differs from the fragment's defaultFactory is used and cached as it is.
        if (factory != fragment.defaultFactory)
        {
            defaultViewModelFactory = factory

            return factory
        }

        if (defaultViewModelFactory == null)
        {
            var applicationContext: Context? = fragment.requireContext().applicationContext

            // Walks the ContextWrapper chain to find the Application. If none is found, the
            // factory is built without one.
            while (applicationContext is ContextWrapper)
            {
                if (applicationContext is Application)
                {
                    defaultViewModelFactory =
                        SavedStateViewModelFactory(applicationContext, fragment, fragment.arguments)

                    return defaultViewModelFactory!!
                }
                applicationContext = applicationContext.baseContext
            }
            defaultViewModelFactory = SavedStateViewModelFactory(null, fragment, fragment.arguments)
        }

        return defaultViewModelFactory!!
    }

    // Extras are rebuilt on every call. The application and arguments entries are set only when
    // present.
    override fun getDefaultViewModelCreationExtras(): CreationExtras
    {
        var application: Application? = null
        var applicationContext: Context? = fragment.requireContext().applicationContext

        while (applicationContext is ContextWrapper)
        {
            if (applicationContext is Application)
            {
                application = applicationContext
                break
            }
            applicationContext = applicationContext.baseContext
        }

        val extras = MutableCreationExtras()

        if (application != null)
        {
            extras.set(y0_2.a, application)
        }

        extras.set(o0_2.a, fragment)
        extras.set(o0_2.b, this)

        val bundle = fragment.arguments

        if (bundle != null)
        {
            extras.set(o0_2.c, bundle)
        }

        return extras
    }

    override fun getViewModelStore(): ViewModelStore
    {
        // Each accessor initializes first, so the owner works whichever member is touched first.
        initialize()

        return viewModelStoreRef
    }

    override fun getLifecycle(): Lifecycle
    {
        initialize()

        return lifecycleRegistry!!
    }

    override val savedStateRegistry: SavedStateRegistry
        get()
        {
            initialize()

            return savedStateController!!.savedStateRegistry
        }
}
