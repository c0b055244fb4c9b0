/*
 * Binds a dialog with a close button, a title, a clear image and an included date range block, for
 * which it builds a nested DateRangeFieldsBinding. bind checks btn_close and date_range against
 * the dialog root, then eight views inside the date_range view, then img_clear and text_title
 * against the dialog root again. Two labeled blocks track separate ids. A miss inside the date
 * range is named from dateRangeId through the date range view's resources. A miss among the
 * dialog's own views is named from id through rootView's resources. Any miss throws a
 * NullPointerException; only a full set returns a binding.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class DateRangeDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View closeButton;

  @NonNull
  public final DateRangeFieldsBinding dateRange;

  @NonNull
  public final AppCompatImageView clearImage;

  @NonNull
  public final AppCompatTextView titleText;

  public DateRangeDialogBinding(@NonNull ConstraintLayout root, @NonNull View closeButton,
      @NonNull DateRangeFieldsBinding dateRange, @NonNull AppCompatImageView clearImage,
      @NonNull AppCompatTextView titleText) {
    this.root = root;
    this.closeButton = closeButton;
    this.dateRange = dateRange;
    this.clearImage = clearImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static DateRangeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewFinder.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.date_range;
      // Kept as a plain View until all of its children are found, then cast to ConstraintLayout
      // for the nested binding.
      View dateRange = ViewFinder.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      // Views of the included date range layout are looked up inside its own root.
      int dateRangeId;
      // Breaking this inner label leads to the first throw, which names dateRangeId; breaking the
      // outer label from inside it skips that throw and lands on the second, which names id.
      missingDateRangeId: {
        dateRangeId = R.id.img_date_icon_from;
        AppCompatImageView imgDateIconFrom =
            (AppCompatImageView) ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (imgDateIconFrom == null) {
          break missingDateRangeId;
        }

        dateRangeId = R.id.img_date_icon_to;
        AppCompatImageView imgDateIconTo =
            (AppCompatImageView) ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (imgDateIconTo == null) {
          break missingDateRangeId;
        }

        // text_from and text_to must be present but are not passed to DateRangeFieldsBinding,
        // which receives only the icons, value texts and backgrounds.
        dateRangeId = R.id.text_from;
        AppCompatTextView textFrom =
            (AppCompatTextView) ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (textFrom == null) {
          break missingDateRangeId;
        }

        dateRangeId = R.id.text_to;
        AppCompatTextView textTo =
            (AppCompatTextView) ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (textTo == null) {
          break missingDateRangeId;
        }

        dateRangeId = R.id.text_value_date_from;
        AppCompatTextView textValueDateFrom =
            (AppCompatTextView) ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (textValueDateFrom == null) {
          break missingDateRangeId;
        }

        dateRangeId = R.id.text_value_date_to;
        AppCompatTextView textValueDateTo =
            (AppCompatTextView) ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (textValueDateTo == null) {
          break missingDateRangeId;
        }

        dateRangeId = R.id.view_bg_from;
        View viewBgFrom = ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (viewBgFrom == null) {
          break missingDateRangeId;
        }

        dateRangeId = R.id.view_bg_to;
        View viewBgTo = ViewFinder.findChildViewById(dateRange, dateRangeId);
        if (viewBgTo == null) {
          break missingDateRangeId;
        }

        DateRangeFieldsBinding binding_dateRange = new DateRangeFieldsBinding(
            (ConstraintLayout) dateRange, imgDateIconFrom, imgDateIconTo, textValueDateFrom,
            textValueDateTo, viewBgFrom, viewBgTo);

        // Looked up only after the nested binding is built, so a missing date range child is
        // reported ahead of a missing img_clear or text_title; these breaks target missingId even
        // though they sit inside the inner block.
        id = R.id.img_clear;
        AppCompatImageView imgClear = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
        if (imgClear == null) {
          break missingId;
        }

        id = R.id.text_title;
        AppCompatTextView textTitle = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
        if (textTitle == null) {
          break missingId;
        }

        return new DateRangeDialogBinding((ConstraintLayout) rootView, btnClose, binding_dateRange,
            imgClear, textTitle);
      }
      // Resolved through dateRange's resources; if only view_bg_to is absent, for example,
      // dateRangeId holds R.id.view_bg_to here.
      String missingDateRangeId = dateRange.getResources().getResourceName(dateRangeId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingDateRangeId));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
