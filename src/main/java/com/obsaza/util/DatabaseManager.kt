/*
 * Deletes the app's SQLite files: OrgSpan.db, its journal and Collaborate.db, whose path is
 * resolved lazily on first use. Missing files are skipped and delete failures are ignored, so
 * calling it again is harmless.
 */
package com.obsaza.util

import android.content.Context
import java.io.File

class DatabaseManager(val context: Context) {
  private val databaseFile: File by lazy {
    context.getDatabasePath("Collaborate.db")
  }

  fun deleteDatabaseFiles() {
    listOf("OrgSpan.db", "OrgSpan.db-journal")
        .map { context.getDatabasePath(it) }
        .filter { it.exists() }
        .forEach {
          try {
            it.delete()
          } catch (e: Exception) {
          }
        }

    databaseFile.apply {
      if (exists()) {
        try {
          delete()
        } catch (e: Exception) {
        }
      }
    }
  }

  companion object
}
