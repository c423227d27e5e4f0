// Stand-in for the host's BaseModel: a model of a database server. Its elements form a tree: the root, and under
// each element its families of children. A model element ("regular" element) keeps its property values in a data
// object ("light" element) that its meta object creates; light elements also stand alone, e.g. built from DDL.
package com.intellij.database.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseModel {
  private final ModelTextStorage myTextStorage;
  private int myLastEntityId;

  protected BaseModel(@NotNull ModelTextStorage textStorage) {
    myTextStorage = textStorage;
  }

  public abstract @NotNull BasicMetaModel<?> getMetaModel();

  public abstract @NotNull BasicModRoot getRoot();

  public <T> void modify(@NotNull Class<T> rootClass, @NotNull ModelModifier<T> modifier) {
    modifier.perform(rootClass.cast(getRoot()));
  }

  public <T> void modify(@NotNull BasicElement element, @NotNull Class<T> elementClass, @NotNull ModelModifier<T> modifier) {
    modifier.perform(elementClass.cast(element));
  }

  /** The element's name as it stands before a change that renames it. */
  public static @NotNull ObjectNamePart computeNamePart(@NotNull BasicElement element) {
    return new ObjectNamePart(element instanceof BasicNamedElement named ? named.getName() : "");
  }

  /** What the model elements and families share: their place in the tree and the sync-pending mark. */
  public abstract static class BaseElement implements BasicModElement {
    private boolean mySyncPending;

    public abstract @NotNull BaseModel getModel();

    public abstract @NotNull BasicModElement getDelegate();

    @Override
    public abstract @Nullable BaseFamily<?> getParentFamily();

    public abstract @Nullable BasicElement getDasParent();

    public abstract @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind);

    public abstract @NotNull JBIterable<? extends BasicModElement> getChildren();

    public abstract @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies();

    public abstract @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind);

    public abstract void handleRename(@NotNull ObjectNamePart oldName);

    /**
     * Called before a change; {@code data} tells a change of the element's data from one of its model state. The
     * host records changes here; nothing here needs them.
     */
    protected void modifying(boolean data) {
    }

    @Override
    public boolean getSyncPending() {
      return mySyncPending;
    }

    @Override
    public void setSyncPending(boolean syncPending) {
      mySyncPending = syncPending;
    }

    @Override
    public void resetSyncPending() {
      mySyncPending = false;
    }

    @Override
    public void drop() {
      BaseFamily<?> family = getParentFamily();
      if (family != null) family.remove(this);
    }

    @Override
    public String toString() {
      return getKind().code() + " " + getDisplayName();
    }
  }

  public abstract static class BaseRoot<T extends BasicModRoot> extends BaseElement {
    private final BaseModel myModel;
    private final T myDelegate;

    @SuppressWarnings("unchecked")
    protected BaseRoot(@NotNull BaseModel model) {
      myModel = model;
      myDelegate = (T)getMetaObject().newDataObject();
    }

    @Override
    public @NotNull BasicMetaObject<?> getMetaObject() {
      return myModel.getMetaModel().getRoot();
    }

    @Override
    public @NotNull T getDelegate() {
      return myDelegate;
    }

    @Override
    public @NotNull BaseModel getModel() {
      return myModel;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.ROOT;
    }

    @Override
    public @Nullable BasicElement getParent() {
      return null;
    }

    @Override
    public @Nullable BaseFamily<?> getParentFamily() {
      return null;
    }
  }

  public abstract static class BaseRegularElement<T extends BasicModElement> extends BaseElement {
    private final BaseFamily<?> myParentFamily;
    private final T myDelegate;

    protected BaseRegularElement(@NotNull BaseFamily<?> parentFamily, int entityId) {
      myParentFamily = parentFamily;
      myDelegate = getMetaObject().newDataObject();
    }

    /** The child kind of the parent's meta object that this element's family holds. */
    @Override
    @SuppressWarnings("unchecked")
    public @NotNull BasicMetaObject<T> getMetaObject() {
      BasicMetaObject<?> meta = myParentFamily.owner.getMetaObject().getChild(myParentFamily.kind);
      if (meta == null) throw new IllegalStateException(myParentFamily.owner.getMetaObject() + " has no children of kind " + myParentFamily.kind);
      return (BasicMetaObject<T>)meta;
    }

    @Override
    public @NotNull T getDelegate() {
      return myDelegate;
    }

    @Override
    public @NotNull BaseModel getModel() {
      return myParentFamily.owner.getModel();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return myParentFamily.kind;
    }

    @Override
    public @NotNull BaseFamily<?> getParentFamily() {
      return myParentFamily;
    }

    protected @NotNull String getNameImpl() {
      return ((BasicNamedElement)myDelegate).getName();
    }

    protected boolean isNameQuotedImpl() {
      return ((BasicNamedElement)myDelegate).isNameQuoted();
    }

    protected boolean isNameScriptedImpl() {
      return ((BasicNamedElement)myDelegate).isNameScripted();
    }

    protected boolean isCurrentImpl() {
      return ((BasicNamespace)myDelegate).isCurrent();
    }

    /** Whether the element's name is part of its parent's identity (as argument names are of a routine's). */
    protected boolean affectsParentPath() {
      return false;
    }
  }

  /** A data object: it holds property values only. Nothing here freezes one, so it always takes changes. */
  public abstract static class LightBaseElement implements BasicModElement {
    private boolean mySyncPending;

    protected void checkFrozen() {
    }

    protected abstract void setStoredHashCode(int hashCode);

    public abstract int getStoredHashCode();

    @Override
    public @NotNull ObjectKind getKind() {
      return getMetaObject().getKind();
    }

    @Override
    public boolean getSyncPending() {
      return mySyncPending;
    }

    @Override
    public void setSyncPending(boolean syncPending) {
      mySyncPending = syncPending;
    }

    @Override
    public void resetSyncPending() {
      mySyncPending = false;
    }

    /** A data object is in no family, so there is nothing to remove it from. */
    @Override
    public void drop() {
    }

    private @NotNull Map<String, String> exported() {
      Map<String, String> properties = new HashMap<>();
      exportProperties(properties::put);
      return properties;
    }

    /** Data objects of the same kind are equal when they export the same properties. */
    @Override
    public boolean equals(Object o) {
      return o == this || o != null && o.getClass() == getClass() && exported().equals(((LightBaseElement)o).exported());
    }

    /** Computed from the exported properties. */
    @Override
    public int hashCode() {
      int hash = getStoredHashCode();
      return hash != 0 ? hash : exported().hashCode();
    }

    @Override
    public String toString() {
      return getKind().code() + " " + getDisplayName();
    }
  }

  public abstract static class LightBaseRoot extends LightBaseElement {
    protected @NotNull Dbms validateDbms(@NotNull Dbms dbms) {
      return Objects.requireNonNull(dbms, "dbms");
    }
  }

  public abstract static class LightBaseRegularElement extends LightBaseElement {
  }

  /** The children of one kind under one model element, in their order. */
  public abstract static class BaseFamily<E extends BaseElement> implements ModFamily<E> {
    public final BaseElement owner;
    public final ObjectKind kind;
    private final Factory<E> myFactory;
    protected final List<E> myElements = new ArrayList<>();

    protected BaseFamily(@NotNull BaseElement owner, @NotNull ObjectKind kind, @NotNull Factory<E> factory) {
      this.owner = owner;
      this.kind = kind;
      myFactory = factory;
    }

    protected @NotNull E create() {
      BaseModel model = owner.getModel();
      E element = myFactory.create(this, ++model.myLastEntityId);
      myElements.add(element);
      added(element);
      return element;
    }

    protected void added(@NotNull E element) {
    }

    protected void removed(@NotNull E element) {
    }

    /** Removes the element; it and the elements below it leave their database's id index. */
    public void remove(@NotNull BaseElement element) {
      int index = myElements.indexOf(element);
      if (index < 0) return;
      E removed = myElements.remove(index);
      removed(removed);
      unregister(removed);
    }

    private static void unregister(@NotNull BaseElement element) {
      if (element instanceof BasicIdentifiedElement identified && identified.getDatabase() instanceof ModelIdIndex.Provider provider) {
        provider.getIndex().unregisterIdentifiedElement(identified.getObjectId(), element);
      }
      for (BasicModElement child : element.getChildren()) {
        if (child instanceof BaseElement base) unregister(base);
      }
    }

    /** Called after a child's name changed from the old one. */
    public void handleRename(@NotNull BaseElement element, @NotNull ObjectNamePart oldName) {
    }

    @Override
    public @NotNull Iterator<E> iterator() {
      return Collections.unmodifiableList(myElements).iterator();
    }

    @Override
    public boolean isEmpty() {
      return myElements.isEmpty();
    }

    @Override
    public int size() {
      return myElements.size();
    }

    @Override
    public @NotNull List<E> toList() {
      return List.copyOf(myElements);
    }

    @Override
    public void markChildrenAsSyncPending() {
      for (E element : myElements) element.setSyncPending(true);
    }

    @Override
    public void removeSyncPendingChildren() {
      for (E element : toList()) {
        if (element.getSyncPending()) remove(element);
      }
    }

    @Override
    public void sort() {
      myElements.sort(Comparator.comparing(e -> ((BasicNamedElement)e).getName()));
    }

    @Override
    public String toString() {
      return kind.code() + " of " + owner;
    }

    @FunctionalInterface
    public interface Factory<E extends BaseElement> {
      @NotNull E create(@NotNull BaseFamily<E> family, int entityId);
    }
  }

  public static class BaseNamingFamily<E extends BaseElement> extends BaseFamily<E> implements ModNamingFamily<E> {
    private final Map<String, List<E>> myByName = new LinkedHashMap<>();

    public BaseNamingFamily(@NotNull BaseElement owner, @NotNull ObjectKind kind, @NotNull Factory<E> factory) {
      super(owner, kind, factory);
    }

    @Override
    protected void added(@NotNull E element) {
      myByName.computeIfAbsent(name(element), k -> new ArrayList<>(1)).add(element);
    }

    @Override
    protected void removed(@NotNull E element) {
      unindex(element, name(element));
    }

    private void unindex(@NotNull BaseElement element, @NotNull String name) {
      List<E> named = myByName.get(name);
      if (named != null && named.remove(element) && named.isEmpty()) myByName.remove(name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleRename(@NotNull BaseElement element, @NotNull ObjectNamePart oldName) {
      if (!myElements.contains(element)) return;
      unindex(element, oldName.getName());
      added((E)element);
    }

    private static @NotNull String name(@NotNull BaseElement element) {
      return ((BasicNamedElement)element).getName();
    }

    @Override
    public @Nullable E get(@NotNull String name) {
      List<E> named = myByName.get(name);
      return named == null ? null : named.get(0);
    }

    @Override
    public @NotNull E createOrGet(@NotNull String name) {
      E element = get(name);
      if (element == null) {
        element = create();
        ((BasicModNamedElement)element).setName(name);
      }
      element.resetSyncPending();
      return element;
    }

    @Override
    public @NotNull E renew(@NotNull String name) {
      return createOrGet(name);
    }
  }

  public static class BaseNamingIdentifyingFamily<E extends BaseElement> extends BaseNamingFamily<E> implements ModNamingIdentifyingFamily<E> {
    public BaseNamingIdentifyingFamily(@NotNull BaseElement owner, @NotNull ObjectKind kind, @NotNull Factory<E> factory) {
      super(owner, kind, factory);
    }

    private static long objectId(@NotNull BaseElement element) {
      return ((BasicIdentifiedElement)element).getObjectId();
    }

    @Override
    public @Nullable E getByObjectId(long objectId) {
      for (E element : myElements) {
        if (objectId(element) == objectId) return element;
      }
      return null;
    }

    @Override
    public @NotNull E renew(long objectId, @NotNull String name) {
      E element = getByObjectId(objectId);
      if (element == null) {
        E named = get(name);
        element = named != null && objectId(named) == Long.MIN_VALUE ? named : create();
        ((BasicModIdentifiedElement)element).setObjectId(objectId);
      }
      ((BasicModNamedElement)element).setName(name);
      element.resetSyncPending();
      return element;
    }
  }

  public static class BasePositioningNamingFamily<E extends BaseElement> extends BaseNamingFamily<E> implements ModPositioningNamingFamily<E> {
    public BasePositioningNamingFamily(@NotNull BaseElement owner, @NotNull ObjectKind kind, @NotNull Factory<E> factory) {
      super(owner, kind, factory);
    }

    private static short position(@NotNull BaseElement element) {
      return ((BasicArrangedElement)element).getPosition();
    }

    @Override
    public @Nullable E getByNaturalPosition(short position) {
      for (E element : myElements) {
        if (position(element) == position) return element;
      }
      return null;
    }

    @Override
    public @NotNull E createNewOne() {
      short last = 0;
      for (E element : myElements) last = (short)Math.max(last, position(element));
      E element = create();
      ((BasicModArrangedElement)element).setPosition((short)(last + 1));
      return element;
    }

    @Override
    public @NotNull E renewAt(short position, @NotNull String name) {
      E element = getByNaturalPosition(position);
      if (element == null) {
        element = create();
        ((BasicModArrangedElement)element).setPosition(position);
      }
      ((BasicModNamedElement)element).setName(name);
      element.resetSyncPending();
      return element;
    }

    @Override
    public void sort() {
      myElements.sort(Comparator.comparingInt(BasePositioningNamingFamily::position));
    }
  }

  /** The families of a light element: always empty, so it stands for a family of any element type. */
  @SuppressWarnings("rawtypes")
  public static final class NullFamily implements ModNamingIdentifyingFamily, ModPositioningNamingFamily, ModSingletonFamily {
    public static final NullFamily INSTANCE = new NullFamily();

    private NullFamily() {
    }

    @Override
    public @NotNull Iterator iterator() {
      return Collections.emptyIterator();
    }

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public int size() {
      return 0;
    }

    @Override
    public @NotNull List toList() {
      return List.of();
    }

    @Override
    public void markChildrenAsSyncPending() {
    }

    @Override
    public void removeSyncPendingChildren() {
    }

    @Override
    public void sort() {
    }

    @Override
    public @Nullable Object get(@NotNull String name) {
      return null;
    }

    @Override
    public @Nullable Object getByObjectId(long objectId) {
      return null;
    }

    @Override
    public @Nullable Object getByNaturalPosition(short position) {
      return null;
    }

    @Override
    public @NotNull Object createOrGet(@NotNull String name) {
      throw new UnsupportedOperationException("a light element has no children");
    }

    @Override
    public @NotNull Object renew(@NotNull String name) {
      return createOrGet(name);
    }

    @Override
    public @NotNull Object renew(long objectId, @NotNull String name) {
      return createOrGet(name);
    }

    @Override
    public @NotNull Object renewAt(short position, @NotNull String name) {
      return createOrGet(name);
    }

    @Override
    public @NotNull Object createNewOne() {
      return createOrGet("");
    }
  }
}
