/*
 * Static helpers for the Redshift model elements. They bind meta references, pool one string
 * instance per text, and copy lists and maps into unmodifiable form. They also derive names,
 * identity, display order, predecessors and child lists from an element's name, kind and families.
 * The class keeps no per-model state: its two static fields, the string pool and the reference
 * importer, are shared by every caller in the process.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseAggregate;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the generated model classes share: reference bindings, value sharing and copying, names and order for
 * display, and the properties that a kind of element does not store. Such a property reads as its default, and a
 * value written to it is dropped.
 */
final class RsGeneratedModelUtil {
  /**
   * Pool for deduplicate, whose keys and values are the same strings. It is concurrent so that
   * callers on several threads can use it, and nothing in this class removes entries.
   */
  private static final Map<String, String> ourStrings = new ConcurrentHashMap<>();
  /**
   * One importer for all callers, handed out by refImporter.
   */
  private static final BasicRefImporter ourRefImporter = new BasicRefImporter();

  private RsGeneratedModelUtil() {
  }

  /**
   * Delegates to the reference itself. This overload takes a fixed meta object as scope, and the
   * next one takes a reference.
   */
  static void bind(@NotNull BasicMetaReference<?, ?> reference, boolean external, @NotNull BasicMetaObject<?> scope, @NotNull BasicMetaObject<?>[] targets) {
    reference.bind(external, scope, targets);
  }

  /** The target is looked up below what the scope reference resolves to. */
  static void bind(@NotNull BasicMetaReference<?, ?> reference, boolean external, @NotNull BasicMetaReference<?, ?> scope, @NotNull BasicMetaObject<?>[] targets) {
    reference.bind(external, scope, targets);
  }

  static @NotNull BasicRefImporter refImporter() {
    return ourRefImporter;
  }

  /** One shared instance per distinct text, so that many elements with the same name hold one string. */
  static @NotNull String deduplicate(@NotNull String s) {
    // putIfAbsent is atomic, so if two threads add equal strings at once, both get the one stored
    // first. Example: calling deduplicate on two separate "id" strings returns the first instance
    // both times.
    String known = ourStrings.putIfAbsent(s, s);
    return known != null ? known : s;
  }

  static @Nullable String deduplicateNullable(@Nullable String s) {
    // Null passes through, so optional names can be pooled without a check.
    return s == null ? null : deduplicate(s);
  }

  static boolean eq(@Nullable Object a, @Nullable Object b) {
    // Null-safe: two nulls are equal, and null never equals a value.
    return Objects.equals(a, b);
  }

  /** An unmodifiable copy: later changes of the caller's list do not reach the element. */
  static <T> @NotNull List<T> immutable(@Nullable List<? extends T> list) {
    // Null and empty input both give the shared empty list, so a getter built on this never
    // returns null.
    return list == null || list.isEmpty() ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
  }

  static <K, V> @NotNull Map<K, V> immutable(@Nullable Map<? extends K, ? extends V> map) {
    // The same for maps; the LinkedHashMap copy keeps the caller's iteration order.
    return map == null || map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(map));
  }

  /** The name as the server knows it; a made-up (surrogate) name has none. */
  static @Nullable String getRealName(@NotNull BasicElement element) {
    // An element that is not a named element has no real name either.
    return element instanceof BasicNamedElement named && !named.isNameSurrogate() ? named.getName() : null;
  }

  static @Nullable String getNaturalName(@NotNull BasicElement element) {
    // Unlike getRealName, this also returns surrogate names.
    return element instanceof BasicNamedElement named ? named.getName() : null;
  }

  static boolean isElementSurrogate(@NotNull BasicElement element) {
    return element instanceof BasicNamedElement named && named.isNameSurrogate();
  }

  /** No element of this model is created on its own by the server. */
  static boolean getAutoCreated(@NotNull BasicElement element) {
    return false;
  }

  static @NotNull String getDisplayName(@NotNull BasicElement element) {
    String name = getNaturalName(element);
    // Falls back to the kind's code when the name is null or empty, so an unnamed element shows
    // its kind code rather than a blank.
    return name == null || name.isEmpty() ? element.getKind().code() : name;
  }

  /**
   * What must exist before the element: its parent and, for an element over columns (a key), those columns.
   */
  static @NotNull JBIterable<? extends BasicElement> getPredecessors(@NotNull BasicElement element) {
    BasicElement parent = element.getParent();
    // The parent always comes first, before any columns.
    JBIterable<BasicElement> result = JBIterable.of(parent);
    // Columns are added only when the element lists column names and its parent holds a column
    // family.
    if (element instanceof BasicColumniation columniation && parent instanceof BaseModel.BaseElement base && base.familyOf(ObjectKind.COLUMN) != null) {
      List<BasicElement> columns = new ArrayList<>();
      // Columns come out in the family's order, not in the order of the name list; a listed name
      // with no matching column adds nothing.
      for (Object column : base.familyOf(ObjectKind.COLUMN)) {
        if (columniation.getColNames().contains(((BasicNamedElement)column).getName())) columns.add((BasicElement)column);
      }
      result = result.append(columns);
    }
    return result;
  }

  /** Elements are ordered by name, ignoring case first; overloaded routines with one name by their object id. */
  static int getDisplayOrder(@NotNull BasicElement a, @NotNull BasicElement b) {
    // A missing name counts as empty, so unnamed elements sort before named ones.
    String n1 = Objects.requireNonNullElse(getNaturalName(a), "");
    String n2 = Objects.requireNonNullElse(getNaturalName(b), "");
    // Case-insensitive first, so "abc" sorts before "ABD"; the case-sensitive tie-break then puts
    // "ABC" before "abc", since upper-case letters have lower char codes.
    int c = String.CASE_INSENSITIVE_ORDER.compare(n1, n2);
    if (c == 0) c = n1.compareTo(n2);
    // Object ids break the tie only when the names match exactly, a is overloadable and both have
    // ids; other ties return 0.
    if (c == 0 && a instanceof BasicOverloadable && a instanceof BasicIdentifiedElement ia && b instanceof BasicIdentifiedElement ib) {
      c = Long.compare(ia.getObjectId(), ib.getObjectId());
    }
    return c;
  }

  /**
   * The element's identity among its siblings: its name (empty for a surrogate unless asked for), in lower case
   * when normalized and unquoted; in a path an overloaded routine also carries its object id.
   */
  static @NotNull String identity(@NotNull BasicElement element, boolean includingSurrogate, boolean forPath, boolean normalize) {
    // All elements without a name share the empty identity.
    if (!(element instanceof BasicNamedElement named)) return "";
    String name = named.isNameSurrogate() && !includingSurrogate ? "" : named.getName();
    // A quoted name keeps its case. Locale.ROOT keeps lower-casing the same in every locale, so an
    // unquoted "Foo" always becomes "foo".
    if (normalize && !named.isNameQuoted()) name = name.toLowerCase(Locale.ROOT);
    // Long.MIN_VALUE means no id and adds no suffix. Example: routine f with id 42 becomes "f#42"
    // in a path, so two overloads of f get distinct paths.
    if (forPath && element instanceof BasicOverloadable && element instanceof BasicIdentifiedElement identified && identified.getObjectId() != Long.MIN_VALUE) {
      name += "#" + identified.getObjectId();
    }
    return name;
  }

  static @NotNull JBIterable<? extends BasicModElement> getDasChildren(@NotNull BasicModElement element, @Nullable ObjectKind kind) {
    // An element that is not a base element has no families to read, so it yields nothing.
    if (!(element instanceof BaseModel.BaseElement base)) return JBIterable.empty();
    // A null kind asks for children of every kind.
    if (kind == null) return base.getChildren();
    BaseModel.BaseFamily<?> family = base.familyOf(kind);
    // A kind for which the element has no family gives an empty result, not an error.
    return family == null ? JBIterable.empty() : JBIterable.from(family);
  }

  /** Tells the element's family that the element's name changed, so that it is found under the new one. */
  static void handleRename(@NotNull BasicElement element, @NotNull ObjectNamePart oldName) {
    // Without a parent family there is nothing to update, and the call does nothing.
    if (element instanceof BaseModel.BaseElement base && base.getParentFamily() != null) {
      base.getParentFamily().handleRename(base, oldName);
    }
  }

  /** A substituted namespace substitutes the namespaces below it too. */
  static void setSubstituted(@NotNull BasicNamespace namespace) {
    if (!(namespace instanceof BaseModel.BaseElement base)) return;
    // Only direct children that are namespaces are updated. Each gets the namespace's current
    // flag, so call this after setting that flag.
    for (BasicModElement child : base.getChildren()) {
      if (child instanceof BasicModNamespace ns) ns.setSubstituted(namespace.isSubstituted());
    }
  }

  static @NotNull DasRoutine.Kind getRoutineKind(@NotNull BasicElement element) {
    // Aggregates report AGGREGATE, and any other element reports FUNCTION.
    return element instanceof PgBaseAggregate ? DasRoutine.Kind.AGGREGATE : DasRoutine.Kind.FUNCTION;
  }

  /** The kind follows from the kind of element, so there is nothing to store. */
  static void setRoutineKind(@NotNull BasicElement element, @NotNull DasRoutine.Kind routineKind) {
  }

  static @Nullable String getComment(@NotNull BasicElement element) {
    // From here down each getter returns a fixed value: null, an empty list, no_action or false.
    return null;
  }

  /**
   * The setters in this tail have empty bodies, so a later read still gives the getter's constant.
   */
  static void setComment(@NotNull BasicElement element, @Nullable String comment) {
  }

  static @Nullable String getDefaultExpression(@NotNull BasicElement element) {
    return null;
  }

  static void setDefaultExpression(@NotNull BasicElement element, @Nullable String defaultExpression) {
  }

  static @NotNull List<SourceError> getErrors(@NotNull BasicElement element) {
    return Collections.emptyList();
  }

  static void setErrors(@NotNull BasicElement element, @Nullable List<SourceError> errors) {
  }

  static @NotNull CascadeRule getOnDelete(@NotNull BasicElement element) {
    // no_action is the rule returned to elements that store no referential action.
    return CascadeRule.no_action;
  }

  static void setOnDelete(@NotNull BasicElement element, @NotNull CascadeRule onDelete) {
  }

  static @NotNull CascadeRule getOnUpdate(@NotNull BasicElement element) {
    return CascadeRule.no_action;
  }

  static void setOnUpdate(@NotNull BasicElement element, @NotNull CascadeRule onUpdate) {
  }

  static @NotNull List<String> getRefColNames(@NotNull BasicElement element) {
    return Collections.emptyList();
  }

  static void setRefColNames(@NotNull BasicElement element, @Nullable List<String> refColNames) {
  }

  static @Nullable SequenceIdentity getSequenceIdentity(@NotNull BasicElement element) {
    return null;
  }

  static void setSequenceIdentity(@NotNull BasicElement element, @Nullable SequenceIdentity sequenceIdentity) {
  }

  static @Nullable CompositeText getSourceText(@NotNull BasicElement element) {
    return null;
  }

  static void setSourceText(@NotNull BasicElement element, @Nullable CompositeText sourceText) {
  }

  static @Nullable BasicReference getUnderlyingIndexRef(@NotNull BasicElement element) {
    return null;
  }

  static void setUnderlyingIndexRef(@NotNull BasicElement element, @Nullable BasicReference underlyingIndexRef) {
  }

  static boolean isAutoInc(@NotNull BasicElement element) {
    // Every flag from here down reads false, so isNotNull, for example, is false for any element
    // that uses this helper.
    return false;
  }

  static void setAutoInc(@NotNull BasicElement element, boolean autoInc) {
  }

  static boolean isComputed(@NotNull BasicElement element) {
    return false;
  }

  static void setComputed(@NotNull BasicElement element, boolean computed) {
  }

  static boolean isCurrent(@NotNull BasicElement element) {
    return false;
  }

  static void setCurrent(@NotNull BasicElement element, boolean current) {
  }

  static boolean isDeferrable(@NotNull BasicElement element) {
    return false;
  }

  static void setDeferrable(@NotNull BasicElement element, boolean deferrable) {
  }

  static boolean isDeterministic(@NotNull BasicElement element) {
    return false;
  }

  static void setDeterministic(@NotNull BasicElement element, boolean deterministic) {
  }

  static boolean isDisabled(@NotNull BasicElement element) {
    return false;
  }

  static void setDisabled(@NotNull BasicElement element, boolean disabled) {
  }

  static boolean isInitiallyDeferred(@NotNull BasicElement element) {
    return false;
  }

  static void setInitiallyDeferred(@NotNull BasicElement element, boolean initiallyDeferred) {
  }

  static boolean isInvalid(@NotNull BasicElement element) {
    return false;
  }

  static void setInvalid(@NotNull BasicElement element, boolean invalid) {
  }

  static boolean isNotNull(@NotNull BasicElement element) {
    return false;
  }

  static void setNotNull(@NotNull BasicElement element, boolean notNull) {
  }

  static boolean isObfuscated(@NotNull BasicElement element) {
    return false;
  }

  static void setObfuscated(@NotNull BasicElement element, boolean obfuscated) {
  }

  static boolean isSystem(@NotNull BasicElement element) {
    return false;
  }

  static void setSystem(@NotNull BasicElement element, boolean system) {
  }

  static boolean isTemporary(@NotNull BasicElement element) {
    return false;
  }

  static void setTemporary(@NotNull BasicElement element, boolean temporary) {
  }

  static boolean isWithDebugInfo(@NotNull BasicElement element) {
    return false;
  }

  static void setWithDebugInfo(@NotNull BasicElement element, boolean withDebugInfo) {
  }
}
