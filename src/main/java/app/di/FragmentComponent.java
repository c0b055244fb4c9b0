package app.di;

import androidx.fragment.app.Fragment;

import app.status.StatusFragment;

/**
 * Injects a fragment, and gives it the factory of the app's view models.
 */
public final class FragmentComponent implements DefaultViewModelFactories.ActivityEntryPoint {
  public final AppComponent appComponent;
  public final ViewModelLifecycleOwner viewModelLifecycleOwner;
  public final ActivityComponent activityComponent;
  public final Fragment fragment;

  public FragmentComponent(AppComponent appComponent, ViewModelLifecycleOwner viewModelLifecycleOwner,
      ActivityComponent activityComponent, Fragment fragment) {
    this.appComponent = appComponent;
    this.viewModelLifecycleOwner = viewModelLifecycleOwner;
    this.activityComponent = activityComponent;
    this.fragment = fragment;
  }

  /**
   * Sets the injected fields of the fragment's class and of its superclasses.
   */
  public void inject(Fragment fragment) {
    if (fragment instanceof StatusFragment) {
      StatusFragment statusFragment = (StatusFragment) fragment;
      statusFragment.serviceStatus = appComponent.repositoryHolder.get();
      statusFragment.preferencesManager = appComponent.appScopeService.get();
    }
  }

  @Override
  public DefaultViewModelFactories getDefaultViewModelFactories() {
    return activityComponent.getDefaultViewModelFactories();
  }
}
