/*
 * Built per fragment from the app, retained and activity components. inject sets fields on any of
 * the known fragment classes, the paywall dialog has its own entry point, and view-model factories
 * come from the activity component. Dependencies come from the app component's providers, except
 * the connectivity monitor, which is read from the host activity.
 */
package app.di;

import androidx.fragment.app.Fragment;

import app.di.base.FragmentInjector;
import app.intro.IntroHostFragment;
import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment;
import app.quaveno.AlroTecListViewModelFactory;
import app.status.StatusFragment;
import tutorial.TutorialHostFragment;
import uk.syroza.cancellations.MainActivity;
import uk.syroza.cancellations.ui.login.LoginFragment;
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.list.AlroTecListFragment;
import uk.syroza.cancellations.ui.main.tabs.testdate.TestDateFragment;
import uk.syroza.cancellations.ui.main.MainFragment;
import analytics.DvsaEventProducer;
import com.google.firebase.analytics.FirebaseAnalytics;
import uk.syroza.cancellations.ui.main.DvsaCrawlerFragment;

/**
 * Injects a fragment, and gives it the factory of the app's view models.
 */
public final class FragmentComponent implements DefaultViewModelFactories.ActivityEntryPoint, FragmentInjector {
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
    // The checks are separate ifs, not else-ifs, so a fragment extending several of these classes
    // gets every matching set of fields; a fragment of no listed class is left unchanged.
    if (fragment instanceof StatusFragment) {
      StatusFragment statusFragment = (StatusFragment) fragment;
      statusFragment.serviceStatus = appComponent.serviceState.get();
      // This preferences manager comes from appScopeService, as do those of the intro, tutorial
      // and paywall screens.
      statusFragment.preferencesManager = appComponent.appScopeService.get();
    }
    if (fragment instanceof TestDateFragment) {
      TestDateFragment testDateFragment = (TestDateFragment) fragment;
      testDateFragment.rateLimiter = appComponent.rateLimiter.get();
      testDateFragment.dataRepository = appComponent.userDataSource.get();
      // The cast expects the host to be MainActivity and throws ClassCastException otherwise. The
      // monitor is the one injectMainActivity stored, so the activity must be injected before its
      // fragments.
      testDateFragment.connectivityMonitor = ((MainActivity) activityComponent.activity).internetConnectivityMonitor;
    }
    if (fragment instanceof AlroTecListFragment) {
      AlroTecListFragment alroTecListFragment = (AlroTecListFragment) fragment;
      // A new factory is made on each injection, wrapping the instance the centre repository
      // provider returns.
      alroTecListFragment.factory = new AlroTecListViewModelFactory(appComponent.centreRepository.get());
      alroTecListFragment.inputMethodHelper = appComponent.inputMethodHelper.get();
    }
    if (fragment instanceof MainFragment) {
      MainFragment mainFragment = (MainFragment) fragment;
      mainFragment.userDataSource = appComponent.userDataSource.get();
      mainFragment.notificationCounter = appComponent.notificationCounter.get();
    }
    if (fragment instanceof LoginFragment) {
      ((LoginFragment) fragment).userDataSource = appComponent.userDataSource.get();
    }
    if (fragment instanceof IntroHostFragment) {
      ((IntroHostFragment) fragment).preferencesManager = appComponent.appScopeService.get();
    }
    if (fragment instanceof TutorialHostFragment) {
      ((TutorialHostFragment) fragment).preferencesManager = appComponent.appScopeService.get();
    }
    // Each crawler fragment gets a new DvsaEventProducer over the FirebaseAnalytics instance for
    // the app module's context.
    if (fragment instanceof DvsaCrawlerFragment) {
      ((DvsaCrawlerFragment) fragment).analyticsLog =
          new DvsaEventProducer(FirebaseAnalytics.getInstance(appComponent.getAppModule().getContext()));
    }
  }

  /**
   * The paywall dialog comes through this method rather than inject, and it receives only the
   * preferences manager.
   */
  @Override
  public void injectPaywallDialogFragment(PaywallDialogFragment paywallDialogFragment) {
    paywallDialogFragment.preferencesManager = appComponent.appScopeService.get();
  }

  /**
   * Delegating keeps a fragment on the same keySet and lifecycle builder as its activity.
   */
  @Override
  public DefaultViewModelFactories getDefaultViewModelFactories() {
    return activityComponent.getDefaultViewModelFactories();
  }
}
