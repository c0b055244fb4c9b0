/*
 * Holds a MaterialToolbar that serves as the root of its layout; the constructor receives the
 * toolbar together with child views, and getRoot returns the toolbar.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    public final MaterialToolbar rootToolbar;

    public ToolbarBinding(MaterialToolbar rootToolbar, AppCompatTextView textSecondaryTitle, ProgressBar progressBar, AppCompatTextView textSecondaryTitleVisible) {
        this.rootToolbar = rootToolbar;
    }

    @Override
    public View getRoot() {
        return rootToolbar;
    }
}
