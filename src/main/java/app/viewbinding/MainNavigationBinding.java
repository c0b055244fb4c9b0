/*
 * Groups the main navigation screen's views: a FrameLayout root, a nested BookingPromptBinding, a
 * content view and a BottomNavigationView, with getRoot returning the frame. The constructor also
 * takes three ReminderRowBinding values but keeps none of them. There is no bind method, so every
 * part has to be built before construction.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainNavigationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final BookingPromptBinding bookingPrompt;

  @NonNull
  public final View content;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  public MainNavigationBinding(@NonNull FrameLayout root, @NonNull BookingPromptBinding bookingPrompt,
      @NonNull View content, @NonNull BottomNavigationView bottomNavigation,
      @NonNull ReminderRowBinding layoutRow1, @NonNull ReminderRowBinding layoutRow2,
      @NonNull ReminderRowBinding layoutRow3) {
    this.root = root;
    this.bookingPrompt = bookingPrompt;
    this.content = content;
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
