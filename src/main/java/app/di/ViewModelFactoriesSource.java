/*
 * Keys are full names from Class.getName, matching how HiltViewModelFactory looks providers up.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

/**
 * A view-model component: the providers of the app's view models, keyed by class name.
 */
public abstract class ViewModelFactoriesSource {
  public abstract Map<String, Provider<ViewModel>> getViewModelFactories();
}
