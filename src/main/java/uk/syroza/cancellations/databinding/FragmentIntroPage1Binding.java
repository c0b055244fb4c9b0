/*
 * Keeps typed references to a ConstraintLayout root, one MaterialButton and four AppCompatTextView
 * step texts. With no bind method of its own, it is filled only through its constructor, which
 * stores whatever it is given.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Binding of fragment_intro_page1; IntroPage1Fragment's factory looks the views up.
 */
public final class FragmentIntroPage1Binding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton btnBookNow;

  @NonNull
  public final AppCompatTextView textStep1;

  @NonNull
  public final AppCompatTextView textStep2;

  @NonNull
  public final AppCompatTextView textStep3;

  @NonNull
  public final AppCompatTextView textStep4;

  public FragmentIntroPage1Binding(@NonNull ConstraintLayout root, @NonNull MaterialButton btnBookNow,
      @NonNull AppCompatTextView textStep1, @NonNull AppCompatTextView textStep2,
      @NonNull AppCompatTextView textStep3, @NonNull AppCompatTextView textStep4) {
    this.root = root;
    this.btnBookNow = btnBookNow;
    this.textStep1 = textStep1;
    this.textStep2 = textStep2;
    this.textStep3 = textStep3;
    this.textStep4 = textStep4;
  }

  /**
   * Returns the constructor's root as a View, as ViewBinding requires.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
