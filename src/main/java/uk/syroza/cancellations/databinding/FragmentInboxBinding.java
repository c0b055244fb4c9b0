/*
 * Binds fragment_inbox's root ConstraintLayout and its four required children into typed final
 * fields, reached through bind or, when the views are already in hand, through the constructor.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

/**
 * Binding for fragment_inbox: toolbar, message list, progress view and empty state, all required.
 */
public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View containerEmpty;

  @NonNull
  public final View progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores the references, so callers using this directly bypass the missing-view checks in
   * bind.
   */
  public FragmentInboxBinding(@NonNull ConstraintLayout root, @NonNull View containerEmpty,
      @NonNull View progress, @NonNull RecyclerView recycler, @NonNull Toolbar toolbar) {
    this.root = root;
    this.containerEmpty = containerEmpty;
    this.progress = progress;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Looks up the four children in order; the first one missing is named in a thrown NullPointerException.
   */
  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    // Set before each search, so that once a lookup returns null the break leaves it naming the
    // failed view. If both recycler and toolbar are missing, recycler is reported because it is
    // searched first.
    int id;
    missingId: {
      id = R.id.container_empty;
      View containerEmpty = ViewFinder.findChildViewById(rootView, id);
      if (containerEmpty == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      // The explicit cast is checked at runtime, so a view under this id that is not a
      // RecyclerView throws ClassCastException instead of reaching the null check.
      RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found.
      return new FragmentInboxBinding((ConstraintLayout) rootView, containerEmpty, progress, recycler,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
