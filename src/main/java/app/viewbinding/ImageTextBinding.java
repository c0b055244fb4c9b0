/*
 * Plain holder for a FrameLayout root with an image and a text view; the constructor's image
 * argument is stored in the icon field, and getRoot returns the FrameLayout.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class ImageTextBinding implements ViewBinding {
    public final FrameLayout root;
    public final AppCompatImageView icon;
    public final AppCompatTextView label;

    public ImageTextBinding(FrameLayout root, AppCompatImageView image, AppCompatTextView label) {
        this.root = root;
        icon = image;
        this.label = label;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
