package com.intellij.database.dialects.redshift.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model. Each element keeps its stored values in a delegate, and the wrappers here guard
 * every write to it.
 */
final class RsImplModel extends BaseModel implements RsModel{

  /**
   * Datashare is a leaf element under a database. It owns no child families.
   */
  static final class Datashare extends BaseRegularElement<RsDatashare> implements RsDatashare {
    @NotNull 
    @Override
    public ObjectKind getKind() {
      return ObjectKind.DATASHARE; 
    }

    private Datashare(@NotNull BaseFamily<Datashare> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Database getParent() {
      // The parent family's owner is taken to be the Database that holds this datashare.
      return (Database)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Datashare> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Datashare>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent(); 
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsDatashare)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kind); 
    }

    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty(); 
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList(); 
    }

    public boolean hasChildren() {
      return false; 
    }

    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      // A datashare is not ordered against other kinds. Returning 0 ranks them equal.
      if (!(other instanceof RsDatashare)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsDatashare)other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this); 
    }

    @Override
    public @Nullable String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // A datashare has no schema of its own. It reports its database's schema, or null when there
      // is no database.
      RsDatabase database = getDatabase();
      return database != null ? database.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // There are no child families, so every kind maps to null. This agrees with getChildren,
      // getFamilies and hasChildren.
      return null;
    }

    @Override
    public boolean isManagedByAdx() {
      return ((RsDatashare)getDelegate()).isManagedByAdx();
    }

    @Override
    public void setManagedByAdx(boolean managedByAdx) {
      if (isManagedByAdx() == managedByAdx) return;
      // Every setter calls modifying(true) before writing to the delegate, and only when the value
      // actually differs.
      modifying(true);
      ((RsDatashare)getDelegate()).setManagedByAdx(managedByAdx);
     
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl(); 
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so no change is recorded and no rename is
      // handled.
      if (getName().equals(name)) return;
      // Capture the old name part before the delegate changes, because handleRename needs the name
      // as it was.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsDatashare)getDelegate()).setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
     
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl(); 
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name, so toggling it is handled as a rename. The old part is taken
      // before the write.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsDatashare)getDelegate()).setNameQuoted(nameQuoted);
      RsGeneratedModelUtil.handleRename(this, oldName);
     
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl(); 
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripting is also part of the name and follows the same rename sequence as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      ((RsDatashare)getDelegate()).setNameScripted(nameScripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
     
    }

    @Override
    public boolean isNameSurrogate() {
      return ((RsDatashare)getDelegate()).isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      ((RsDatashare)getDelegate()).setNameSurrogate(nameSurrogate);
     
    }

    @Override
    public long getObjectId() {
      return ((RsDatashare)getDelegate()).getObjectId();
    }

    @Override
    public void setObjectId(long objectId) {
      // An unchanged id returns early, so the index is left untouched.
      if (getObjectId() ==  objectId) return;
      final Database model = (Database)getDatabase(); 
      // Unregister under the old id before it changes, because afterwards getObjectId() returns
      // the new id and the old index entry could no longer be found.
      model.getIndex().unregisterIdentifiedElement(getObjectId(),this);
      modifying(true);
      ((RsDatashare)getDelegate()).setObjectId(objectId);
      // Register again under the new id so that lookups by id find this datashare.
      model.getIndex().registerIdentifiedElement(getObjectId(),this);
     
    }

    @Override
    public boolean isOutdated() {
      return ((RsDatashare)getDelegate()).isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      ((RsDatashare)getDelegate()).setOutdated(outdated);
     
    }

    @Override
    public boolean isPublicAccessible() {
      return ((RsDatashare)getDelegate()).isPublicAccessible();
    }

    @Override
    public void setPublicAccessible(boolean publicAccessible) {
      if (isPublicAccessible() == publicAccessible) return;
      modifying(true);
      ((RsDatashare)getDelegate()).setPublicAccessible(publicAccessible);
     
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Schema is a namespace under a database. It holds seven child families, one per element kind.
   */
  static final class Schema extends BaseRegularElement<RsSchema> implements RsSchema {
    private boolean mySubstituted;

    /**
     * Each family is owned by this schema and builds its elements with the given constructor.
     */
    private final BaseNamingIdentifyingFamily<Aggregate> myAggregates = new BaseNamingIdentifyingFamily<>(this, ObjectKind.AGGREGATE, Aggregate::new);
    private final BaseNamingIdentifyingFamily<MatView> myMatViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.MAT_VIEW, MatView::new);
    private final BaseNamingIdentifyingFamily<DefType> myDefTypes = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OBJECT_TYPE, DefType::new);
    private final BaseNamingIdentifyingFamily<Operator> myOperators = new BaseNamingIdentifyingFamily<>(this, ObjectKind.OPERATOR, Operator::new);
    private final BaseNamingIdentifyingFamily<Routine> myRoutines = new BaseNamingIdentifyingFamily<>(this, ObjectKind.ROUTINE, Routine::new);
    private final BaseNamingIdentifyingFamily<Table> myTables = new BaseNamingIdentifyingFamily<>(this, ObjectKind.TABLE, Table::new);
    private final BaseNamingIdentifyingFamily<View> myViews = new BaseNamingIdentifyingFamily<>(this, ObjectKind.VIEW, View::new);

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.SCHEMA;
    }

    private Schema(@NotNull BaseFamily<Schema> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Database getParent() {
      return (Database)getParentFamily().owner;
    }

    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Schema> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Schema>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent(); 
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((RsSchema)getDelegate()).exportProperties(consumer);
    }

    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    public @NotNull JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return RsGeneratedModelUtil.getDasChildren((BasicModNamespace)this, kind); 
    }

    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
      // Elements come family by family in getFamilies order. All aggregates come before any
      // materialized view, and so on.
      return JBIterable.from(getFamilies()).flatten(Functions.id()); 
    }

    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // Adding a family means updating this list, hasChildren and familyOf together, or children
      // go missing from one of them.
      return Arrays.asList(myAggregates,myMatViews,myDefTypes,myOperators,myRoutines,myTables,myViews); 
    }

    public boolean hasChildren() {
      // This is true as soon as any one of the seven families has an element.
      return (!myAggregates.isEmpty() || !myMatViews.isEmpty() || !myDefTypes.isEmpty() || !myOperators.isEmpty() || !myRoutines.isEmpty() || !myTables.isEmpty() || !myViews.isEmpty()); 
    }

    @Nullable
    public String getRealName() {
      return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
    }

    @Nullable
    public String getNaturalName() {
      return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
    }

    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
    }

    public @NotNull boolean isElementSurrogate() {
      return RsGeneratedModelUtil.isElementSurrogate(this);
    }

    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RsSchema)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsSchema)other);
    }

    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }

    public @NotNull String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this); 
    }

    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public RsSchema getSchema() {
      // A schema is its own schema. Elements nested below it can resolve their schema through
      // this.
      return this;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsAggregate> getAggregates() {
      return myAggregates; 
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsMatView> getMatViews() {
      return myMatViews;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsDefType> getDefTypes() {
      return myDefTypes;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsOperator> getOperators() {
      return myOperators;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsRoutine> getRoutines() {
      return myRoutines;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsTable> getTables() {
      return myTables;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsView> getViews() {
      return myViews;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.AGGREGATE) return myAggregates;
      if (kind == ObjectKind.MAT_VIEW) return myMatViews;
      // Object types are kept in the DefType family.
      if (kind == ObjectKind.OBJECT_TYPE) return myDefTypes;
      if (kind == ObjectKind.OPERATOR) return myOperators;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      if (kind == ObjectKind.TABLE) return myTables;
      if (kind == ObjectKind.VIEW) return myViews;
      // Kinds with no family in a schema get null.
      return null;
    }

    @Override
    public @Nullable Level getAutoIntrospectionLevel() {
      return ((RsSchema)getDelegate()).getAutoIntrospectionLevel();
    }

    @Override
    public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
      // eq compares nullable levels, so null against null counts as unchanged and triggers no
      // modification.
      if (RsGeneratedModelUtil.eq(getAutoIntrospectionLevel(), autoIntrospectionLevel)) return;
      modifying(true);
      ((RsSchema)getDelegate()).setAutoIntrospectionLevel(autoIntrospectionLevel);
     
    }

    @Override
    public @Nullable String getComment() {
      return ((RsSchema)getDelegate()).getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // The comment is stored on the delegate. A null comment compared with null is unchanged.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      ((RsSchema)getDelegate()).setComment(comment);
     
    }

    public boolean isCurrent() {
      return isCurrentImpl(); 
    }

    @Override
    public void setCurrent(boolean current) {
      if (isCurrent() == current) return;
      modifying(true);
      ((RsSchema)getDelegate()).setCurrent(current);
     
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return ((RsSchema)getDelegate()).getExplicitIntrospectionLevel();
    }
  }
}
