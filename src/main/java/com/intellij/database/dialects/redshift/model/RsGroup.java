/*
 * Describes a user group under the model root. It has an object id and holds its members as a list
 * of long ids that is never null, rather than as elements.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A user group.
 */
public interface RsGroup extends BasicModNamedElement, BasicModIdentifiedElement {
  BasicMetaPropertyId<List<Long>> MEMBER_IDS = BasicMetaPropertyId.create("MemberIds");

  @Override
  RsRoot getParent();

  default RsRoot getRoot() {
    return getParent();
  }

  @NotNull List<Long> getMemberIds();

  void setMemberIds(@NotNull List<Long> memberIds);

  /**
   * The varargs form lets callers pass member ids inline instead of building a list.
   */
  void setMemberIds(Long... memberIds);
}
