/*
 * Stores the two ends of one date range as final start and end fields that the constructor sets
 * once.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The from/to fields of one date range (include_date_range_fields); DateRangeDialogBinding finds
 * the views and builds it.
 */
public final class DateRangeFieldsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView startIcon;

  @NonNull
  public final AppCompatImageView endIcon;

  @NonNull
  public final AppCompatTextView startDateText;

  @NonNull
  public final AppCompatTextView endDateText;

  @NonNull
  public final View startContainer;

  @NonNull
  public final View endContainer;

  /**
   * Parameters keep layout-style names while fields use start and end: From fills start and To
   * fills end. Each pair shares a type, so swapped arguments still compile.
   */
  public DateRangeFieldsBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView imgDateIconFrom, @NonNull AppCompatImageView imgDateIconTo,
      @NonNull AppCompatTextView textValueDateFrom, @NonNull AppCompatTextView textValueDateTo,
      @NonNull View viewBgFrom, @NonNull View viewBgTo) {
    this.root = root;
    this.startIcon = imgDateIconFrom;
    this.endIcon = imgDateIconTo;
    this.startDateText = textValueDateFrom;
    this.endDateText = textValueDateTo;
    // The two background views become the container fields and are typed only as View.
    this.startContainer = viewBgFrom;
    this.endContainer = viewBgTo;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
