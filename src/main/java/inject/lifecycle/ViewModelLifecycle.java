/*
 * Holds an app component and lifecycle owner fixed at construction and combines them with each
 * caller's saved state into factories.
 */
package inject.lifecycle;

import androidx.lifecycle.SavedStateHandle;

import app.di.AppComponent;
import app.di.ViewModelFactories;
import app.di.ViewModelFactoriesSource;
import app.di.ViewModelLifecycleOwner;
import inject.entry.ViewModelComponentBuilder;

/**
 * The retained scope of an activity's view models: builds their factories, and is cleared with them.
 */
public final class ViewModelLifecycle implements ViewModelComponentBuilder {
  public final AppComponent appComponent;
  public final ViewModelLifecycleOwner owner;

  public ViewModelLifecycle(AppComponent appComponent, ViewModelLifecycleOwner owner) {
    this.appComponent = appComponent;
    this.owner = owner;
  }

  @Override
  public ViewModelFactoriesSource build(SavedStateHandle savedStateHandle) {
    // A new ViewModelFactories per call, so each view model gets its own SavedStateHandle while
    // all share one component and owner.
    return new ViewModelFactories(appComponent, owner, savedStateHandle);
  }

  /**
   * Nothing is held beyond the view models themselves, which their store clears.
   */
  public void clear() {}
}
