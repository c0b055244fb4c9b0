/*
 * Holds a settings mock's views in final fields that the constructor sets once. There is no bind
 * or inflate here, so whoever finds the views must pass each one, non-null and in parameter order.
 * getRoot returns the ConstraintLayout as the View that ViewBinding asks for.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar;
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget.TimeRange;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of fragment_test_centres_settings_tutorial, the test-centre screen's mock;
 * AlroTecTutorialFragment looks the views up.
 */
public final class AlroTecBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout containerAlroTec;

  @NonNull
  public final LinearLayout containerTimeRanges;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The three TimeRange fields and parameters run afternoon, early, morning, which is alphabetical
   * rather than time-of-day order, so callers must follow that order.
   */
  @NonNull
  public final TimeRange timeRangeAfternoon;

  @NonNull
  public final TimeRange timeRangeEarly;

  @NonNull
  public final TimeRange timeRangeMorning;

  @NonNull
  public final ServiceStatusToolbar toolbar;

  /**
   * Neighbouring parameters share types (two LinearLayouts, three TimeRanges), so swapped
   * arguments still compile and bind the wrong view.
   */
  public AlroTecBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout containerAlroTec,
      @NonNull LinearLayout containerTimeRanges,
      @NonNull RecyclerView recycler,
      @NonNull TimeRange timeRangeAfternoon,
      @NonNull TimeRange timeRangeEarly,
      @NonNull TimeRange timeRangeMorning,
      @NonNull ServiceStatusToolbar toolbar) {
    this.root = root;
    this.containerAlroTec = containerAlroTec;
    this.containerTimeRanges = containerTimeRanges;
    this.recycler = recycler;
    this.timeRangeAfternoon = timeRangeAfternoon;
    this.timeRangeEarly = timeRangeEarly;
    this.timeRangeMorning = timeRangeMorning;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
