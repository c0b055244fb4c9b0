package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar;

/**
 * Binding that exposes the ConstraintLayout root and the ServiceStatusBar. There is no bind
 * method, so every view and nested binding comes from the constructor's caller.
 */
public final class ScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ServiceStatusBar statusBar;

  public ScreenBinding(@NonNull ConstraintLayout root,
      @NonNull HamburgerWithCounter hamburgerToggle, @NonNull ServiceStatusBar statusBar,
      @NonNull ExpandableRowBinding datesHeader, @NonNull DateHeaderBinding secondDateHeader,
      @NonNull TimeBinding timeCenter, @NonNull TimeBinding timeEnd,
      @NonNull DateHeaderBinding yesterdayDateHeader, @NonNull TimeBinding timeYesterday,
      @NonNull ExpandableRowBinding routesHeader, @NonNull DateHeaderBinding secondRouteHeader,
      @NonNull TimeBinding routeTimeOrigin) {
    this.root = root;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
