/*
 * Binds the login layout. bind walks a fixed id list and stops at the first id with no view;
 * otherwise it hands the found views, cast by position, to the constructor, which only stores
 * them. The root is kept as a plain View, so any root type is accepted.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final View viewBackground;

  @NonNull
  public final View viewAnimation;

  /**
   * licenseInput and referenceInput come from edit_license and edit_app_ref, so searching by field
   * name will not find their ids.
   */
  @NonNull
  public final AppCompatEditText licenseInput;

  @NonNull
  public final AppCompatEditText referenceInput;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final AppCompatTextView textApprefTestno;

  @NonNull
  public final AppCompatTextView textDontHave;

  @NonNull
  public final MaterialButton btnContact;

  @NonNull
  public final AppCompatTextView textVersion;

  /**
   * Nine views follow root in field order. Same-typed neighbours, such as the two leading Views
   * and the two inputs, compile in either order.
   */
  public FragmentLoginBinding(@NonNull View root, @NonNull View viewBackground, @NonNull View viewAnimation,
      @NonNull AppCompatEditText licenseInput, @NonNull AppCompatEditText referenceInput,
      @NonNull MaterialButton btnSubmit, @NonNull AppCompatTextView textApprefTestno,
      @NonNull AppCompatTextView textDontHave, @NonNull MaterialButton btnContact,
      @NonNull AppCompatTextView textVersion) {
    this.root = root;
    this.viewBackground = viewBackground;
    this.viewAnimation = viewAnimation;
    this.licenseInput = licenseInput;
    this.referenceInput = referenceInput;
    this.btnSubmit = btnSubmit;
    this.textApprefTestno = textApprefTestno;
    this.textDontHave = textDontHave;
    this.btnContact = btnContact;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Binds fragment_login; the NullPointerException names the first required view that is missing.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // This order must match the casts below; for example, index 2 is edit_license for
    // licenseInput, and index 7 is btn_contact for btnContact.
    int[] ids = {R.id.view_background, R.id.view_animation, R.id.edit_license, R.id.edit_app_ref, R.id.btn_submit,
        R.id.text_appref_testno, R.id.text_dont_have, R.id.btn_contact, R.id.text_version};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // views[0] and views[1] stay plain Views. Every other element is cast and throws
    // ClassCastException if the layout's view class differs.
    return new FragmentLoginBinding(rootView, views[0], views[1], (AppCompatEditText) views[2],
        (AppCompatEditText) views[3], (MaterialButton) views[4], (AppCompatTextView) views[5],
        (AppCompatTextView) views[6], (MaterialButton) views[7], (AppCompatTextView) views[8]);
  }
}
