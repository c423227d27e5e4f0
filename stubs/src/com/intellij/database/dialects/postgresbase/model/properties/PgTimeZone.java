// Stand-in for the host's PgTimeZone: a time zone the server knows: its abbreviation, offset from UTC and
// whether that is daylight-saving time.
package com.intellij.database.dialects.postgresbase.model.properties;

import org.jetbrains.annotations.NotNull;

public record PgTimeZone(@NotNull String abbreviation, @NotNull String utcOffset, boolean dst) {
}
