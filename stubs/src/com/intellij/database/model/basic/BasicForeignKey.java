// Stand-in for the host's BasicForeignKey: a foreign key.
package com.intellij.database.model.basic;

public interface BasicForeignKey extends BasicColumniation, BasicConstraint {
}
