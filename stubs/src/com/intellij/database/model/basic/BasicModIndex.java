// Stand-in for the host's BasicModIndex: an index.
package com.intellij.database.model.basic;

public interface BasicModIndex extends BasicModElement {
}
