/*
 * Plain holder for a FrameLayout root and the AppCompatImageView it contains, built directly
 * through its constructor; getRoot returns the FrameLayout.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class IconBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatImageView icon;

    public IconBinding(FrameLayout root, AppCompatImageView icon) {
        this.root = root;
        this.icon = icon;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
