/*
 * Returned by ActivityComponent.getFragmentComponentBuilder with the three parents a
 * FragmentComponent needs; the fragment itself is supplied only when that component is made.
 */
package app.di;

/**
 * The parts a fragment component is built from.
 */
public final class FragmentComponentHolder {
  public final AppComponent appComponent;
  public final ViewModelLifecycleOwner viewModelLifecycleOwner;
  public final ActivityComponent activityComponent;

  public FragmentComponentHolder(AppComponent appComponent, ViewModelLifecycleOwner viewModelLifecycleOwner,
      ActivityComponent activityComponent) {
    this.appComponent = appComponent;
    this.viewModelLifecycleOwner = viewModelLifecycleOwner;
    this.activityComponent = activityComponent;
  }
}
