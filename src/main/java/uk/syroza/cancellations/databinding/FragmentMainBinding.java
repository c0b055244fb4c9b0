/*
 * Binds fragment_main, whose root is a DrawerLayout, into typed fields and nests a
 * LayoutDrawerBinding for the drawer panel. bind finds the five direct ids in order and tracks the
 * id being searched, so a null lookup breaks out and throws naming it. It then builds the nested
 * binding from the view found under R.id.drawer before calling the constructor.
 */
package uk.syroza.cancellations.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.support.ViewFinder;
import uk.syroza.cancellations.R;
import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final HamburgerWithCounter btnMenu;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final View menuNavigationView;

  /**
   * A binding rather than a view. bind creates it with LayoutDrawerBinding.bind on the drawer
   * view, so the drawer's own children are resolved during this layout's bind.
   */
  @NonNull
  public final LayoutDrawerBinding drawer;

  public FragmentMainBinding(@NonNull DrawerLayout root, @NonNull HamburgerWithCounter btnMenu,
      @NonNull FragmentContainerView fragmentContainer, @NonNull BottomNavigationView bottomNavigationView,
      @NonNull View menuNavigationView, @NonNull LayoutDrawerBinding drawer) {
    this.root = root;
    this.btnMenu = btnMenu;
    this.fragmentContainer = fragmentContainer;
    this.bottomNavigationView = bottomNavigationView;
    this.menuNavigationView = menuNavigationView;
    this.drawer = drawer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Binds fragment_main: a DrawerLayout holding the menu button, the tabs' nav host, the bottom
   * navigation and the drawer panel with its include.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Written before each lookup, so after a break it still holds the id that returned null and
    // the throw below names that view.
    int id;
    missingId: {
      id = R.id.btn_menu;
      HamburgerWithCounter btnMenu = ViewFinder.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }
      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewFinder.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }
      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = ViewFinder.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }
      id = R.id.menu_navigation_view;
      View menuNavigationView = ViewFinder.findChildViewById(rootView, id);
      if (menuNavigationView == null) {
        break missingId;
      }
      // The drawer is found as a plain View, and its children are checked only when
      // LayoutDrawerBinding.bind runs in the return statement. If one of them is missing, that
      // call throws naming the drawer child's id, not an id from this layout.
      id = R.id.drawer;
      View drawer = ViewFinder.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }
      // Arguments run left to right, so the DrawerLayout cast happens before
      // LayoutDrawerBinding.bind, and a wrong root class throws ClassCastException before the
      // drawer's children are searched.
      return new FragmentMainBinding((DrawerLayout) rootView, btnMenu, fragmentContainer, bottomNavigationView,
          menuNavigationView, LayoutDrawerBinding.bind(drawer));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
