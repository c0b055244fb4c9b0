/*
 * Holds a booking-settings mock's views as final fields set by one constructor. Nothing here looks
 * views up or checks them, so the caller supplies every view, and getRoot returns the FrameLayout
 * root as a plain View.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.appcompat.widget.AppCompatImageView;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_booking_settings_tutorial, the booking screen's mock;
 * BookingSettingsTutorialFragment looks the views up.
 */
public final class BookingSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final LinearLayout containerExtraSearch;

  @NonNull
  public final LinearLayout containerSmsNotifications;

  /**
   * Automatic and manual each have an icon here and a background view further down. The four are
   * independent fields, and nothing links them.
   */
  @NonNull
  public final AppCompatImageView imgAutomatic;

  @NonNull
  public final AppCompatImageView imgManual;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final ServiceStatusToolbar toolbar;

  @NonNull
  public final View viewBgAutomatic;

  @NonNull
  public final View viewBgManual;

  /**
   * Arguments follow field order. The icon pair and the background pair each share a type, so
   * swapping automatic and manual compiles without complaint.
   */
  public BookingSettingsBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout containerExtraSearch,
      @NonNull LinearLayout containerSmsNotifications,
      @NonNull AppCompatImageView imgAutomatic,
      @NonNull AppCompatImageView imgManual,
      @NonNull ScrollView scrollview,
      @NonNull ServiceStatusToolbar toolbar,
      @NonNull View viewBgAutomatic,
      @NonNull View viewBgManual) {
    this.root = root;
    this.containerExtraSearch = containerExtraSearch;
    this.containerSmsNotifications = containerSmsNotifications;
    this.imgAutomatic = imgAutomatic;
    this.imgManual = imgManual;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
    this.viewBgAutomatic = viewBgAutomatic;
    this.viewBgManual = viewBgManual;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
