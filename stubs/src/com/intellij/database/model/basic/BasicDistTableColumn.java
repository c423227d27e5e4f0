// Stand-in for the host's BasicDistTableColumn: a table column that can be the distribution key.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;

public interface BasicDistTableColumn extends BasicTableColumn {
  BasicMetaPropertyId<Boolean> DIST_KEY = BasicMetaPropertyId.create("DistKey");

  boolean isDistKey();
}
