/*
 * A static-only helper; its private constructor blocks instantiation.
 */
package inject.entry;

import android.content.Context;

import app.support.ViewFinder;

/**
 * Finds an entry point on the application component from any context.
 */
public final class EntryPointLookup {
  private EntryPointLookup() {}

  public static <T> T get(Context context, Class<T> entryPoint) {
    // Any context is reduced to its application context before ViewFinder sees it.
    return ViewFinder.entryPoint(context.getApplicationContext(), entryPoint);
  }
}
