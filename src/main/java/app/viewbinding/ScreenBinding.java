/*
 * Gathers a screen's views into one binding: a ConstraintLayout root, a HamburgerWithCounter menu
 * button, a ServiceStatusBar, and nested bindings for two expandable rows, three date headers and
 * four time entries. There is no bind method, so each nested binding has to be built before the
 * constructor runs. The constructor stores all twelve arguments as given, and getRoot returns the
 * root layout.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar;

public final class ScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final HamburgerWithCounter btnMenu;

  @NonNull
  public final ServiceStatusBar cloudServiceToolbar;

  /**
   * Nested parts are held as bindings rather than views, so their children, such as
   * tc1Row.centreText, are reached through them, and each one's getRoot gives that block's own
   * root view.
   */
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
      @NonNull HamburgerWithCounter btnMenu, @NonNull ServiceStatusBar cloudServiceToolbar,
      @NonNull ExpandableRowBinding tc1Row, @NonNull DateHeaderBinding tc1Date1,
      @NonNull TimeBinding tc1Date1Time1, @NonNull TimeBinding tc1Date1Time2,
      @NonNull DateHeaderBinding tc1Date2, @NonNull TimeBinding tc1Date2Time1,
      @NonNull ExpandableRowBinding tc2Row, @NonNull DateHeaderBinding tc2Date1,
      @NonNull TimeBinding tc2Date1Time1) {
    this.root = root;
    this.btnMenu = btnMenu;
    this.cloudServiceToolbar = cloudServiceToolbar;
    this.tc1Row = tc1Row;
    this.tc1Date1 = tc1Date1;
    this.tc1Date1Time1 = tc1Date1Time1;
    this.tc1Date1Time2 = tc1Date1Time2;
    this.tc1Date2 = tc1Date2;
    this.tc1Date2Time1 = tc1Date2Time1;
    this.tc2Row = tc2Row;
    this.tc2Date1 = tc2Date1;
    this.tc2Date1Time1 = tc2Date1Time1;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }
}
