/*
 * Empty final subclass of BaseHelper, marked deprecated, that adds no members.
 */
package ui.transition;

import ui.helper.BaseHelper;

@Deprecated
public final class LegacyHelperShim extends BaseHelper {}
