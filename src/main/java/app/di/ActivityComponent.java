/*
 * Built from the app component and the activity's retained component. It fills MainActivity's
 * injected fields, passes its parts on for fragment components, and assembles the view-model
 * factories that the activity uses.
 */
package app.di;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;

import app.support2.ConnectivityMonitor;
import billing.BillingManager;
import inject.hilt.FragmentComponentManager;
import uk.syroza.cancellations.MainActivity;

/**
 * Injects an activity, and gives it the factory of the app's view models.
 */
public final class ActivityComponent implements MainActivityInjector, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentEntryPoint {
  public final AppComponent appComponent;
  public final ViewModelLifecycleOwner viewModelLifecycleOwner;
  public final Activity activity;

  public ActivityComponent(AppComponent appComponent, ViewModelLifecycleOwner viewModelLifecycleOwner, Activity activity) {
    this.appComponent = appComponent;
    this.viewModelLifecycleOwner = viewModelLifecycleOwner;
    this.activity = activity;
  }

  @Override
  public void injectMainActivity(MainActivity mainActivity) {
    mainActivity.sessionStore = appComponent.userDataSource.get();
    // A new BillingManager and ConnectivityMonitor are made on every injection, so each activity
    // instance gets its own. FragmentComponent later reads this same monitor back from the
    // activity.
    mainActivity.billingManager = new BillingManager(mainActivity, appComponent.monitorService.get(),
        appComponent.appScopeService.get());
    mainActivity.internetConnectivityMonitor =
        new ConnectivityMonitor(mainActivity, appComponent.connectivityManager.get());
  }

  @Override
  public FragmentComponentHolder getFragmentComponentBuilder() {
    // Passing this lets fragment components reach the activity and reuse its view-model factories.
    return new FragmentComponentHolder(appComponent, viewModelLifecycleOwner, this);
  }

  /**
   * keySet tells HiltViewModelFactory which view models these components build, and the lifecycle
   * is the builder it then uses for them.
   */
  @Override
  public DefaultViewModelFactories getDefaultViewModelFactories() {
    // Building the providers creates no view model, so the names come from an unused handle.
    return new DefaultViewModelFactories(
        new ViewModelFactories(appComponent, viewModelLifecycleOwner, new SavedStateHandle())
            .getViewModelFactories().keySet(),
        viewModelLifecycleOwner.lifecycle);
  }
}
