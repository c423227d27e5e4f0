// Stand-in for the host's BasicModForeignKey: a foreign key, modifiable.
package com.intellij.database.model.basic;

public interface BasicModForeignKey extends BasicForeignKey, BasicModColumniation, BasicModConstraint {
}
