package app.alrotec

import android.view.View
import app.runnables.AlroTecSaveTask
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragment

class EmitClickListener(
    val fragment: AlroTecSettingsFragment,
) : View.OnClickListener {
    /**
     * Each click posts a new AlroTecSaveTask built from this fragment and the value 2.
     */
    override fun onClick(v: View?) {
        fragment
            .actionEvents
            .tryEmit(
                AlroTecSaveTask(
                    fragment,
                    2
                )
            )
    }


}
