/*
 * Plain holder pairing a FrameLayout root with the MaterialButton inside it; it has no bind
 * method, so callers build it through the constructor from views they already have.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton button;

    public ButtonBinding(FrameLayout root, MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
