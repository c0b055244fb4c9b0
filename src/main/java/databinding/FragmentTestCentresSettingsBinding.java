/*
 * Binds one settings screen's save button, centre list, three TimeRange widgets and status toolbar
 * to typed fields. bind casts the root, then resolves each view through required, which either
 * returns the view or throws; the constructor only stores them. getRoot returns the root bind was
 * given.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar;
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget.TimeRange;

/**
 * Binding for fragment_test_centres_settings: the chosen centres, the three times of day and save.
 */
public final class FragmentTestCentresSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton btnSaveSettings;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TimeRange timeRangeAfternoon;

  @NonNull
  public final TimeRange timeRangeEarly;

  @NonNull
  public final TimeRange timeRangeMorning;

  @NonNull
  public final ServiceStatusToolbar toolbar;

  public FragmentTestCentresSettingsBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialButton btnSaveSettings, @NonNull RecyclerView recycler,
      @NonNull TimeRange timeRangeAfternoon, @NonNull TimeRange timeRangeEarly,
      @NonNull TimeRange timeRangeMorning, @NonNull ServiceStatusToolbar toolbar) {
    this.root = root;
    this.btnSaveSettings = btnSaveSettings;
    this.recycler = recycler;
    this.timeRangeAfternoon = timeRangeAfternoon;
    this.timeRangeEarly = timeRangeEarly;
    this.timeRangeMorning = timeRangeMorning;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return root;
  }

  /**
   * The root is cast first, so a root that is not a ConstraintLayout throws ClassCastException
   * before any lookup. Java evaluates the arguments left to right, so with both recycler and
   * toolbar missing the message names recycler.
   */
  @NonNull
  public static FragmentTestCentresSettingsBinding bind(@NonNull View rootView) {
    return new FragmentTestCentresSettingsBinding((ConstraintLayout) rootView,
        required(rootView, R.id.btn_save_settings), required(rootView, R.id.recycler),
        required(rootView, R.id.time_range_afternoon), required(rootView, R.id.time_range_early),
        required(rootView, R.id.time_range_morning), required(rootView, R.id.toolbar));
  }

  // A missing view throws, naming its id, as soon as the layout is bound.
  private static <T extends View> T required(View rootView, int id) {
    // T is inferred from the constructor parameter, and the cast to it happens at the call site: a
    // view with the right id but another class fails there with ClassCastException, not here.
    T view = ViewFinder.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
