/*
 * One list row; a null centre marks the add-centre row.
 */
package app.sysatro.ui

data class SysaTro(val centre: String? = null)
