/*
 * Static helpers. findChildViewById passes straight to ViewBindings and returns null when no
 * descendant of rootView has the id, which the bind methods turn into their missing-view
 * exception.
 */
package app.support;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import inject.manager.ComponentManager;

/**
 * Lookups for the view bindings and the components.
 */
public final class ViewFinder {
  private ViewFinder() {}

  @Nullable
  public static <T extends View> T findChildViewById(View rootView, int id) {
    return ViewBindings.findChildViewById(rootView, id);
  }

  /**
   * The component of a component holder (or the component itself) as the entry point asked for.
   */
  public static <T> T entryPoint(Object component, Class<T> entryPoint) {
    // Holders are unwrapped first, then Class.cast throws ClassCastException if the result does
    // not implement the requested entry point.
    if (component instanceof ComponentManager) {
      component = ((ComponentManager<?>) component).generatedComponent();
    }
    return entryPoint.cast(component);
  }
}
