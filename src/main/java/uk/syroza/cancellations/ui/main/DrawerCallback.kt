/*
 * Toggles the fragment's backPressedCallback with the drawer: enabled once the drawer has fully
 * opened, disabled once it has fully closed.
 */
package uk.syroza.cancellations.ui.main

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerCallback(
  private val fragment: MainFragment
) : DrawerLayout.DrawerListener {

  override fun onDrawerOpened(
    drawerView: View
  ) {
    fragment.backPressedCallback.isEnabled = true
  }

  override fun onDrawerClosed(
    drawerView: View
  ) {
    fragment.backPressedCallback.isEnabled = false
  }

  /**
   * Intermediate drag states and slide offsets leave the callback unchanged.
   */
  override fun onDrawerStateChanged(
    newState: Int
  ) = Unit

  override fun onDrawerSlide(
    drawerView: View,
    slideOffset: Float
  ) = Unit
}
