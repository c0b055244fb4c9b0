/*
 * A single-method contract turning a SavedStateHandle into the factories source for that view
 * model.
 */
package inject.entry;

import androidx.lifecycle.SavedStateHandle;

import app.di.ViewModelFactoriesSource;

/**
 * Builds the view-model factories for one view model's saved state.
 */
public interface ViewModelComponentBuilder {
  ViewModelFactoriesSource build(SavedStateHandle savedStateHandle);
}
