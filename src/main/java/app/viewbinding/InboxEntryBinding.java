/*
 * Holds the root and the three text views of one list row; unlike bindings with a bind method, it
 * does no lookups and no checks of its own.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one inbox entry (list_item_inbox_entry): date, message and title texts. InboxAdapter looks the
 * views up itself and builds it with the constructor.
 */
public final class InboxEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView dateText;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView titleText;

  public InboxEntryBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView dateText,
      @NonNull AppCompatTextView messageText, @NonNull AppCompatTextView titleText) {
    this.root = root;
    this.dateText = dateText;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
