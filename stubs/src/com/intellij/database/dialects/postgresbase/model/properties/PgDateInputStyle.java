// Stand-in for the host's PgDateInputStyle: the order of day, month and year the server reads dates in.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * This stub declares no constants, unlike the host's enum, so valueOf rejects every name.
 */
public enum PgDateInputStyle {
}
