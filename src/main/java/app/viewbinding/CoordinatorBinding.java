package app.viewbinding;

import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import binding.ViewBinding;

/**
 * Binding for a coordinator root; the root1 argument is stored as contentLayout, next to the view
 * stub.
 */
public final class CoordinatorBinding implements ViewBinding{
    public final CoordinatorLayout root;
    public final ConstraintLayout contentLayout;
    public final ViewStub stubView;

    public CoordinatorBinding(CoordinatorLayout root, ConstraintLayout root1, ViewStub stubView) {
        this.root = root;
        contentLayout = root1;
        this.stubView = stubView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
