package ui.helper;

/**
 * The base the deprecated helper shim keeps extending; it adds nothing of its own.
 */
public class BaseHelper {}
