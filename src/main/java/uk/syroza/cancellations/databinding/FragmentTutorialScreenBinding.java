/*
 * Gives typed access to the fixed parts of the tutorial screen layout: a FrameLayout root holding
 * a mute control, a BlurView, a banner image, a MimicView, a ViewStub slot, and the buttons and
 * message containers. bind resolves the twelve children in constructor order, writing each id to a
 * shared local before the search so that a null result breaks out of a labeled block and throws a
 * NullPointerException naming that id. Only when all twelve are found does it cast the root to
 * FrameLayout and construct the binding.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.support.ViewFinder;
import eightbitlab.com.blurview.BlurView;
import tutorial2.MimicView;
import uk.syroza.cancellations.R;

/**
 * Binding of fragment_tutorial_screen: the frame every tutorial screen inflates its mock screen into.
 */
public final class FragmentTutorialScreenBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final AppCompatImageView btnMute;

  @NonNull
  public final BlurView blur;

  @NonNull
  public final ShapeableImageView imgBanner;

  @NonNull
  public final MimicView mimic;

  /**
   * Held as a ViewStub. Once the stub is inflated it removes itself from its parent and is
   * replaced by the inflated layout, so this field still points to the detached stub, and the
   * inflated view has to be taken from inflate's return value.
   */
  @NonNull
  public final ViewStub child;

  @NonNull
  public final MaterialButton btnContinue;

  /**
   * btnQuit is an AppCompatTextView rather than a button class, so it takes click listeners and
   * text but has none of MaterialButton's API.
   */
  @NonNull
  public final AppCompatTextView btnQuit;

  /**
   * btnOk and okButton are two distinct views under two ids, R.id.btn_ok and R.id.ok_button, and
   * both must exist for bind to succeed.
   */
  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final AppCompatTextView textMessage;

  @NonNull
  public final LinearLayout containerMessage;

  @NonNull
  public final LinearLayout messageBoxWelcome;

  public FragmentTutorialScreenBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView btnMute, @NonNull BlurView blur, @NonNull ShapeableImageView imgBanner, @NonNull MimicView mimic, @NonNull ViewStub child, @NonNull MaterialButton btnContinue, @NonNull AppCompatTextView btnQuit, @NonNull MaterialButton btnOk, @NonNull MaterialButton okButton, @NonNull AppCompatTextView textMessage, @NonNull LinearLayout containerMessage, @NonNull LinearLayout messageBoxWelcome) {
    this.root = root;
    this.btnMute = btnMute;
    this.blur = blur;
    this.imgBanner = imgBanner;
    this.mimic = mimic;
    this.child = child;
    this.btnContinue = btnContinue;
    this.btnQuit = btnQuit;
    this.btnOk = btnOk;
    this.okButton = okButton;
    this.textMessage = textMessage;
    this.containerMessage = containerMessage;
    this.messageBoxWelcome = messageBoxWelcome;
  }

  /**
   * Returns FrameLayout instead of View as a covariant override of ViewBinding.getRoot, so callers
   * can use frame-specific API without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTutorialScreenBinding bind(@NonNull View rootView) {
    // Assigned before each lookup. For example, if btn_mute and blur exist but img_banner does
    // not, id still equals R.id.img_banner at the break and the exception names img_banner.
    int id;
    missingId: {
      id = R.id.btn_mute;
      AppCompatImageView btnMute = ViewFinder.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }
      id = R.id.blur;
      BlurView blur = ViewFinder.findChildViewById(rootView, id);
      if (blur == null) {
        break missingId;
      }
      id = R.id.img_banner;
      ShapeableImageView imgBanner = ViewFinder.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }
      id = R.id.mimic;
      MimicView mimic = ViewFinder.findChildViewById(rootView, id);
      if (mimic == null) {
        break missingId;
      }
      // Because an inflated ViewStub removes itself from its parent, this lookup finds the stub
      // itself only if bind runs before the stub is inflated.
      id = R.id.child;
      ViewStub child = ViewFinder.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }
      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewFinder.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }
      id = R.id.btn_quit;
      AppCompatTextView btnQuit = ViewFinder.findChildViewById(rootView, id);
      if (btnQuit == null) {
        break missingId;
      }
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewFinder.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }
      id = R.id.ok_button;
      MaterialButton okButton = ViewFinder.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }
      id = R.id.text_message;
      AppCompatTextView textMessage = ViewFinder.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }
      id = R.id.container_message;
      LinearLayout containerMessage = ViewFinder.findChildViewById(rootView, id);
      if (containerMessage == null) {
        break missingId;
      }
      id = R.id.message_box_welcome;
      LinearLayout messageBoxWelcome = ViewFinder.findChildViewById(rootView, id);
      if (messageBoxWelcome == null) {
        break missingId;
      }
      // The FrameLayout cast runs only here, after all twelve children are found.
      return new FragmentTutorialScreenBinding((FrameLayout) rootView, btnMute, blur, imgBanner, mimic, child, btnContinue, btnQuit, btnOk, okButton, textMessage, containerMessage, messageBoxWelcome);
    }
    // Reached only by a break; getResourceName turns the failing id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
