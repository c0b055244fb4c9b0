/*
 * Holds the root, bottom navigation, menu button, service status bar and title of one settings
 * screen as final public fields, fixed when the binding is made.
 */
package app.viewbinding;

import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_settings_tutorial, the settings tab's mock; SettingsTutorialFragment looks
 * the views up.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final HamburgerWithCounter btnMenu;

  @NonNull
  public final ServiceStatusBar cloudServiceToolbar;

  @NonNull
  public final AppCompatTextView title;

  public SettingsBinding(@NonNull ConstraintLayout root,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull HamburgerWithCounter btnMenu,
      @NonNull ServiceStatusBar cloudServiceToolbar,
      @NonNull AppCompatTextView title) {
    this.root = root;
    this.bottomNavigationView = bottomNavigationView;
    this.btnMenu = btnMenu;
    this.cloudServiceToolbar = cloudServiceToolbar;
    this.title = title;
  }

  /**
   * Returns the root ConstraintLayout given to the constructor.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
