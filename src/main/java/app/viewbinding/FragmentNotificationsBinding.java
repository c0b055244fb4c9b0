/*
 * bind looks up each required child in turn inside a labelled block. The last one, an included
 * overlay, is found as a plain View and wrapped by AccountButtonBinding.bind, and then the
 * constructor stores all of them.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.main.tabs.notifications.widget.ProgressIndicator;

/**
 * Binding of fragment_notifications: the toolbar with its refresh button, the offers list, the
 * progress indicator and the go-to-account overlay, all required.
 */
public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatImageView btnRefresh;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * A nested binding rather than a view, so the overlay's children are reached through its
   * members.
   */
  @NonNull
  public final AccountButtonBinding overlayGoToAccount;

  public FragmentNotificationsBinding(@NonNull LinearLayout root, @NonNull MaterialToolbar toolbar,
      @NonNull AppCompatImageView btnRefresh, @NonNull RecyclerView recycler,
      @NonNull ProgressIndicator progressIndicator, @NonNull AccountButtonBinding overlayGoToAccount) {
    this.root = root;
    this.toolbar = toolbar;
    this.btnRefresh = btnRefresh;
    this.recycler = recycler;
    this.progressIndicator = progressIndicator;
    this.overlayGoToAccount = overlayGoToAccount;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // id holds the lookup under way, so after any break the message names the child that was
    // absent.
    int id;
    missingId: {
      id = R.id.toolbar;
      // The target type is inferred from the assignment, so a child of another class throws
      // ClassCastException here rather than giving the missing-view message.
      MaterialToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      AppCompatImageView btnRefresh = ViewFinder.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressIndicator progressIndicator = ViewFinder.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.overlay_go_to_account;
      // Only the overlay's presence is checked here. Any exception from AccountButtonBinding.bind
      // passes through unchanged, since this method catches nothing.
      View overlayGoToAccount = ViewFinder.findChildViewById(rootView, id);
      if (overlayGoToAccount == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a LinearLayout, and the
      // overlay is bound last.
      return new FragmentNotificationsBinding((LinearLayout) rootView, toolbar, btnRefresh, recycler,
          progressIndicator, AccountButtonBinding.bind(overlayGoToAccount));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
