package alrotec.list

/**
 * Called with the centre name of the row the user picked.
 */
typealias SysaTroSelectedListener = (String) -> Unit
