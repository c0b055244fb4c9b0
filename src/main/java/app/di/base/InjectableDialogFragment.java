/*
 * Base dialog fragment that wraps its context and layout inflater in a
 * LayoutInflaterContextWrapper, lazily creates a fragment component manager, and injects itself as
 * a PaywallDialogFragment on first attach. Attaching creates the wrapper and checks that a repeat
 * attach comes from the same activity. It then casts the component to FragmentInjector.
 * getContext() and getDefaultViewModelProviderFactory() both depend on that wrapper and on the
 * entry point.
 */
package app.di.base;

import app.di.DefaultViewModelFactories;
import app.di.HiltViewModelFactory;
import app.support.Preconditions;
import app.support.ViewFinder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import inject.hilt.FragmentComponentManager;
import inject.hilt.LayoutInflaterContextWrapper;
import inject.manager.ComponentManager;

import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment;

public abstract class InjectableDialogFragment extends DialogFragment implements ComponentManager<Object> {
  public InjectableDialogFragment() {}

  public InjectableDialogFragment(int layoutResId) {
    super(layoutResId);
  }

  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public LayoutInflaterContextWrapper contextWrapper;

  public boolean injected = false;

  public boolean usesContextWrapper;

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call clones the platform inflater into a new wrapper, so views are inflated against a
    // context tied to this fragment.
    return inflater.cloneInContext(new LayoutInflaterContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    // Uses the same double-checked locking as the activity, with componentManager volatile for the
    // unlocked read.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
            componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  /**
   * Runs at most once. usesContextWrapper is computed together with the wrapper and later lets
   * getContext() return it even when super.getContext() is null.
   */
  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      Context backingContext = super.getContext();
      // Callers reach this only after super.onAttach, or after getContext() has seen a non-null
      // super context, so the wrapper is built over the attached context.
      contextWrapper = new LayoutInflaterContextWrapper(backingContext, this);
      // The project's components bind no flag that disables the getContext fix.
      usesContextWrapper = false;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    DefaultViewModelFactories factories =
        ViewFinder.entryPoint(this, DefaultViewModelFactories.ActivityEntryPoint.class).getDefaultViewModelFactories();
    // Fragment arguments, not the activity intent, become the default arguments for the view
    // models it creates.
    return new HiltViewModelFactory(this, getArguments(), factories.keySet,
        super.getDefaultViewModelProviderFactory(), factories.viewModelComponentBuilder);
  }

  @Override
  public final Context getContext() {
    // Before attach, super.getContext() is null, so null is returned unless the flag was already set
    // by an earlier attach.
    if (super.getContext() == null && !usesContextWrapper) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);

    LayoutInflaterContextWrapper wrapper = contextWrapper;
    // A wrapper left from an earlier attach must belong to this same activity; a different
    // activity is rejected with the given message.
    Preconditions.checkArgument(wrapper == null || FragmentComponentManager.findActivityContext(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.", null);
    ensureContextWrapper();
    // Both attach paths share this flag, so injection runs once even if both onAttach methods
    // are called.
    if (!injected) {
      injected = true;
      FragmentInjector injector = ((FragmentInjector) generatedComponent());
      injector.injectPaywallDialogFragment((PaywallDialogFragment) this);
    }
  }

  @Override
  public final void onAttach(Context context) {
    // With an activity host, this super call in androidx dispatches to onAttach(Activity) above,
    // which runs the check and the injection first. The flag then skips the block below.
    super.onAttach(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      FragmentInjector injector = ((FragmentInjector) generatedComponent());
      injector.injectPaywallDialogFragment((PaywallDialogFragment) this);
    }
  }
}
