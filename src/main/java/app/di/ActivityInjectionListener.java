package app.di;

import android.content.Context;

import uk.syroza.cancellations.MainActivity;

public final class ActivityInjectionListener implements d.b_2 {
  public final InjectableActivity activity;

  public ActivityInjectionListener(InjectableActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs when the activity's context becomes available. The flag turns later calls into no-ops, so
   * injection happens once per activity.
   */
  @Override
  public final void a(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      MainActivityInjector activityInjector = ((MainActivityInjector) activity.b());
      activityInjector.injectMainActivity((MainActivity) activity);
    }
  }
}
