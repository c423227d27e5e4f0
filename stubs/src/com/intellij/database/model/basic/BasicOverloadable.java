// Stand-in for the host's BasicOverloadable: a routine-like element that may share its name with others.
package com.intellij.database.model.basic;

public interface BasicOverloadable extends BasicElement {
}
