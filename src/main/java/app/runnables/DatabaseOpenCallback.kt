/*
 * Declares a class with no members of its own that implements Statement.
 */
package app.runnables

import sqlite.Statement

class DatabaseOpenCallback : Statement
