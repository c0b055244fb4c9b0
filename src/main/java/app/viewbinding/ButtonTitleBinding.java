/*
 * Plain holder for a FrameLayout root, a MaterialButton and a text view; the constructor's third
 * argument is stored as title, and getRoot returns the FrameLayout.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonTitleBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton button;
    public final AppCompatTextView title;

    public ButtonTitleBinding(FrameLayout root, MaterialButton button, AppCompatTextView titleOnboarding) {
        this.root = root;
        this.button = button;
        this.title = titleOnboarding;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
