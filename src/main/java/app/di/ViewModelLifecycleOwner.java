/*
 * Creates one ViewModelLifecycle at construction and returns it as the view-model component
 * builder; provideComponent wraps the app component and this owner in a new
 * ActivityRetainedComponent on every call.
 */
package app.di;

import inject.component.ViewModelComponent;
import inject.entry.ViewModelComponentBuilder;
import inject.hilt.HiltActivityComponentManager;
import inject.hilt.ViewModelComponentManager;
import inject.lifecycle.ViewModelLifecycle;

/**
 * An activity's retained component: it lives in the activity's view-model store, so it outlives
 * configuration changes, and the activity components are built from it.
 */
public final class ViewModelLifecycleOwner implements ViewModelComponent,
    ViewModelComponentManager.ViewModelEntryPoint, HiltActivityComponentManager.ActivityEntryPoint {
  public final AppComponent appComponent;
  public final ViewModelLifecycle lifecycle;

  public ViewModelLifecycleOwner(AppComponent appComponent) {
    this.appComponent = appComponent;
    this.lifecycle = new ViewModelLifecycle(appComponent, this);
  }

  @Override
  public ViewModelComponentBuilder getComponentBuilder() {
    // ActivityComponent passes this same lifecycle to DefaultViewModelFactories, so every view
    // model built for the activity comes through it.
    return lifecycle;
  }

  @Override
  public ActivityRetainedComponent provideComponent() {
    return new ActivityRetainedComponent(appComponent, this);
  }
}
