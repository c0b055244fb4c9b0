/*
 * Binds the rate dialog's root and its two answer areas; bind looks each area up in turn and
 * builds the binding only when both exist.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class DialogRateMotivatorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final View viewNotReallyClickArea;

  @NonNull
  public final View viewYesClickArea;

  public DialogRateMotivatorBinding(@NonNull FrameLayout root, @NonNull View viewNotReallyClickArea,
      @NonNull View viewYesClickArea) {
    this.root = root;
    this.viewNotReallyClickArea = viewNotReallyClickArea;
    this.viewYesClickArea = viewYesClickArea;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Binds dialog_rate_motivator; the first of its two answers missing is named in the thrown
   * NullPointerException.
   */
  @NonNull
  public static DialogRateMotivatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_not_really_click_area;
      // Typed as plain View, so any kind of view can serve as a click area.
      View viewNotReallyClickArea = ViewFinder.findChildViewById(rootView, id);
      if (viewNotReallyClickArea == null) {
        break missingId;
      }
      id = R.id.view_yes_click_area;
      View viewYesClickArea = ViewFinder.findChildViewById(rootView, id);
      if (viewYesClickArea == null) {
        break missingId;
      }
      // The root is cast to FrameLayout only after both lookups succeed, so another root type
      // throws ClassCastException here.
      return new DialogRateMotivatorBinding((FrameLayout) rootView, viewNotReallyClickArea,
          viewYesClickArea);
    }
    // If only view_yes_click_area is absent, id still holds it from the second lookup, so that is
    // the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
