// Stand-in for the host's ModelIdIndex: the elements of a database found by their object id.
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ModelIdIndex {
  private final Map<Long, List<BasicElement>> myElements = new HashMap<>();

  public void registerIdentifiedElement(long id, @NotNull BasicElement element) {
    myElements.computeIfAbsent(id, k -> new ArrayList<>(1)).add(element);
  }

  public void unregisterIdentifiedElement(long id, @NotNull BasicElement element) {
    List<BasicElement> list = myElements.get(id);
    if (list != null && list.remove(element) && list.isEmpty()) myElements.remove(id);
  }

  /** Implemented by the elements that keep an index of the elements below them. */
  public interface Provider {
    @NotNull ModelIdIndex getIndex();
  }
}
