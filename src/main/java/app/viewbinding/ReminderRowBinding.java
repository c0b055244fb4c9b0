/*
 * Binds a reminder row: a bell icon, a divider, an on/off switch and centre and date texts inside
 * a ConstraintLayout root. bind looks them up in that order, breaks out at the first missing one
 * and throws with its resource name. With all five found, it returns the binding built around the
 * cast root. Every lookup must succeed, so a layout lacking any of these views cannot be bound
 * here.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class ReminderRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView bellIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final SwitchMaterial enabledSwitch;

  @NonNull
  public final AppCompatTextView centreText;

  @NonNull
  public final AppCompatTextView dateText;

  public ReminderRowBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView bellIcon,
      @NonNull View divider, @NonNull SwitchMaterial enabledSwitch,
      @NonNull AppCompatTextView centreText, @NonNull AppCompatTextView dateText) {
    this.root = root;
    this.bellIcon = bellIcon;
    this.divider = divider;
    this.enabledSwitch = enabledSwitch;
    this.centreText = centreText;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static ReminderRowBinding bind(@NonNull View rootView) {
    // Updated before each lookup; if the switch is missing, for example, id still holds
    // R.id.switch_enabled when the throw below runs.
    int id;
    missingId: {
      id = R.id.bell_icon;
      AppCompatImageView bellIcon = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (bellIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider is kept as a plain View with no cast, so any view type carrying this id passes
      // the check.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.switch_enabled;
      SwitchMaterial switchEnabled = (SwitchMaterial) ViewFinder.findChildViewById(rootView, id);
      if (switchEnabled == null) {
        break missingId;
      }

      id = R.id.text_centre;
      AppCompatTextView textCentre = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textCentre == null) {
        break missingId;
      }

      id = R.id.text_date;
      AppCompatTextView textDate = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed, so a missing
      // child is reported before a wrong root type.
      return new ReminderRowBinding((ConstraintLayout) rootView, bellIcon, divider, switchEnabled,
          textCentre, textDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
