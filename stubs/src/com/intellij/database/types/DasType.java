// Stand-in for the host's DasType: the type of a column, argument or expression.
package com.intellij.database.types;

public interface DasType {
}
