/*
 * Holds typed references to every child of the fragment_dialog_paywall layout, built either from a
 * LayoutInflater through inflate or from an existing root through bind. inflate creates the tree
 * and then delegates to bind, which looks up each of the twenty-nine children in a fixed order and
 * passes them all, with the root cast to FrameLayout, to the constructor. A single int tracks the
 * id currently being searched, so when any lookup returns null the code leaves a labeled block and
 * throws a NullPointerException naming that id. The fields carry no nullability annotations, but
 * bind never passes null to them.
 */
package uk.syroza.cancellations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

/**
 * Binding for fragment_dialog_paywall: the features with their free and premium marks, the two
 * upgrade buttons with their progress, the weekly price text, restore, privacy, terms and close.
 */
public final class FragmentDialogPaywallBinding implements ViewBinding {
    /**
     * The layout's root. bind casts it to FrameLayout only after every child lookup has succeeded,
     * so a root of another class fails with ClassCastException at that point.
     */
    public final FrameLayout root;
    /**
     * The close, privacy, restore and terms controls are kept as plain View, so only View-level
     * calls such as click listeners and visibility are available without a cast.
     */
    public final View btnClose;
    public final View btnPrivacyPolicy;
    public final View btnRestore;
    public final View btnTermsOfUse;
    /**
     * The two upgrade buttons are typed MaterialButton, which gives callers the button API that
     * the plain View controls above lack.
     */
    public final MaterialButton btnUpgrade;
    public final MaterialButton btnUpgradeToPremium;
    public final ImageView imgBg;
    /**
     * Each of the six features has a Free and a Pro image. They are numbered 1 to 6 like the
     * textFeature fields, so feature n is spread over imgFeatureNFree, imgFeatureNPro and
     * textFeatureN.
     */
    public final ImageView imgFeature1Free;
    public final ImageView imgFeature1Pro;
    public final ImageView imgFeature2Free;
    public final ImageView imgFeature2Pro;
    public final ImageView imgFeature3Free;
    public final ImageView imgFeature3Pro;
    public final ImageView imgFeature4Free;
    public final ImageView imgFeature4Pro;
    public final ImageView imgFeature5Free;
    public final ImageView imgFeature5Pro;
    public final ImageView imgFeature6Free;
    public final ImageView imgFeature6Pro;
    public final ImageView imgTitle;
    /**
     * Both progress bars are required children, and bind fails if either is absent.
     */
    public final ProgressBar progress1;
    public final ProgressBar progress2;
    public final TextView textFeature1;
    public final TextView textFeature2;
    public final TextView textFeature3;
    public final TextView textFeature4;
    public final TextView textFeature5;
    public final TextView textFeature6;
    public final TextView textUpgradeToPremiumWeekly;

    /**
     * Assigns each argument to the field of the same name without checks; bind is the path that
     * guarantees every argument is non-null.
     */
    public FragmentDialogPaywallBinding(
            FrameLayout root,
            View btnClose,
            View btnPrivacyPolicy,
            View btnRestore,
            View btnTermsOfUse,
            MaterialButton btnUpgrade,
            MaterialButton btnUpgradeToPremium,
            ImageView imgBg,
            ImageView imgFeature1Free,
            ImageView imgFeature1Pro,
            ImageView imgFeature2Free,
            ImageView imgFeature2Pro,
            ImageView imgFeature3Free,
            ImageView imgFeature3Pro,
            ImageView imgFeature4Free,
            ImageView imgFeature4Pro,
            ImageView imgFeature5Free,
            ImageView imgFeature5Pro,
            ImageView imgFeature6Free,
            ImageView imgFeature6Pro,
            ImageView imgTitle,
            ProgressBar progress1,
            ProgressBar progress2,
            TextView textFeature1,
            TextView textFeature2,
            TextView textFeature3,
            TextView textFeature4,
            TextView textFeature5,
            TextView textFeature6,
            TextView textUpgradeToPremiumWeekly) {
        this.root = root;
        this.btnClose = btnClose;
        this.btnPrivacyPolicy = btnPrivacyPolicy;
        this.btnRestore = btnRestore;
        this.btnTermsOfUse = btnTermsOfUse;
        this.btnUpgrade = btnUpgrade;
        this.btnUpgradeToPremium = btnUpgradeToPremium;
        this.imgBg = imgBg;
        this.imgFeature1Free = imgFeature1Free;
        this.imgFeature1Pro = imgFeature1Pro;
        this.imgFeature2Free = imgFeature2Free;
        this.imgFeature2Pro = imgFeature2Pro;
        this.imgFeature3Free = imgFeature3Free;
        this.imgFeature3Pro = imgFeature3Pro;
        this.imgFeature4Free = imgFeature4Free;
        this.imgFeature4Pro = imgFeature4Pro;
        this.imgFeature5Free = imgFeature5Free;
        this.imgFeature5Pro = imgFeature5Pro;
        this.imgFeature6Free = imgFeature6Free;
        this.imgFeature6Pro = imgFeature6Pro;
        this.imgTitle = imgTitle;
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.textFeature1 = textFeature1;
        this.textFeature2 = textFeature2;
        this.textFeature3 = textFeature3;
        this.textFeature4 = textFeature4;
        this.textFeature5 = textFeature5;
        this.textFeature6 = textFeature6;
        this.textUpgradeToPremiumWeekly = textUpgradeToPremiumWeekly;
    }

    /**
     * Returns the FrameLayout passed as root, typed as View to satisfy ViewBinding.
     */
    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Inflates with the parent supplied but with attachToRoot false, so LayoutInflater can build
     * the root's layout params from parent without adding it; the root is then added by hand only
     * when asked. parent must be non-null when attachToParent is true, since addView is called on
     * it. Binding runs after attaching, so a missing child throws while the root is already in the
     * parent.
     */
    public static FragmentDialogPaywallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_dialog_paywall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDialogPaywallBinding bind(View rootView) {
        // Holds the id of the lookup in progress. It is written before each search, so after a
        // break it names exactly the child that came back null.
        int id;
        // Every null lookup breaks out of this labeled block to the throw below. Reaching the end
        // of the block means all children were found, and the method returns from inside it.
        missingId: {
            // Lookups run in the same order as the constructor parameters. For example, if
            // btn_close is found but btn_privacy_policy is not, id holds R.id.btn_privacy_policy
            // at the break, the exception names that view, and later children are never searched.
            id = R.id.btn_close;
            View btnClose = ViewFinder.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.btn_privacy_policy;
            View btnPrivacyPolicy = ViewFinder.findChildViewById(rootView, id);
            if (btnPrivacyPolicy == null) {
                break missingId;
            }
            id = R.id.btn_restore;
            View btnRestore = ViewFinder.findChildViewById(rootView, id);
            if (btnRestore == null) {
                break missingId;
            }
            id = R.id.btn_terms_of_use;
            View btnTermsOfUse = ViewFinder.findChildViewById(rootView, id);
            if (btnTermsOfUse == null) {
                break missingId;
            }
            id = R.id.btn_upgrade;
            MaterialButton btnUpgrade = ViewFinder.findChildViewById(rootView, id);
            if (btnUpgrade == null) {
                break missingId;
            }
            id = R.id.btn_upgrade_to_premium;
            MaterialButton btnUpgradeToPremium = ViewFinder.findChildViewById(rootView, id);
            if (btnUpgradeToPremium == null) {
                break missingId;
            }
            id = R.id.img_bg;
            ImageView imgBg = ViewFinder.findChildViewById(rootView, id);
            if (imgBg == null) {
                break missingId;
            }
            // From here the six Free/Pro image pairs are resolved feature by feature, Free before
            // Pro, so a layout missing both marks of feature 2 reports img_feature2_free.
            id = R.id.img_feature1_free;
            ImageView imgFeature1Free = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature1Free == null) {
                break missingId;
            }
            id = R.id.img_feature1_pro;
            ImageView imgFeature1Pro = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature1Pro == null) {
                break missingId;
            }
            id = R.id.img_feature2_free;
            ImageView imgFeature2Free = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature2Free == null) {
                break missingId;
            }
            id = R.id.img_feature2_pro;
            ImageView imgFeature2Pro = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature2Pro == null) {
                break missingId;
            }
            id = R.id.img_feature3_free;
            ImageView imgFeature3Free = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature3Free == null) {
                break missingId;
            }
            id = R.id.img_feature3_pro;
            ImageView imgFeature3Pro = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature3Pro == null) {
                break missingId;
            }
            id = R.id.img_feature4_free;
            ImageView imgFeature4Free = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature4Free == null) {
                break missingId;
            }
            id = R.id.img_feature4_pro;
            ImageView imgFeature4Pro = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature4Pro == null) {
                break missingId;
            }
            id = R.id.img_feature5_free;
            ImageView imgFeature5Free = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature5Free == null) {
                break missingId;
            }
            id = R.id.img_feature5_pro;
            ImageView imgFeature5Pro = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature5Pro == null) {
                break missingId;
            }
            id = R.id.img_feature6_free;
            ImageView imgFeature6Free = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature6Free == null) {
                break missingId;
            }
            id = R.id.img_feature6_pro;
            ImageView imgFeature6Pro = ViewFinder.findChildViewById(rootView, id);
            if (imgFeature6Pro == null) {
                break missingId;
            }
            id = R.id.img_title;
            ImageView imgTitle = ViewFinder.findChildViewById(rootView, id);
            if (imgTitle == null) {
                break missingId;
            }
            id = R.id.progress1;
            ProgressBar progress1 = ViewFinder.findChildViewById(rootView, id);
            if (progress1 == null) {
                break missingId;
            }
            id = R.id.progress2;
            ProgressBar progress2 = ViewFinder.findChildViewById(rootView, id);
            if (progress2 == null) {
                break missingId;
            }
            // The six feature texts come after all the images, so a layout missing both an image
            // and a text reports the image.
            id = R.id.text_feature1;
            TextView textFeature1 = ViewFinder.findChildViewById(rootView, id);
            if (textFeature1 == null) {
                break missingId;
            }
            id = R.id.text_feature2;
            TextView textFeature2 = ViewFinder.findChildViewById(rootView, id);
            if (textFeature2 == null) {
                break missingId;
            }
            id = R.id.text_feature3;
            TextView textFeature3 = ViewFinder.findChildViewById(rootView, id);
            if (textFeature3 == null) {
                break missingId;
            }
            id = R.id.text_feature4;
            TextView textFeature4 = ViewFinder.findChildViewById(rootView, id);
            if (textFeature4 == null) {
                break missingId;
            }
            id = R.id.text_feature5;
            TextView textFeature5 = ViewFinder.findChildViewById(rootView, id);
            if (textFeature5 == null) {
                break missingId;
            }
            id = R.id.text_feature6;
            TextView textFeature6 = ViewFinder.findChildViewById(rootView, id);
            if (textFeature6 == null) {
                break missingId;
            }
            // Last lookup; only when it succeeds does control reach the constructor call.
            id = R.id.text_upgrade_to_premium_weekly;
            TextView textUpgradeToPremiumWeekly = ViewFinder.findChildViewById(rootView, id);
            if (textUpgradeToPremiumWeekly == null) {
                break missingId;
            }
            // The root is cast to FrameLayout only here, after every child lookup has succeeded,
            // so a wrong root class surfaces as ClassCastException rather than as a missing-view
            // error.
            return new FragmentDialogPaywallBinding((FrameLayout) rootView, btnClose, btnPrivacyPolicy, btnRestore, btnTermsOfUse, btnUpgrade, btnUpgradeToPremium, imgBg, imgFeature1Free, imgFeature1Pro, imgFeature2Free, imgFeature2Pro, imgFeature3Free, imgFeature3Pro, imgFeature4Free, imgFeature4Pro, imgFeature5Free, imgFeature5Pro, imgFeature6Free, imgFeature6Pro, imgTitle, progress1, progress2, textFeature1, textFeature2, textFeature3, textFeature4, textFeature5, textFeature6, textUpgradeToPremiumWeekly);
        }
        // Reached only through a break, with id set to the failing lookup. getResourceName turns
        // it into the full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
