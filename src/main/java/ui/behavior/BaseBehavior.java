package ui.behavior;

/**
 * The base the deprecated behavior shim keeps extending; it adds nothing of its own.
 */
public class BaseBehavior {}
