/*
 * Turns the notice panel's layout into typed fields: inflate builds the tree, bind finds each
 * required child by id and casts it, and the constructor only stores the results. The fields carry
 * no nullness annotations, but bind never passes a null. Any change to the layout's ids or view
 * types must be made in both the id array and the cast list in bind, because the two match by
 * position.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

/**
 * Binding of layout_crawler_info_panel, the notice panel under the DVSA web view.
 */
public final class CrawlerInfoBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View btnContactUs;
    public final AppCompatImageView chevronWhat;
    public final AppCompatImageView chevronWhy;
    public final ConstraintLayout containerError15;
    public final ConstraintLayout containerWhat;
    public final ConstraintLayout containerWhy;
    public final NestedScrollView scrollView;
    /**
     * scrollChild and btnContactUs are kept as plain Views, so nothing here fixes their widget
     * class.
     */
    public final View scrollChild;
    public final AppCompatTextView textCaptcha;
    public final AppCompatTextView textImportantNote;
    public final AppCompatTextView textOfficialInstructions;
    public final AppCompatTextView textTitle;
    public final AppCompatTextView textWhat;
    public final AppCompatTextView textWhy;

    public CrawlerInfoBinding(ConstraintLayout root, View btnContactUs, AppCompatImageView chevronWhat,
            AppCompatImageView chevronWhy, ConstraintLayout containerError15, ConstraintLayout containerWhat,
            ConstraintLayout containerWhy, NestedScrollView scrollView, View scrollChild, AppCompatTextView textCaptcha,
            AppCompatTextView textImportantNote, AppCompatTextView textOfficialInstructions, AppCompatTextView textTitle,
            AppCompatTextView textWhat, AppCompatTextView textWhy) {
        this.root = root;
        this.btnContactUs = btnContactUs;
        this.chevronWhat = chevronWhat;
        this.chevronWhy = chevronWhy;
        this.containerError15 = containerError15;
        this.containerWhat = containerWhat;
        this.containerWhy = containerWhy;
        this.scrollView = scrollView;
        this.scrollChild = scrollChild;
        this.textCaptcha = textCaptcha;
        this.textImportantNote = textImportantNote;
        this.textOfficialInstructions = textOfficialInstructions;
        this.textTitle = textTitle;
        this.textWhat = textWhat;
        this.textWhy = textWhy;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Always inflates detached and adds the root afterwards. parent may be null only when
     * attachToParent is false; when a parent is given, it still supplies the root's layout params.
     */
    public static CrawlerInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_crawler_info_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after addView, so a missing child throws with the root already attached to
        // parent.
        return bind(root);
    }

    public static CrawlerInfoBinding bind(View rootView) {
        // Fourteen ids in constructor order. The casts below rely on these positions; for example,
        // index 6 is scroll_view and must be a NestedScrollView, and index 13 is text_why.
        int[] ids = {R.id.btn_contact_us, R.id.chevron_what, R.id.chevron_why, R.id.container_error15,
                R.id.container_what, R.id.container_why, R.id.scroll_view, R.id.scroll_child, R.id.text_captcha,
                R.id.text_important_note, R.id.text_official_instructions, R.id.text_title, R.id.text_what,
                R.id.text_why};
        View[] views = new View[ids.length];
        // Stops at the first absent id, and getResourceName turns that id into its full resource
        // name for the message.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root must itself be a ConstraintLayout. A child of the wrong class throws
        // ClassCastException here instead of the missing-view message.
        return new CrawlerInfoBinding((ConstraintLayout) rootView, views[0], (AppCompatImageView) views[1],
                (AppCompatImageView) views[2], (ConstraintLayout) views[3], (ConstraintLayout) views[4],
                (ConstraintLayout) views[5], (NestedScrollView) views[6], views[7], (AppCompatTextView) views[8],
                (AppCompatTextView) views[9], (AppCompatTextView) views[10], (AppCompatTextView) views[11],
                (AppCompatTextView) views[12], (AppCompatTextView) views[13]);
    }
}
