/*
 * Binds an expandable row made of an expand indicator image and a centre text under a
 * LinearLayoutCompat root. bind looks up img_expand_indicator, then text_centre, and throws with
 * the resource name of the first one not found; otherwise it returns the binding with the cast
 * root.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class ExpandableRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final AppCompatImageView expandIndicator;

  @NonNull
  public final AppCompatTextView centreText;

  public ExpandableRowBinding(@NonNull LinearLayoutCompat root,
      @NonNull AppCompatImageView expandIndicator, @NonNull AppCompatTextView centreText) {
    this.root = root;
    this.expandIndicator = expandIndicator;
    this.centreText = centreText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ExpandableRowBinding bind(@NonNull View rootView) {
    // Carries the id of the current lookup out of the labeled block; if the indicator is found but
    // text_centre is not, the message names text_centre.
    int id;
    missingId: {
      id = R.id.img_expand_indicator;
      AppCompatImageView imgExpandIndicator =
          (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (imgExpandIndicator == null) {
        break missingId;
      }

      id = R.id.text_centre;
      AppCompatTextView textCentre = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textCentre == null) {
        break missingId;
      }

      // The cast requires the bound layout's root to be a LinearLayoutCompat; any other root type
      // raises ClassCastException here, after both children were found.
      return new ExpandableRowBinding((LinearLayoutCompat) rootView, imgExpandIndicator, textCentre);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
