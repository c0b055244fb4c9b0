/*
 * Empty final subclass of BaseBehavior, marked deprecated, that adds no members.
 */
package ui.transition;

import ui.behavior.BaseBehavior;

@Deprecated
public final class LegacyBehaviorShim extends BaseBehavior {}
