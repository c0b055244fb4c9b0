/*
 * create checks the class name against keySet. Listed classes go through an
 * AbstractSavedStateViewModelFactory, whose create builds a view-model component around the handle
 * it is given and takes the provider stored under the class name. All other classes go to
 * delegateFactory.
 */
package app.di;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import inject.entry.ViewModelComponentBuilder;

import java.util.Set;

import javax.inject.Provider;

/**
 * Creates the view models the components provide, each with its own saved state; any other view
 * model goes to the delegate.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory {
  private final Set<String> keySet;
  private final ViewModelProvider.Factory delegateFactory;
  private final AbstractSavedStateViewModelFactory savedStateFactory;

  public HiltViewModelFactory(SavedStateRegistryOwner owner, @Nullable Bundle defaultArgs, Set<String> keySet,
      ViewModelProvider.Factory delegateFactory, ViewModelComponentBuilder viewModelComponentBuilder) {
    this.keySet = keySet;
    this.delegateFactory = delegateFactory;
    // Saved state comes from the owner's registry, seeded with defaultArgs, which may be null.
    this.savedStateFactory = new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
      @NonNull
      @Override
      @SuppressWarnings("unchecked")
      protected <T extends ViewModel> T create(@NonNull String key, @NonNull Class<T> modelClass,
          @NonNull androidx.lifecycle.SavedStateHandle handle) {
        // A new component is built for each view model, so each one gets its own handle. The map
        // key is Class.getName, the same form that keySet holds.
        Provider<ViewModel> provider =
            viewModelComponentBuilder.build(handle).getViewModelFactories().get(modelClass.getName());
        if (provider == null) {
          throw new IllegalStateException("No provider for the view model " + modelClass.getName());
        }
        return (T) provider.get();
      }
    };
  }

  @NonNull
  @Override
  public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
    // Example: if keySet holds a.B, requesting a.B uses saved state, while a.C goes to the
    // delegate.
    return keySet.contains(modelClass.getName())
        ? savedStateFactory.create(modelClass)
        : delegateFactory.create(modelClass);
  }
}
