package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Binding of a FrameLayout root and its ViewPager2; it has no bind method, only the constructor.
 */
public final class PagerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ViewPager2 pager;

  public PagerBinding2(@NonNull FrameLayout root, @NonNull ViewPager2 pager) {
    this.root = root;
    this.pager = pager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
