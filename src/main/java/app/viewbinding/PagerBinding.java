package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

/**
 * Binding whose root frame layout hosts a single ViewPager2.
 */
public final class PagerBinding implements ViewBinding {
    public final FrameLayout root;
    public final ViewPager2 pager;

    public PagerBinding(FrameLayout root, ViewPager2 pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Binds fragment_tutorial_host: its pager.
     */
    public static PagerBinding bind(View rootView) {
        ViewPager2 pager = ViewFinder.findChildViewById(rootView, R.id.pager);
        if (pager == null) {
            String missingId = rootView.getResources().getResourceName(R.id.pager);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new PagerBinding((FrameLayout) rootView, pager);
    }
}
