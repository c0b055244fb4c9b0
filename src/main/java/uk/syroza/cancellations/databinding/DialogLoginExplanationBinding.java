/*
 * A view binding: bind finds each required child of the root in order and wraps them, and getRoot
 * hands back the root.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class DialogLoginExplanationBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final View btnClose;

  @NonNull
  public final AppCompatTextView textBody;

  public DialogLoginExplanationBinding(@NonNull View root, @NonNull View btnClose,
      @NonNull AppCompatTextView textBody) {
    this.root = root;
    this.btnClose = btnClose;
    this.textBody = textBody;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Binds dialog_login_explanation: btn_close and text_body.
   */
  @NonNull
  public static DialogLoginExplanationBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the missing view.
    int id;
    // The labelled block lets either failed lookup jump to one shared throw.
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewFinder.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.text_body;
      AppCompatTextView textBody = ViewFinder.findChildViewById(rootView, id);
      if (textBody == null) {
        break missingId;
      }
      return new DialogLoginExplanationBinding(rootView, btnClose, textBody);
    }
    // getResourceName gives the qualified name, ending in id/btn_close when the close button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
