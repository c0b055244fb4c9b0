package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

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
}
