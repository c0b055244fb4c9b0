/*
 * Holds the dates settings screen's views as final non-null fields set by one constructor. Nothing
 * here finds or checks views, so each argument must already be the right view.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar;

/**
 * Binding for fragment_date_ranges_settings; the dates screen's BindingFunction finds the views.
 */
public final class FragmentDateRangesSettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final MaterialButton btnSaveSettings;

  /**
   * editBackingProperty is held like the other fields; nothing here reads or writes its text.
   */
  @NonNull
  public final AppCompatEditText editBackingProperty;

  @NonNull
  public final RecyclerView recyclerDateRanges;

  /**
   * switchClickStealer is a separate view from switchEnableSearch and is typed only as View;
   * wiring one does nothing to the other.
   */
  @NonNull
  public final View switchClickStealer;

  @NonNull
  public final SwitchCompat switchEnableSearch;

  @NonNull
  public final AppCompatTextView textAddMoreDates;

  @NonNull
  public final AppCompatTextView textValueMinimalGap;

  @NonNull
  public final ServiceStatusToolbar toolbar;

  /**
   * Nine parameters in field order. The two AppCompatTextViews, add-more text and then the minimal
   * gap value, share a type, so the compiler does not catch a swap.
   */
  public FragmentDateRangesSettingsBinding(@NonNull FrameLayout root,
      @NonNull MaterialButton btnSaveSettings, @NonNull AppCompatEditText editBackingProperty,
      @NonNull RecyclerView recyclerDateRanges, @NonNull View switchClickStealer,
      @NonNull SwitchCompat switchEnableSearch, @NonNull AppCompatTextView textAddMoreDates,
      @NonNull AppCompatTextView textValueMinimalGap, @NonNull ServiceStatusToolbar toolbar) {
    this.root = root;
    this.btnSaveSettings = btnSaveSettings;
    this.editBackingProperty = editBackingProperty;
    this.recyclerDateRanges = recyclerDateRanges;
    this.switchClickStealer = switchClickStealer;
    this.switchEnableSearch = switchEnableSearch;
    this.textAddMoreDates = textAddMoreDates;
    this.textValueMinimalGap = textValueMinimalGap;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the FrameLayout root as the plain View that ViewBinding asks for.
    return root;
  }
}
