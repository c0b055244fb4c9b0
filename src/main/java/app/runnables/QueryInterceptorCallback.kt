/*
 * Declares a class with no members of its own that implements Program.
 */
package app.runnables

import sqlite.Program

class QueryInterceptorCallback : Program
