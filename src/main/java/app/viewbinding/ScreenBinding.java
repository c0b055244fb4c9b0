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
  public final HamburgerWithCounter btnMenu;

  @NonNull
  public final ServiceStatusBar cloudServiceToolbar;

  @NonNull
  public final ExpandableRowBinding tc1Row;

  @NonNull
  public final DateHeaderBinding tc1Date1;

  @NonNull
  public final TimeBinding tc1Date1Time1;

  @NonNull
  public final TimeBinding tc1Date1Time2;

  @NonNull
  public final DateHeaderBinding tc1Date2;

  @NonNull
  public final TimeBinding tc1Date2Time1;

  @NonNull
  public final ExpandableRowBinding tc2Row;

  @NonNull
  public final DateHeaderBinding tc2Date1;

  @NonNull
  public final TimeBinding tc2Date1Time1;

  public ScreenBinding(@NonNull ConstraintLayout root,
      @NonNull HamburgerWithCounter hamburgerToggle, @NonNull ServiceStatusBar statusBar,
      @NonNull ExpandableRowBinding datesHeader, @NonNull DateHeaderBinding secondDateHeader,
      @NonNull TimeBinding timeCenter, @NonNull TimeBinding timeEnd,
      @NonNull DateHeaderBinding yesterdayDateHeader, @NonNull TimeBinding timeYesterday,
      @NonNull ExpandableRowBinding routesHeader, @NonNull DateHeaderBinding secondRouteHeader,
      @NonNull TimeBinding routeTimeOrigin) {
    this.root = root;
    this.btnMenu = hamburgerToggle;
    this.cloudServiceToolbar = statusBar;
    this.tc1Row = datesHeader;
    this.tc1Date1 = secondDateHeader;
    this.tc1Date1Time1 = timeCenter;
    this.tc1Date1Time2 = timeEnd;
    this.tc1Date2 = yesterdayDateHeader;
    this.tc1Date2Time1 = timeYesterday;
    this.tc2Row = routesHeader;
    this.tc2Date1 = secondRouteHeader;
    this.tc2Date1Time1 = routeTimeOrigin;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
