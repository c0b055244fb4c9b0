/*
 * Built by ActivityComponent and returned unchanged by FragmentComponent; HiltViewModelFactory
 * takes the same two parts and sends only the names in keySet to the builder.
 */
package app.di;

import inject.entry.ViewModelComponentBuilder;

import java.util.Set;

/**
 * What an activity needs to build its default view-model factory: the names of the view models
 * the components provide, and the builder of their factories.
 */
public final class DefaultViewModelFactories {
  public final Set<String> keySet;
  public final ViewModelComponentBuilder viewModelComponentBuilder;

  public DefaultViewModelFactories(Set<String> keySet, ViewModelComponentBuilder viewModelComponentBuilder) {
    this.keySet = keySet;
    this.viewModelComponentBuilder = viewModelComponentBuilder;
  }

  /**
   * ActivityComponent and FragmentComponent both implement this, so either can supply the
   * factories.
   */
  public interface ActivityEntryPoint {
    DefaultViewModelFactories getDefaultViewModelFactories();
  }
}
