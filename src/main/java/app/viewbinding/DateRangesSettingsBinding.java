/*
 * Holds a date-range settings mock's views as final fields set by one constructor, with no lookup
 * of its own; getRoot returns the ConstraintLayout root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_date_ranges_settings_tutorial, the date-range screen's mock;
 * DateRangesSettingsTutorialFragment looks the views up.
 */
public final class DateRangesSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout containerDateRange;

  @NonNull
  public final LinearLayout containerEnableSearch;

  @NonNull
  public final LinearLayout containerMinimalGap;

  /**
   * An included layout appears as its own binding object rather than as a view, so callers reach
   * the range fields through its members.
   */
  @NonNull
  public final DateRangeDialogBinding dateRange;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final ServiceStatusToolbar toolbar;

  /**
   * The three LinearLayout parameters run date range, enable search, minimal gap. They share a
   * type, so a swap compiles and binds the wrong container.
   */
  public DateRangesSettingsBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout containerDateRange,
      @NonNull LinearLayout containerEnableSearch,
      @NonNull LinearLayout containerMinimalGap,
      @NonNull DateRangeDialogBinding dateRange,
      @NonNull NestedScrollView scrollview,
      @NonNull ServiceStatusToolbar toolbar) {
    this.root = root;
    this.containerDateRange = containerDateRange;
    this.containerEnableSearch = containerEnableSearch;
    this.containerMinimalGap = containerMinimalGap;
    this.dateRange = dateRange;
    this.scrollview = scrollview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
