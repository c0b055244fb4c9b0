package app.sysatro.ui

/**
 * Click callbacks handed to the row holders that SysaTroAdapter creates.
 */
interface CentreAdapterCallbacks
{
    fun onAddCentreClicked()
    fun onCentreSelected(selectedCentre: SysaTro)
}
