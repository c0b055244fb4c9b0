/*
 * Returned by ViewModelLifecycleOwner.provideComponent; it pairs the app component with that owner
 * so that an ActivityComponent can take both.
 */
package app.di;

/**
 * The parts an activity component is built from.
 */
public final class ActivityRetainedComponent {
  public final AppComponent appComponent;
  public final ViewModelLifecycleOwner viewModelLifecycleOwner;

  public ActivityRetainedComponent(AppComponent appComponent, ViewModelLifecycleOwner viewModelLifecycleOwner) {
    this.appComponent = appComponent;
    this.viewModelLifecycleOwner = viewModelLifecycleOwner;
  }
}
