/*
 * Base activity that registers an injection listener when it is constructed and supplies a view
 * model factory built from the component's entry point. The component manager is created lazily
 * and guarded by a lock. The listener later reads generatedComponent() and the injected flag, so
 * the constructor must register it before any context becomes available.
 */
package app.di;

import app.support.ViewFinder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import inject.entry.ViewModelComponentBuilder;
import inject.hilt.HiltActivityComponentManager;
import inject.manager.ComponentManager;

import java.util.Set;

public abstract class InjectableActivity extends AppCompatActivity implements ComponentManager<Object> {
  /**
   * Volatile so the unlocked null check in generatedComponent() sees a fully constructed instance.
   */
  public volatile HiltActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Registering in the constructor puts the listener in place before the platform makes a context
   * available, which is when injection runs.
   */
  public InjectableActivity() {
    addOnContextAvailableListener(new ActivityInjectionListener(this));
  }

  @Override
  public final Object generatedComponent() {
    // Lazily create the component manager with double-checked locking.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new HiltActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory delegate = super.getDefaultViewModelProviderFactory();
    DefaultViewModelFactories hiltProviderFactory =
        ViewFinder.entryPoint(this, DefaultViewModelFactories.ActivityEntryPoint.class)
            .getDefaultViewModelFactories();
    android.os.Bundle defaultArgs = null;
    if (getIntent() != null) {
      defaultArgs = getIntent().getExtras();
    }
    // Calling a method on the default factory makes a null delegate fail here, before the Hilt
    // factory is built around it.
    delegate
        .getClass();

    ViewModelComponentBuilder componentSource = hiltProviderFactory.viewModelComponentBuilder;
    Set<String> viewModelKeys = hiltProviderFactory.keySet;
    return new HiltViewModelFactory(this, defaultArgs,
        viewModelKeys, delegate, componentSource);
  }
}
