/*
 * Declares a class with no members of its own that implements Database.
 */
package app.runnables

import sqlite.Database

class TransactionQueryCallback : Database
