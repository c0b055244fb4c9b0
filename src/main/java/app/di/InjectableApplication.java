/*
 * Application base that owns a singleton component manager built from an application-context
 * module. In onCreate it injects the application through BaseComponent once, before the platform's
 * own onCreate runs.
 */
package app.di;

import android.app.Application;

import inject.hilt.SingletonComponentManager;
import inject.manager.ComponentManager;

public abstract class InjectableApplication extends Application implements ComponentManager<Object> {
  public boolean injected = false;

  public final SingletonComponentManager componentManager =
      new SingletonComponentManager(new ApplicationContextModule.Builder(this));

  @Override
  public final Object generatedComponent() {
      return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // Inject only once, before the platform callback runs.
    if (!injected) {
      injected = true;
      ((BaseComponent) generatedComponent()).injectApplication((uk.syroza.cancellations.Application) this);
    }
    super.onCreate();
  }
}
