// Stand-in for the host's BasicModSchema: a schema, modifiable.
package com.intellij.database.model.basic;

import java.time.Instant;

import org.jetbrains.annotations.Nullable;

public interface BasicModSchema extends BasicSchema, BasicModNamespace {

  void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp);

  void setLastIntrospectionVersion(int lastIntrospectionVersion);
}
