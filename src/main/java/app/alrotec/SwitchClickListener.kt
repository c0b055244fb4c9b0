package app.alrotec

import android.view.View
import app.bookings.CentreHeaderHolder
import app.bookings.DateListAdapter
import time.TimeOfDay
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragment
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget.TimeRange

class SwitchClickListener(
    val kind: Int,
    val target: Any,
    val extra: Any
) : View.OnClickListener {

    /**
     * With kind 0, target must be a AlroTecSettingsFragment and extra a TimeRange. With any
     * other kind, they must be a CentreHeaderHolder and a DateListAdapter. Any other types throw
     * ClassCastException.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (target as AlroTecSettingsFragment).viewModel.setPeriodEnabled(
                    TimeOfDay.MORNING, !(extra as TimeRange).checked
                )
            }

            else -> {
                val holder = target as CentreHeaderHolder
                val adapter = extra as DateListAdapter
                // A holder with no parentItem makes the click do nothing.
                holder.parentItem?.let { parentItem ->
                    val controller = adapter.expandCollapseController
                    val expandableList = controller.expandableList
                    val items = expandableList.groups
                    // If parentItem is not in items, indexOf returns -1 and the loop below adds
                    // nothing, so position stays 0.
                    val groupIndex = items.indexOf(parentItem)
                    var position = 0
                    // Sums the visible rows of every group that comes before parentItem's group.
                    for (i in 0 until groupIndex) {
                        position += expandableList.numberOfVisibleItemsInGroup(i)
                    }
                    val targetPos = expandableList.getPosition(position)
                    if (expandableList.expandedGroupIndexes[targetPos.groupIndex]) {
                        controller.collapse(targetPos)
                    } else {
                        controller.expand(targetPos)
                    }
                }
            }

        }
    }
}
