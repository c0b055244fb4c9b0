/*
 * Wraps an already-inflated fragment_booking_settings view tree so callers reach its fourteen
 * child views through typed final fields instead of repeated lookups. bind is the only path shown
 * from a root View to an instance: it casts the root to FrameLayout, resolves every child through
 * required, and passes them to the constructor in declaration order. Nothing is optional, so one
 * absent id stops binding with a NullPointerException and no partly filled binding is ever
 * returned. getRoot hands back the same FrameLayout that bind received.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar;

/**
 * Binding for fragment_booking_settings: automatic or manual booking, SMS alerts with a phone
 * number, extra search mode, and save.
 */
public final class FragmentBookingSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final MaterialButton btnSaveSettings;

  @NonNull
  public final EditText editPhoneNumber;

  @NonNull
  public final View extraSearchModeClickArea;

  @NonNull
  public final ImageView imgAutomatic;

  @NonNull
  public final ImageView imgManual;

  @NonNull
  public final SwitchMaterial switchExtraSearch;

  @NonNull
  public final SwitchMaterial switchGetSms;

  @NonNull
  public final TextView textBookingMode;

  @NonNull
  public final TextView textExtraSearchMode;

  @NonNull
  public final TextView textSmsNotifications;

  @NonNull
  public final ServiceStatusToolbar toolbar;

  @NonNull
  public final View viewBgAutomatic;

  @NonNull
  public final View viewBgManual;

  @NonNull
  public final View viewSmsNotificationClickArea;

  /**
   * Stores the views exactly as given and does no lookup or null check of its own, so a caller
   * that skips bind must supply every view itself.
   */
  public FragmentBookingSettingsBinding(@NonNull FrameLayout root,
      @NonNull MaterialButton btnSaveSettings,
      @NonNull EditText editPhoneNumber,
      @NonNull View extraSearchModeClickArea,
      @NonNull ImageView imgAutomatic,
      @NonNull ImageView imgManual,
      @NonNull SwitchMaterial switchExtraSearch,
      @NonNull SwitchMaterial switchGetSms,
      @NonNull TextView textBookingMode,
      @NonNull TextView textExtraSearchMode,
      @NonNull TextView textSmsNotifications,
      @NonNull ServiceStatusToolbar toolbar,
      @NonNull View viewBgAutomatic,
      @NonNull View viewBgManual,
      @NonNull View viewSmsNotificationClickArea) {
    this.root = root;
    this.btnSaveSettings = btnSaveSettings;
    this.editPhoneNumber = editPhoneNumber;
    this.extraSearchModeClickArea = extraSearchModeClickArea;
    this.imgAutomatic = imgAutomatic;
    this.imgManual = imgManual;
    this.switchExtraSearch = switchExtraSearch;
    this.switchGetSms = switchGetSms;
    this.textBookingMode = textBookingMode;
    this.textExtraSearchMode = textExtraSearchMode;
    this.textSmsNotifications = textSmsNotifications;
    this.toolbar = toolbar;
    this.viewBgAutomatic = viewBgAutomatic;
    this.viewBgManual = viewBgManual;
    this.viewSmsNotificationClickArea = viewSmsNotificationClickArea;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Arguments are evaluated left to right, so the FrameLayout cast runs first and throws
   * ClassCastException for a root of another class before any child is searched. After that, the
   * first id in argument order that is missing is the one reported.
   */
  @NonNull
  public static FragmentBookingSettingsBinding bind(@NonNull View rootView) {
    return new FragmentBookingSettingsBinding((FrameLayout) rootView,
        required(rootView, R.id.btn_save_settings),
        required(rootView, R.id.edit_phone_number),
        required(rootView, R.id.extra_search_mode_click_area),
        required(rootView, R.id.img_automatic),
        required(rootView, R.id.img_manual),
        required(rootView, R.id.switch_extra_search),
        required(rootView, R.id.switch_get_sms),
        required(rootView, R.id.text_booking_mode),
        required(rootView, R.id.text_extra_search_mode),
        required(rootView, R.id.text_sms_notifications),
        required(rootView, R.id.toolbar),
        required(rootView, R.id.view_bg_automatic),
        required(rootView, R.id.view_bg_manual),
        required(rootView, R.id.view_sms_notification_click_area));
  }

  // A missing view throws, naming its id, as soon as the layout is bound.
  private static <T extends View> T required(View rootView, int id) {
    // T is erased inside this method, so the type check happens at the caller, where T was
    // inferred from the matching constructor parameter. A view found under the right id but of
    // another class therefore passes through here and fails with ClassCastException at its
    // argument in bind.
    T view = ViewFinder.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName turns the int id into its full resource name, so the message names the
      // missing view instead of a bare number.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
