/*
 * Only the nested Builder can be created; it carries the Application and is passed on as a
 * ComponentSupplier.
 */
package app.di;

import android.app.Application;

import inject.hilt.ComponentSupplier;

/**
 * The application the component's context module is built from.
 */
public final class ApplicationContextModule {
  private ApplicationContextModule() {}

  public static final class Builder implements ComponentSupplier {
    public final Application application;

    public Builder(Application application) {
      this.application = application;
    }
  }
}
