/*
 * Holds typed references to a layout whose FrameLayout root contains the account button. bind
 * looks the button up beneath a given view and fails fast with the id's resource name when it is
 * absent.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;

import uk.syroza.cancellations.R;

import app.support.ViewFinder;
import androidx.viewbinding.ViewBinding;

public final class AccountButtonBinding implements ViewBinding {
    public final FrameLayout root;
    public final MaterialButton goToAccountButton;

    public AccountButtonBinding(FrameLayout root, MaterialButton goToAccountButton) {
        this.root = root;
        this.goToAccountButton= goToAccountButton;
    }

    public static AccountButtonBinding bind(View view) {
        // The result is cast to MaterialButton before the null check, so a view with this id but
        // another class fails with ClassCastException instead of the missing-view message.
        MaterialButton goToAccountButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.btn_go_to_account);
        if (goToAccountButton == null) {
            String resourcesName = view.getResources().getResourceName(R.id.btn_go_to_account);
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(resourcesName)
            );
        }
        // The passed view itself becomes the root, so bind expects it to be the FrameLayout at the
        // top of this layout.
        return new AccountButtonBinding((FrameLayout) view, goToAccountButton);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
