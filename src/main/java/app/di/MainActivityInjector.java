/*
 * Implemented by ActivityComponent, which sets MainActivity's injected fields.
 */
package app.di;

import uk.syroza.cancellations.MainActivity;

public interface MainActivityInjector {
  void injectMainActivity(MainActivity mainActivity);
}
