/*
 * Wraps a ConstraintLayout root as a ViewBinding, and getRoot returns it. The constructor takes a
 * title text, progress bar and message text but keeps only the root, so those views are not
 * reachable from this binding.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintRootBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  public ConstraintRootBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatTextView titleText, @NonNull ProgressBar progressIndicator,
      @NonNull AppCompatTextView messageText) {
    this.root = root;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
