// Stand-in for the host's DasObject: anything that describes a database object (a model element or a definition in SQL).
package com.intellij.database.model;

public interface DasObject {
}
