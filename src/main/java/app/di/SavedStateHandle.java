/*
 * Holds only the app component; it is not the AndroidX SavedStateHandle that ActivityComponent
 * imports.
 */
package app.di;

/**
 * Handed out by the application component to start an activity's retained component.
 */
public final class SavedStateHandle {
  public final AppComponent appComponent;

  public SavedStateHandle(AppComponent appComponent) {
    this.appComponent = appComponent;
  }
}
