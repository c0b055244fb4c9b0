/*
 * Binds the main screen layout, whose root is a ConstraintLayout, to typed fields. bind walks a
 * fixed sequence of ids, looking each view up beneath the root. For the tc_ ids it wraps the found
 * view in a nested binding by calling ExpandableRowBinding, DateHeaderBinding or TimeBinding bind.
 * The first id that cannot be found ends the walk, and its resource name goes into a
 * NullPointerException. Only some of the views looked up are handed to the constructor, but every
 * id in the sequence must resolve for bind to succeed.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter;
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar;

import app.support.ViewFinder;
import androidx.viewbinding.ViewBinding;

public final class MainScreenBinding implements ViewBinding {
  /**
   * The layout's root; getRoot returns it, and bind obtains it by casting the view it was given.
   */
  public final ConstraintLayout rootView;

  public final View anchor;

  public final BottomNavigationView bottomNavigationView;

  public final HamburgerWithCounter btnMenu;

  public final ServiceStatusBar cloudServiceToolbar;

  public final LinearLayout containerAvailableDates;

  public final LinearLayoutCompat containerHeader;

  /**
   * Each nested binding wraps the child view found under the matching tc_ id and is created in
   * bind through that type's own bind method.
   */
  public final ExpandableRowBinding tc1;

  public final DateHeaderBinding tc1Date1;

  public final TimeBinding tc1Date1Time1;

  public final TimeBinding tc1Date1Time2;

  public final DateHeaderBinding tc1Date2;

  public final TimeBinding tc1Date2Time1;

  public final ExpandableRowBinding tc2;

  public final DateHeaderBinding tc2Date1;

  public final TimeBinding tc2Date1Time1;

  /**
   * Stores the given views and nested bindings without any checks; bind performs the id checks
   * before it calls this constructor.
   */
  public MainScreenBinding(ConstraintLayout rootView, View anchor,
      BottomNavigationView bottomNavigationView, HamburgerWithCounter btnMenu,
      ServiceStatusBar cloudServiceToolbar,
      LinearLayout containerAvailableDates,
      LinearLayoutCompat containerHeader, ExpandableRowBinding tc1,
      DateHeaderBinding tc1Date1, TimeBinding tc1Date1Time1,
      TimeBinding tc1Date1Time2, DateHeaderBinding tc1Date2,
      TimeBinding tc1Date2Time1, ExpandableRowBinding tc2,
      DateHeaderBinding tc2Date1, TimeBinding tc2Date1Time1) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.bottomNavigationView = bottomNavigationView;
    this.btnMenu = btnMenu;
    this.cloudServiceToolbar = cloudServiceToolbar;
    this.containerAvailableDates = containerAvailableDates;
    this.containerHeader = containerHeader;
    this.tc1 = tc1;
    this.tc1Date1 = tc1Date1;
    this.tc1Date1Time1 = tc1Date1Time1;
    this.tc1Date1Time2 = tc1Date1Time2;
    this.tc1Date2 = tc1Date2;
    this.tc1Date2Time1 = tc1Date2Time1;
    this.tc2 = tc2;
    this.tc2Date1 = tc2Date1;
    this.tc2Date1Time1 = tc2Date1Time1;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Nothing partial is returned: either every id resolves and a full binding comes back, or the
   * walk stops at the first missing id and throws.
   */
  public static MainScreenBinding bind(View rootView) {
    // id is reassigned before each lookup, so when a break leaves the labelled block it still
    // holds the id that failed. For example, if anchor and bottom_navigation_view are found but
    // btn_menu is not, the exception names btn_menu.
    int id;
    missingId: {
      id = R.id.anchor;
      // anchor is kept as a plain View, so no cast is applied and any view type with this id is
      // accepted.
      View anchor = ViewFinder.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view;
      // Each typed lookup is cast before its null check, so a view with the right id but another
      // class ends bind with ClassCastException rather than the missing-view message.
      BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewFinder.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.btn_menu;
      HamburgerWithCounter btnMenu = (HamburgerWithCounter) ViewFinder.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btn_refresh_crawler;
      AppCompatImageView btnRefreshCrawler = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (btnRefreshCrawler == null) {
        break missingId;
      }

      id = R.id.cloud_service_toolbar;
      ServiceStatusBar cloudServiceToolbar = (ServiceStatusBar) ViewFinder.findChildViewById(rootView, id);
      if (cloudServiceToolbar == null) {
        break missingId;
      }

      id = R.id.container_available_dates;
      LinearLayout containerAvailableDates = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (containerAvailableDates == null) {
        break missingId;
      }

      id = R.id.container_booking_centre;
      LinearLayoutCompat containerBookingCentre = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id);
      if (containerBookingCentre == null) {
        break missingId;
      }

      id = R.id.container_booking_date;
      LinearLayoutCompat containerBookingDate = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id);
      if (containerBookingDate == null) {
        break missingId;
      }

      id = R.id.container_header;
      LinearLayoutCompat containerHeader = (LinearLayoutCompat) ViewFinder.findChildViewById(rootView, id);
      if (containerHeader == null) {
        break missingId;
      }

      id = R.id.pusher;
      View pusher = ViewFinder.findChildViewById(rootView, id);
      if (pusher == null) {
        break missingId;
      }

      id = R.id.tc_1;
      // The tc_ rows are fetched as plain Views and only then wrapped, so the presence check
      // happens here, before the nested bind is called.
      View tc1 = ViewFinder.findChildViewById(rootView, id);
      if (tc1 == null) {
        break missingId;
      }
      // Wrapping happens right after each lookup, so a nested binding is built before later ids
      // are checked; if a later id is missing, it is discarded along with the rest.
      ExpandableRowBinding binding_tc1 = ExpandableRowBinding.bind(tc1);

      id = R.id.tc_1_date_1;
      View tc1Date1 = ViewFinder.findChildViewById(rootView, id);
      if (tc1Date1 == null) {
        break missingId;
      }
      DateHeaderBinding binding_tc1Date1 = DateHeaderBinding.bind(tc1Date1);

      id = R.id.tc_1_date_1_time_1;
      View tc1Date1Time1 = ViewFinder.findChildViewById(rootView, id);
      if (tc1Date1Time1 == null) {
        break missingId;
      }
      TimeBinding binding_tc1Date1Time1 = TimeBinding.bind(tc1Date1Time1);

      id = R.id.tc_1_date_1_time_2;
      View tc1Date1Time2 = ViewFinder.findChildViewById(rootView, id);
      if (tc1Date1Time2 == null) {
        break missingId;
      }
      TimeBinding binding_tc1Date1Time2 = TimeBinding.bind(tc1Date1Time2);

      id = R.id.tc_1_date_2;
      View tc1Date2 = ViewFinder.findChildViewById(rootView, id);
      if (tc1Date2 == null) {
        break missingId;
      }
      DateHeaderBinding binding_tc1Date2 = DateHeaderBinding.bind(tc1Date2);

      id = R.id.tc_1_date_2_time_1;
      View tc1Date2Time1 = ViewFinder.findChildViewById(rootView, id);
      if (tc1Date2Time1 == null) {
        break missingId;
      }
      TimeBinding binding_tc1Date2Time1 = TimeBinding.bind(tc1Date2Time1);

      id = R.id.tc_2;
      View tc2 = ViewFinder.findChildViewById(rootView, id);
      if (tc2 == null) {
        break missingId;
      }
      ExpandableRowBinding binding_tc2 = ExpandableRowBinding.bind(tc2);

      id = R.id.tc_2_date_1;
      View tc2Date1 = ViewFinder.findChildViewById(rootView, id);
      if (tc2Date1 == null) {
        break missingId;
      }
      DateHeaderBinding binding_tc2Date1 = DateHeaderBinding.bind(tc2Date1);

      id = R.id.tc_2_date_1_time_1;
      View tc2Date1Time1 = ViewFinder.findChildViewById(rootView, id);
      if (tc2Date1Time1 == null) {
        break missingId;
      }
      TimeBinding binding_tc2Date1Time1 = TimeBinding.bind(tc2Date1Time1);

      id = R.id.tc_2_date_1_time_2;
      View tc2Date1Time2 = ViewFinder.findChildViewById(rootView, id);
      if (tc2Date1Time2 == null) {
        break missingId;
      }
      TimeBinding.bind(tc2Date1Time2);

      id = R.id.text_available_dates;
      AppCompatTextView textAvailableDates = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textAvailableDates == null) {
        break missingId;
      }

      id = R.id.text_booking_centre;
      AppCompatTextView textBookingCentre = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textBookingCentre == null) {
        break missingId;
      }

      id = R.id.text_booking_date;
      AppCompatTextView textBookingDate = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (textBookingDate == null) {
        break missingId;
      }

      // toolbar is the last id checked; control reaches the constructor call below only once it is
      // found.
      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires the view passed to bind to be a ConstraintLayout. The arguments
      // follow the constructor's order: anchor and the plain views first, then the nested
      // bindings.
      return new MainScreenBinding((ConstraintLayout) rootView, anchor, bottomNavigationView,
          btnMenu, cloudServiceToolbar, containerAvailableDates, containerHeader, binding_tc1,
          binding_tc1Date1, binding_tc1Date1Time1, binding_tc1Date1Time2, binding_tc1Date2,
          binding_tc1Date2Time1, binding_tc2, binding_tc2Date1, binding_tc2Date1Time1);
    }
    // getResourceName yields the full package:type/entry name of the failing id, which is appended
    // to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
