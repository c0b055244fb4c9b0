package app.di;

import app.support.p0_2;

import androidx.lifecycle.ViewModelProvider;

import java.util.Set;

public abstract class InjectableActivity extends h.d_2 implements rc.b_2 {
  /**
   * Volatile so the unlocked null check in b() sees a fully constructed instance.
   */
  public volatile oc.a_2 componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public InjectableActivity() {
    // Registering in the constructor makes injection run as soon as a context is available, with
    // no explicit call from subclasses.
    addOnContextAvailableListener(new ActivityInjectionListener(this));
  }

  @Override
  public final Object b() {
    // Lazily create the component manager with double-checked locking.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new oc.a_2(this);
        }
      }
    }
    return componentManager.b();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
    nc.a_2.c_2 hiltProviderFactory =
        ((nc.a_2.a_3) p0_2.h(this, nc.a_2.a_3.class))
            .a();
    if (getIntent() != null) {
      getIntent().getExtras();
    }
    delegate
        .getClass();

    mc.a_2 componentSource = hiltProviderFactory.b;
    Set<String> viewModelKeys = hiltProviderFactory.a;
    return new nc.d_2(
        viewModelKeys, delegate, componentSource);
  }
}
