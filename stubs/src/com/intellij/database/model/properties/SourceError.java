// Stand-in for the host's SourceError: an error the server reports for an object's source.
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

public record SourceError(@NotNull String message) {
}
