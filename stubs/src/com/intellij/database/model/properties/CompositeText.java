// Stand-in for the host's CompositeText: the source text of an object.
package com.intellij.database.model.properties;

import org.jetbrains.annotations.NotNull;

public record CompositeText(@NotNull String text) {
}
