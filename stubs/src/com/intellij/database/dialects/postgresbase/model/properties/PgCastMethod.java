// Stand-in for the host's PgCastMethod: how a cast converts.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * This stub declares no constants, unlike the host's enum, so valueOf rejects every name.
 */
public enum PgCastMethod {
}
