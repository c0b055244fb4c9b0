/*
 * Builds the table of view model providers that the view model factory looks up by class name. The
 * constructor creates eleven FactoryProvider instances once, and each carries an index that
 * selects which view model its get() constructs. getViewModelFactories() pairs each provider with
 * the fully qualified class name of the view model it builds. Dependencies come from the shared
 * AppComponent, and the SavedStateHandle passed at construction goes to the view models that take
 * one.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.MapBuilder;

import uk.syroza.cancellations.MainActivityViewModel;
import uk.syroza.cancellations.ui.feedback.FeedbackFragmentViewModel;
import uk.syroza.cancellations.ui.inbox.InboxFragmentViewModel;
import uk.syroza.cancellations.ui.main.MainFragmentViewModel;
import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragmentViewModel;
import uk.syroza.cancellations.ui.main.tabs.notifications.NotificationsFragmentViewModel;
import uk.syroza.cancellations.ui.main.tabs.settings.SettingsFragmentViewModel;
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragmentViewModel;
import uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangesSettingsFragmentViewModel;
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragmentViewModel;
import uk.syroza.cancellations.ui.main.tabs.testdate.TestDateFragmentViewModel;

public final class ViewModelFactories extends ViewModelFactoriesSource {
  public final AppComponent component;

  /**
   * Held here so providers can reach it through their owner; cases 0, 1 and 9 pass it to their
   * view models.
   */
  public final SavedStateHandle savedStateHandle;

  /**
   * Each provider field is raw-typed and assigned in initialize(), and its index must match the
   * switch case that builds the same class.
   */
  public FactoryProvider bookingSettingsProvider;

  public FactoryProvider dateRangesSettingsProvider;

  public FactoryProvider feedbackProvider;

  public FactoryProvider inboxProvider;

  public FactoryProvider mainActivityProvider;

  public FactoryProvider mainFragmentProvider;

  public FactoryProvider notificationsProvider;

  public FactoryProvider paywallDialogProvider;

  public FactoryProvider settingsProvider;

  public FactoryProvider alroTecSettingsProvider;

  public FactoryProvider testDateProvider;

  public ViewModelFactories(
      AppComponent component,
      ViewModelLifecycleOwner viewModelLifecycleOwner,
      SavedStateHandle savedStateHandle) {

    this.component = component;
    this.savedStateHandle = savedStateHandle;
    initialize(component, viewModelLifecycleOwner, savedStateHandle);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent component, final ViewModelLifecycleOwner viewModelLifecycleOwner,
      final SavedStateHandle savedStateHandle) {
    // Indices 0 to 10 follow the switch in FactoryProvider.get(). The same component instance is
    // passed each time, so component and owner.component refer to one object.
    this.bookingSettingsProvider = new FactoryProvider<BookingSettingsFragmentViewModel>(component, this, 0);
    this.dateRangesSettingsProvider = new FactoryProvider<DateRangesSettingsFragmentViewModel>(component, this, 1);
    this.feedbackProvider = new FactoryProvider<FeedbackFragmentViewModel>(component, this, 2);
    this.inboxProvider = new FactoryProvider<InboxFragmentViewModel>(component, this, 3);
    this.mainActivityProvider = new FactoryProvider<MainActivityViewModel>(component, this, 4);
    this.mainFragmentProvider = new FactoryProvider<MainFragmentViewModel>(component, this, 5);
    this.notificationsProvider = new FactoryProvider<NotificationsFragmentViewModel>(component, this, 6);
    this.paywallDialogProvider = new FactoryProvider<PaywallDialogFragmentViewModel>(component, this, 7);
    this.settingsProvider = new FactoryProvider<SettingsFragmentViewModel>(component, this, 8);
    this.alroTecSettingsProvider = new FactoryProvider<AlroTecSettingsFragmentViewModel>(component, this, 9);
    this.testDateProvider = new FactoryProvider<TestDateFragmentViewModel>(component, this, 10);
  }

  @SuppressWarnings("unchecked")
  @Override
  public final Map<String, Provider<ViewModel>> getViewModelFactories() {
    // Sized for the eleven entries put below. Each key is the fully qualified class name of the
    // view model its provider builds. For example, the MainActivityViewModel key maps to
    // mainActivityProvider, whose index is 4, so its get() runs case 4.
    MapBuilder<String, Provider<ViewModel>> mapBuilder = MapBuilder.newMapBuilder(11);
    mapBuilder.put("uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragmentViewModel", bookingSettingsProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangesSettingsFragmentViewModel", dateRangesSettingsProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.feedback.FeedbackFragmentViewModel", feedbackProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.inbox.InboxFragmentViewModel", inboxProvider);
    mapBuilder.put("uk.syroza.cancellations.MainActivityViewModel", mainActivityProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.main.MainFragmentViewModel", mainFragmentProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.main.tabs.notifications.NotificationsFragmentViewModel", notificationsProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragmentViewModel", paywallDialogProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.main.tabs.settings.SettingsFragmentViewModel", settingsProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragmentViewModel", alroTecSettingsProvider);
    mapBuilder.put("uk.syroza.cancellations.ui.main.tabs.testdate.TestDateFragmentViewModel", testDateProvider);
    // The built map is handled raw so it can be returned under the declared generic type.
    Map providers = mapBuilder.build();
    // An empty result becomes the shared empty map; otherwise callers get a read-only view of the
    // built map.
    return providers.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(providers);
  }

  /**
   * Provider whose get() builds a new view model on every call. It chooses the class by index and
   * pulls each dependency from the component's providers at that moment.
   */
  public static final class FactoryProvider<T> implements Provider<T> {
    public final AppComponent component;

    public final ViewModelFactories owner;

    /**
     * Set once at construction; the owner passes values 0 to 10.
     */
    public final int index;

    public FactoryProvider(AppComponent component, ViewModelFactories owner, int index) {
      this.component = component;
      this.owner = owner;
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
      // The index picks which view model this provider builds.
      switch (index) {
        case 0: {
          // For example, index 0 yields a BookingSettingsFragmentViewModel wired with the monitor
          // service and the handle given to the owning ViewModelFactories.
          return (T) new BookingSettingsFragmentViewModel(component.monitorService.get(), owner.savedStateHandle);
        }

        case 1: {
          // The verification view model is fetched from the component as a dependency; it is not
          // built by another provider here.
          return (T) new DateRangesSettingsFragmentViewModel(component.monitorService.get(), component.verificationViewModel.get(), owner.savedStateHandle);
        }

        case 2: {
          return (T) new FeedbackFragmentViewModel(component.networkClient.get(), component.userDataSource.get(), component.appScopeService.get());
        }

        case 3: {
          return (T) new InboxFragmentViewModel(component.networkClient.get(), component.userDataSource.get());
        }

        case 4: {
          // The constructor takes five dependencies. navigator is assigned from connectionHolder
          // afterwards as a field, so it is unset while the constructor runs.
          MainActivityViewModel result = new MainActivityViewModel(component.monitorService.get(), component.verificationViewModel.get(), component.userDataSource.get(), component.appScopeService.get(), component.networkClient.get());
          result.navigator = owner.component.connectionHolder.get();
          return (T) result;
        }

        case 5: {
          // notificationScheduler is assigned after construction, so the constructor cannot use
          // it.
          MainFragmentViewModel result = new MainFragmentViewModel(component.appScopeService.get());
          result.notificationScheduler = owner.component.workScheduler.get();
          owner.component.monitorService.get();
          return (T) result;
        }

        case 6: {
          // userDataSource and notificationScheduler are filled in after the three constructor
          // arguments.
          NotificationsFragmentViewModel result = new NotificationsFragmentViewModel(component.testRepository.get(), component.monitorService.get(), component.appScopeService.get());
          result.userDataSource = owner.component.userDataSource.get();
          result.notificationScheduler = owner.component.workScheduler.get();
          return (T) result;
        }

        case 7: {
          return (T) new PaywallDialogFragmentViewModel(component.appScopeService.get(), component.monitorService.get());
        }

        case 8: {
          return (T) new SettingsFragmentViewModel(component.monitorService.get());
        }

        case 9: {
          return (T) new AlroTecSettingsFragmentViewModel(component.monitorService.get(), owner.savedStateHandle);
        }

        case 10: {
          TestDateFragmentViewModel result = new TestDateFragmentViewModel(component.monitorService.get(), component.appScopeService.get(), component.userDataSource.get());
          result.notificationScheduler = owner.component.workScheduler.get();
          return (T) result;
        }

        // Any index outside 0 to 10 throws an AssertionError carrying that index.
        default: throw new AssertionError(index);
      }
    }
  }
}
