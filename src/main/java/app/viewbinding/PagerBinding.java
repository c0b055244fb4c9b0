/*
 * Binds a layout whose FrameLayout root holds a ViewPager2 under the pager id; bind throws with
 * the id's resource name when the pager is absent.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

public final class PagerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ViewPager2 pager;

    public PagerBinding(@NonNull FrameLayout root, @NonNull ViewPager2 pager) {
        this.root = root;
        this.pager = pager;
    }

    @Override
    @NonNull
    public final View getRoot() {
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
        // The root cast needs the bound view itself to be a FrameLayout; any other root type fails
        // with ClassCastException.
        return new PagerBinding((FrameLayout) rootView, pager);
    }
}
