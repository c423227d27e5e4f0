// Stand-in for the host's PgBaseObjectWithOwner: an element with an owner (a reference to a role).
package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.properties.BasicReference;

import org.jetbrains.annotations.Nullable;

public interface PgBaseObjectWithOwner extends BasicModElement {
  BasicMetaReferenceId OWNER_REF = BasicMetaReferenceId.create("Owner");

  @Nullable BasicReference getOwnerRef();

  void setOwnerRef(@Nullable BasicReference ownerRef);
}
