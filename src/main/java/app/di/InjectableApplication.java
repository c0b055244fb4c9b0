package app.di;

import android.app.Application;

public abstract class InjectableApplication extends Application implements rc.b_2 {
  public boolean injected = false;

  public final oc.d_2 componentManager = new oc.d_2(new oc.e_2() {});

  @Override
  public final Object b() {
      return componentManager.b();
  }

  @Override
  public void onCreate() {
    // Inject only once, before the platform callback runs.
    if (!injected) {
      injected = true;
      ((TestDateHeaderHolder) b()).injectApplication((uk.syroza.cancellations.Application) this);
    }
    // Injection has already happened by this point, so code running after this onCreate sees
    // injected fields set.
    super.onCreate();
  }
}
