/*
 * bind finds six children and passes them to the constructor, which fills eight child fields from
 * them. Because each alias pair is one object, text or listeners set through either name show
 * through both.
 */
package app.viewbinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

/**
 * Binding for fragment_contact_us, the feedback form. The form's code reads the email and name fields under two
 * names each (editEmail/emailInput, editName/nameInput): both names hold the same field.
 */
public final class FeedbackFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Seven arguments fill nine fields because the aliases are copied from editEmail and editName.
   * Giving the aliases views of their own would need a new parameter and a new lookup in bind.
   */
  public FeedbackFormBinding(@NonNull LinearLayout root, @NonNull MaterialButton btnSend,
      @NonNull EditText editEmail, @NonNull EditText editMessage, @NonNull EditText editName,
      @NonNull ProgressBar progress, @NonNull Toolbar toolbar) {
    this.root = root;
    this.btnSend = btnSend;
    this.editEmail = editEmail;
    this.editMessage = editMessage;
    this.editName = editName;
    this.emailInput = editEmail;
    this.nameInput = editName;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Looks up the six children in order; the first one missing is named in a thrown NullPointerException.
   */
  @NonNull
  public static FeedbackFormBinding bind(@NonNull View rootView) {
    // id always holds the lookup under way, so each break leaves the labelled block with the id
    // that the message after it must name.
    int id;
    missingId: {
      id = R.id.btn_send;
      // The cast runs before the null check. A null passes through it, but a view of another class
      // throws ClassCastException instead of the missing-view message.
      MaterialButton btnSend = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.edit_email;
      EditText editEmail = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.edit_message;
      EditText editMessage = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.edit_name;
      EditText editName = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a LinearLayout, or this cast
      // throws.
      return new FeedbackFormBinding((LinearLayout) rootView, btnSend, editEmail, editMessage,
          editName, progress, toolbar);
    }
    // Reached only through a break. getResourceName gives the id's full resource name, so a
    // missing progress bar, for example, is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
