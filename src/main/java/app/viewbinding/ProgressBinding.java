/*
 * Holds a ConstraintLayout root and the CircularProgressIndicator inside it, both supplied through
 * the constructor since there is no bind method; getRoot returns the layout, not the indicator.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  public ProgressBinding(@NonNull ConstraintLayout root,
      @NonNull CircularProgressIndicator progressIndicator) {
    this.root = root;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
