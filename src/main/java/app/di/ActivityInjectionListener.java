/*
 * Runs member injection for the main activity the first time a context becomes available to it.
 * The injected flag stops repeats, and the activity's component is cast to MainActivityInjector to
 * do the injection.
 */
package app.di;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import uk.syroza.cancellations.MainActivity;

public final class ActivityInjectionListener implements OnContextAvailableListener {
  public final InjectableActivity activity;

  public ActivityInjectionListener(InjectableActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    if (!activity.injected) {
      activity.injected = true;
      MainActivityInjector activityInjector = ((MainActivityInjector) activity.generatedComponent());
      activityInjector.injectMainActivity((MainActivity) activity);
    }
  }
}
