/*
 * Binds the activity_main layout: inflate creates it with no parent, and bind resolves the content
 * ConstraintLayout and the ViewStub beneath the CoordinatorLayout root, throwing if either is
 * missing.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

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

    public static CoordinatorBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root unattached, so the
        // caller must add the binding's root to a window or parent itself.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    /**
     * Binds activity_main: a CoordinatorLayout root holding content_layout and stub_view.
     */
    public static CoordinatorBinding bind(View rootView) {
        int id;
        // id always holds the last id looked up, so breaking out of this block leaves it naming
        // the view that was not found; if content_layout is present but stub_view is not, the
        // message names stub_view.
        missingId: {
            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.stub_view;
            ViewStub stubView = ViewFinder.findChildViewById(rootView, id);
            if (stubView == null) {
                break missingId;
            }
            return new CoordinatorBinding((CoordinatorLayout) rootView, contentLayout, stubView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
