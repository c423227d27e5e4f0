// Stand-in for the host's BasicSchema: a schema.
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaPropertyId;
import java.time.Instant;

import org.jetbrains.annotations.Nullable;

public interface BasicSchema extends BasicNamespace {
  BasicMetaPropertyId<Instant> LAST_INTROSPECTION_LOCAL_TIMESTAMP = BasicMetaPropertyId.create("LastIntrospectionLocalTimestamp");
  BasicMetaPropertyId<Integer> LAST_INTROSPECTION_VERSION = BasicMetaPropertyId.create("LastIntrospectionVersion");

  @Nullable Instant getLastIntrospectionLocalTimestamp();

  int getLastIntrospectionVersion();
}
