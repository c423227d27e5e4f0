// Stand-in for the host's BasicMajorObject: an object that has columns or other minor objects.
package com.intellij.database.model.basic;

public interface BasicMajorObject extends BasicElement {
}
