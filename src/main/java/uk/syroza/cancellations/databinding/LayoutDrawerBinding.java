/*
 * Binds the drawer panel layout into typed fields: the menu control, a license text, seven menu
 * entries and a version text. The root is kept as a plain View with no cast, so this binding
 * accepts any container class as the panel's root, and FragmentMainBinding builds it from the view
 * it finds under R.id.drawer. All lookups share one id variable that is set before each search, so
 * any null breaks out of the labeled block and the exception names the view that was not found.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter;

public final class LayoutDrawerBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final HamburgerWithCounter btnMenu;

  @NonNull
  public final AppCompatTextView textLicenseReference;

  /**
   * The seven entries are plain Views, which is enough for click handling and visibility without a
   * cast.
   */
  @NonNull
  public final View btnSupport;

  @NonNull
  public final View btnInbox;

  @NonNull
  public final View btnTos;

  @NonNull
  public final View btnFaq;

  @NonNull
  public final View btnPrivacyPolicy;

  @NonNull
  public final View btnShare;

  @NonNull
  public final View btnLogout;

  @NonNull
  public final AppCompatTextView textVersion;

  public LayoutDrawerBinding(@NonNull View root, @NonNull HamburgerWithCounter btnMenu,
      @NonNull AppCompatTextView textLicenseReference, @NonNull View btnSupport, @NonNull View btnInbox,
      @NonNull View btnTos, @NonNull View btnFaq, @NonNull View btnPrivacyPolicy, @NonNull View btnShare,
      @NonNull View btnLogout, @NonNull AppCompatTextView textVersion) {
    this.root = root;
    this.btnMenu = btnMenu;
    this.textLicenseReference = textLicenseReference;
    this.btnSupport = btnSupport;
    this.btnInbox = btnInbox;
    this.btnTos = btnTos;
    this.btnFaq = btnFaq;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnShare = btnShare;
    this.btnLogout = btnLogout;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Binds layout_drawer, the drawer's menu entries.
   */
  @NonNull
  public static LayoutDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_menu;
      HamburgerWithCounter btnMenu = ViewFinder.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }
      id = R.id.text_license_reference;
      AppCompatTextView textLicenseReference = ViewFinder.findChildViewById(rootView, id);
      if (textLicenseReference == null) {
        break missingId;
      }
      // The position of each id here must match the constructor argument it feeds. entries[0]
      // becomes btnSupport and entries[6] becomes btnLogout, so reordering this array without the
      // call below swaps fields.
      int[] entryIds = {R.id.btn_support, R.id.btn_inbox, R.id.btn_tos, R.id.btn_faq, R.id.btn_privacy_policy,
          R.id.btn_share, R.id.btn_logout};
      View[] entries = new View[entryIds.length];
      for (int i = 0; i < entryIds.length; i++) {
        id = entryIds[i];
        // A break from inside the for loop exits the whole labeled block, not just the loop. If
        // btn_faq is missing, the loop stops at i = 3 with id equal to R.id.btn_faq, and the later
        // entries and text_version are never searched.
        entries[i] = ViewFinder.findChildViewById(rootView, id);
        if (entries[i] == null) {
          break missingId;
        }
      }
      id = R.id.text_version;
      AppCompatTextView textVersion = ViewFinder.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }
      // rootView is passed uncast, so no ClassCastException can arise from the root here.
      return new LayoutDrawerBinding(rootView, btnMenu, textLicenseReference, entries[0], entries[1], entries[2],
          entries[3], entries[4], entries[5], entries[6], textVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
