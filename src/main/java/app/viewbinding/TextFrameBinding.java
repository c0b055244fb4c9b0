/*
 * Binds a frame holding one counter text: bind finds text_counter under the given view and throws
 * a NullPointerException naming that id if it is absent. Otherwise it wraps the root, cast to
 * FrameLayout, with the text view.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;

/**
 * FrameLayout root with a plain TextView.
 */
public final class TextFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView textView;

  public TextFrameBinding(@NonNull FrameLayout root, @NonNull TextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * Binds widget_hamburger_with_counter: a frame holding text_counter.
   */
  @NonNull
  public static TextFrameBinding bind(@NonNull View rootView) {
    int id = R.id.text_counter;
    // Unlike the other lookups this one has no cast; the result is assigned straight to TextView.
    TextView textView = ViewFinder.findChildViewById(rootView, id);
    if (textView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TextFrameBinding((FrameLayout) rootView, textView);
  }
}
