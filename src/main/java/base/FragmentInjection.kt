/*
 * Wraps a FragmentComponentManager for one fragment: the component it yields is cast to
 * FragmentComponent for injection and read through an entry point for view-model factories.
 */
package base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.DefaultViewModelFactories
import app.di.FragmentComponent
import app.di.HiltViewModelFactory
import app.support.ViewFinder
import inject.hilt.FragmentComponentManager

/**
 * What the app's fragment bases share: the fragment component, injection, and the view-model factory.
 */
class FragmentInjection(private val fragment: Fragment) {
    private val componentManager = FragmentComponentManager(fragment)
    /**
     * Per instance, so each fragment is injected at most once even if onAttach runs again.
     */
    private var injected = false

    fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Runs once, however often the fragment is attached.
     */
    fun inject() {
        if (!injected) {
            // Set before the call, so a throwing inject is not attempted again on a later attach.
            injected = true
            (generatedComponent() as FragmentComponent).inject(fragment)
        }
    }

    fun viewModelFactory(defaultArgs: Bundle?, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory {
        val factories = ViewFinder.entryPoint(generatedComponent(), DefaultViewModelFactories.ActivityEntryPoint::class.java)
            .defaultViewModelFactories
        return HiltViewModelFactory(fragment, defaultArgs, factories.keySet, delegate, factories.viewModelComponentBuilder)
    }
}
