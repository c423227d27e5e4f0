// Stand-in for the host's BasicModCheck: a check constraint.
package com.intellij.database.model.basic;

public interface BasicModCheck extends BasicModElement {
}
