/*
 * Binds a date header row: bind finds text_date and then text_day_of_week inside the given view,
 * throws naming the first one missing, and otherwise wraps the root, cast to LinearLayoutCompat,
 * with both texts.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class DateHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView dayOfWeekText;

  public DateHeaderBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatTextView dayOfWeekText) {
    this.root = root;
    this.dateText = dateText;
    this.dayOfWeekText = dayOfWeekText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static DateHeaderBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw after the labeled block reports the failing id, such as
    // text_day_of_week when only text_date is found.
    int id;
    missingId: {
      id = R.id.text_date;
      AppCompatTextView textDate = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_day_of_week;
      AppCompatTextView textDayOfWeek =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textDayOfWeek == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type raises ClassCastException.
      return new DateHeaderBinding((LinearLayoutCompat) rootView, textDate, textDayOfWeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
