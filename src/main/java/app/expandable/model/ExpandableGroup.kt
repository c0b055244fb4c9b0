package app.expandable.model

/**
 * A titled group of items that a list shows under one expandable header.
 */
open class ExpandableGroup<T>(val title: String, val items: List<T>)
