/*
 * Binds a time entry: bind finds text_time under a FrameLayout root and returns a binding with
 * both, or throws a NullPointerException naming text_time when it is absent. ScreenBinding holds
 * four of these.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class TimeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatTextView timeText;

  public TimeBinding(@NonNull FrameLayout root, @NonNull AppCompatTextView timeText) {
    this.root = root;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static TimeBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the label only routes a miss to the shared throw, where id is always
    // R.id.text_time.
    missingId: {
      id = R.id.text_time;
      AppCompatTextView textTime = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      return new TimeBinding((FrameLayout) rootView, textTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
