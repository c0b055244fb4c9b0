/*
 * Holds the check icon and the label and time-range texts of one time-range widget.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget.TimeRange;

/**
 * Binding for widget_time_range, merged into its TimeRange; TimeRange looks the views up itself.
 */
public final class WidgetTimeRangeBinding implements ViewBinding {
  /**
   * The root is the TimeRange itself, not a child of it, so getRoot returns the widget that owns
   * this binding and the two refer to each other.
   */
  @NonNull
  public final TimeRange root;

  @NonNull
  public final AppCompatImageView icChecked;

  @NonNull
  public final AppCompatTextView textLabel;

  @NonNull
  public final AppCompatTextView textTimeRange;

  public WidgetTimeRangeBinding(@NonNull TimeRange root, @NonNull AppCompatImageView icChecked,
      @NonNull AppCompatTextView textLabel, @NonNull AppCompatTextView textTimeRange) {
    this.root = root;
    this.icChecked = icChecked;
    this.textLabel = textLabel;
    this.textTimeRange = textTimeRange;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
