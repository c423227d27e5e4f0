// Stand-in for the host's PgCastContext: in which contexts a cast applies.
package com.intellij.database.dialects.postgresbase.model.properties;

/**
 * This stub declares no constants, unlike the host's enum, so valueOf rejects every name.
 */
public enum PgCastContext {
}
