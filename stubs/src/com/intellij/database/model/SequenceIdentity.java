// Stand-in for the host's SequenceIdentity: the identity generation of a column (start and step).
package com.intellij.database.model;

public record SequenceIdentity(long start, long step) {
}
