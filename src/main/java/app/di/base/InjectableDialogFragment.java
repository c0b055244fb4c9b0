package app.di.base;

import app.support.l0_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.task.p_2;

import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment;

public abstract class InjectableDialogFragment extends p_2 implements rc.b_2 {
  public InjectableDialogFragment() {}

  public InjectableDialogFragment(int layoutResId) {
    super(layoutResId);
  }

  public volatile oc.f_2 componentManager;

  public final Object componentManagerLock = new Object();

  public oc.h_2 contextWrapper;

  public boolean injected = false;

  public boolean usesContextWrapper;

  @Override
  public final LayoutInflater C(Bundle savedInstanceState) {
    LayoutInflater inflater = super.C(savedInstanceState);
    return inflater.cloneInContext(new oc.h_2(inflater, this));
  }

  @Override
  public final Object b() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
            componentManager = new oc.f_2(this);
        }
      }
    }
    return componentManager.b();
  }

  /**
   * Runs at most once. usesContextWrapper is computed together with the wrapper and later lets i()
   * return it even when super.i() is null.
   */
  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      Context backingContext = super.i();
      contextWrapper = new oc.h_2(backingContext, this);
      usesContextWrapper = lc.a_2.a(super.i());
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nc.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Context i() {
    // Before attach, super.i() is null, so null is returned unless the flag was already set by an
    // earlier attach.
    if (super.i() == null && !usesContextWrapper) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final void v(Activity activity) {
    Q = true;

    oc.h_2 wrapper = contextWrapper;
    // Rejects attaching to a different activity. A wrapper built for one activity must not be
    // reused with another.
    l0_2.d(wrapper == null || oc.f_2.c(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    // Both attach paths share this flag, so injection runs once even if both v() and w() are
    // called.
    if (!injected) {
      injected = true;
      FragmentInjector injector = ((FragmentInjector) b());
      injector.injectPaywallDialogFragment((PaywallDialogFragment) this);
    }
  }

  @Override
  public final void w(Context context) {
    super.w(context);
    ensureContextWrapper();
    if (!injected) {
      injected = true;
      FragmentInjector injector = ((FragmentInjector) b());
      injector.injectPaywallDialogFragment((PaywallDialogFragment) this);
    }
  }
}
