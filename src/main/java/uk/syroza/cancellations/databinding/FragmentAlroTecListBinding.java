/*
 * Binds the centre list screen: bind casts the root to ConstraintLayout and fetches four children
 * through required, which throws at the first absent id. Arguments are evaluated left to right, so
 * edit_test_centre is checked first, then progress, recycler and toolbar.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

/**
 * Binding for fragment_test_centres_list: the search field (edit_test_centre), the list and its
 * progress.
 */
public final class FragmentAlroTecListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Found by R.id.edit_test_centre in bind.
   */
  @NonNull
  public final AppCompatEditText editSysaTro;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final Toolbar toolbar;

  public FragmentAlroTecListBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatEditText editSysaTro, @NonNull ProgressBar progress,
      @NonNull RecyclerView recycler, @NonNull Toolbar toolbar) {
    this.root = root;
    this.editSysaTro = editSysaTro;
    this.progress = progress;
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAlroTecListBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
    // before any child is checked.
    return new FragmentAlroTecListBinding((ConstraintLayout) rootView,
        required(rootView, R.id.edit_test_centre), required(rootView, R.id.progress),
        required(rootView, R.id.recycler), required(rootView, R.id.toolbar));
  }

  // A missing view throws, naming its id, as soon as the layout is bound.
  private static <T extends View> T required(View rootView, int id) {
    // T is inferred from each constructor parameter, so a view of another type fails with
    // ClassCastException in bind rather than here.
    T view = ViewFinder.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
