// Stand-in for the host's ModSingletonFamily: a family that holds one element (the root).
package com.intellij.database.model.families;

public interface ModSingletonFamily<E> extends ModFamily<E> {
}
