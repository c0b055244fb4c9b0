/*
 * inject checks the service's class. For a PushNotificationService it sets the preferences,
 * notification functions and work scheduler from the app component's providers; any other service
 * is left unchanged.
 */
package app.di;

import android.app.Service;

import uk.syroza.cancellations.firebase.PushNotificationService;

/**
 * Injects a service from the application component.
 */
public final class ServiceComponent {
  public final AppComponent appComponent;

  public ServiceComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  public void inject(Service service) {
    if (service instanceof PushNotificationService) {
      PushNotificationService pushService = (PushNotificationService) service;
      pushService.preferencesManager = appComponent.appScopeService.get();
      pushService.notificationFunctions = appComponent.notificationFactory.get();
      pushService.notificationScheduler = appComponent.workScheduler.get();
    }
  }
}
