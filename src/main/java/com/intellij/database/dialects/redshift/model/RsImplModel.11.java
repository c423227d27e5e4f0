package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIntrospectableArea;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Binds the Redshift dialect to its root meta object and to the constructor used to create new
   * model instances.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);
  
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;
    
    /**
     * Same packing scheme as the aggregate flags: a boolean in bit 4 (0x10) and two nullable enums
     * in bits 2-3 (0xC) and 0-1 (0x3). Each enum therefore has only four encodings, including
     * null. The masks together cover 0x1F.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xC) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3)
    );
    
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;
    
    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      private int myHashCode;
      
      @Nullable
      private String myComment = null;
      
      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      
      private long myObjectId = Long.MIN_VALUE;
      
      /**
       * The database carries a single reference, its owner, at detail level L2, in the same form
       * the schema uses.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        (BasicMetaProperty)new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };
      
      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {
        static final class LightAggregate extends BaseModel.LightBaseRegularElement implements RsAggregate {
          @Nullable
          private String myComment = null;
          
          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          
          @Override
          public void setComment(@Nullable String comment) {
            // The frozen check runs before the assignment, so the field is left untouched when the
            // check rejects the write.
            checkFrozen();
            // Writes go through the same deduplicate helpers as the initializer, so every stored
            // comment, name and initial value passes through them. The nullable variant is used
            // because comment may be null.
            myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
          }
          
          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          
          @Override
          @NotNull
          public String getName() {
            return myName;
          }
          
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = RsGeneratedModelUtil.deduplicate(name);
          }
          
          /**
           * Long.MIN_VALUE marks an object id that has not been set. The same value is the
           * OBJECT_ID default in _PROPERTIES and the import fallback, so all three must change
           * together.
           */
          private long myObjectId = Long.MIN_VALUE;
          
          @Override
          public long getObjectId() {
            return myObjectId;
          }
          
          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }
          
          LightAggregate(@NotNull BasicMetaObject<RsAggregate> meta) {
            // Only this class's own META may build it. The check runs only when assertions are
            // enabled.
            assert META == meta : "Invalid meta passed";
          }
          
          @Override
          public RsSchema getSchema() {
            return null;
          }
          
          private int myHashCode;
          
          /**
           * The stored hash is whatever the caller sets. Nothing in this class recomputes it when
           * the name or other fields change.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }
          
          public int getStoredHashCode() {
            return myHashCode;
          }
          
          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsAggregate> getParentFamily() {
            return null;
          }
          
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }
          
          @Override
          @NotNull
          public ModPositioningNamingFamily<RsAggregateArgument> getArguments() {
            // Always returns the shared empty family. The raw cast is what lets the one NullFamily
            // instance serve any element type.
            return (ModPositioningNamingFamily)NullFamily.INSTANCE;
          }
          
          @Nullable
          public String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }
          
          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }
          
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
          }
          
          @NotNull
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }
          
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements that are not aggregates get 0, so no order is imposed against other element
            // kinds. Only aggregate pairs are ranked as overloadables.
            return !(other instanceof RsAggregate) ? 0 
                   : RsGeneratedModelUtil.getDisplayOrder((BasicOverloadable)this, (BasicOverloadable)(RsAggregate)other);
          }
          
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return RsGeneratedModelUtil.identity((BasicOverloadable)this, includingSurrogate, forPath, normalize);
          }
          
          @NotNull
          public String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }
          
          @Override
          public boolean isDeterministic() {
            return RsGeneratedModelUtil.isDeterministic(this);
          }
          
          @Override
          public void setDeterministic(boolean deterministic) {
            RsGeneratedModelUtil.setDeterministic(this, deterministic);
          }
          
          @Override
          @NotNull
          public List<SourceError> getErrors() {
            return RsGeneratedModelUtil.getErrors(this);
          }
          
          @Override
          public void setErrors(@NotNull List<SourceError> errors) {
            RsGeneratedModelUtil.setErrors(this, errors);
          }
          
          public void setErrors(SourceError... errors) {
            // Arrays.asList returns a fixed-size list backed by the caller's array, so later
            // writes into that array show through the list.
            setErrors(Arrays.asList(errors));
          }
          
          @Override
          public boolean isInvalid() {
            return RsGeneratedModelUtil.isInvalid(this);
          }
          
          @Override
          public void setInvalid(boolean invalid) {
            RsGeneratedModelUtil.setInvalid(this, invalid);
          }
          
          @Override
          public boolean isObfuscated() {
            return RsGeneratedModelUtil.isObfuscated(this);
          }
          
          @Override
          public void setObfuscated(boolean obfuscated) {
            RsGeneratedModelUtil.setObfuscated(this, obfuscated);
          }
          
          @Override
          @NotNull
          public DasRoutine.Kind getRoutineKind() {
            return RsGeneratedModelUtil.getRoutineKind(this);
          }
          
          @Override
          public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
            RsGeneratedModelUtil.setRoutineKind(this, routineKind);
          }
          
          @Override
          @Nullable
          public CompositeText getSourceText() {
            return RsGeneratedModelUtil.getSourceText(this);
          }
          
          @Override
          public void setSourceText(@Nullable CompositeText sourceText) {
            RsGeneratedModelUtil.setSourceText(this, sourceText);
          }
          
          @Override
          public boolean isWithDebugInfo() {
            return RsGeneratedModelUtil.isWithDebugInfo(this);
          }
          
          @Override
          public void setWithDebugInfo(boolean withDebugInfo) {
            RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
          }
          
          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }
          
          /**
           * Six flags share one byte, each owning a disjoint mask: DetailsLevel bits 0-1 (0x3),
           * Outdated bit 2 (0x4), NameQuoted bit 3 (0x8), NameScripted bit 4 (0x10), NameSurrogate
           * bit 5 (0x20). Together they cover 0x3F, leaving the top two bits free. Each shift must
           * match the lowest set bit of its mask, and the getters and setters below must use
           * exactly the same pairs.
           */
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |  // NameSurrogate
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |  // NameScripted
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x8) |   // NameQuoted
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x4) |   // Outdated
            PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3) // DetailsLevel
          );
          
          @Nullable
          private String myInitialValue = null;
          
          @Override
          @Nullable
          public String getInitialValue() {
            return myInitialValue;
          }
          
          @Override
          public void setInitialValue(@Nullable String initialValue) {
            checkFrozen();
            myInitialValue = RsGeneratedModelUtil.deduplicateNullable(initialValue);
          }
          
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x8));
          }
          
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // applyCompact rewrites only the bits under 0x8, so the other five flags packed in
            // _compact0 keep their values. Using a wrong mask or shift here would silently corrupt
            // a neighbouring flag.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 0x8);
          }
          
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
          }
          
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 0x10);
          }
          
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
          }
          
          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 0x20);
          }
          
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x4));
          }
          
          @Override
          @Nullable
          public Level getDetailsLevel() {
            // Two bits hold the nullable Level. The result is cast back through T_LEVEL, so the
            // enum encoding used by compactNullableEnum and extractNullableEnum must stay in step.
            return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 0x3), PropertyConverter.T_LEVEL);
          }
          
          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 0x3);
          }
        }
        
        /**
         * Each entry pairs a property with its default, getter and setter. The defaults here must
         * match the field initializers and the fallbacks in importProperties, otherwise a missing
         * value and a fresh object would disagree.
         */
        static final BasicMetaProperty<RsSchema, ?>[] _PROPERTIES = {
          new BasicMetaProperty(AUTO_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getAutoIntrospectionLevel, BasicModMultiLevelSchema::setAutoIntrospectionLevel, 1, null),
          new BasicMetaProperty(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
          new BasicMetaProperty(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1, null),
          new BasicMetaProperty(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1, null),
          new BasicMetaProperty(GRANTS, PgObjectGrantController.INSTANCE.getNoGrants(), PgBaseGrantsHolder::getGrants, PgBaseGrantsHolder::setGrants, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTIONL1_XID, 0L, PgBaseSchema::getLastIntrospectionL1Xid, PgBaseSchema::setLastIntrospectionL1Xid, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTIONL2_XID, 0L, PgBaseSchema::getLastIntrospectionL2Xid, PgBaseSchema::setLastIntrospectionL2Xid, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTIONL3_XID, 0L, PgBaseSchema::getLastIntrospectionL3Xid, PgBaseSchema::setLastIntrospectionL3Xid, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getLastIntrospectionLevel, BasicModMultiLevelSchema::setLastIntrospectionLevel, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp, BasicModSchema::setLastIntrospectionLocalTimestamp, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion, BasicModSchema::setLastIntrospectionVersion, 1, null),
          new BasicMetaProperty(MODIFICATION_VERSION, 0, BasicIntrospectableArea::getModificationVersion, BasicModIntrospectableArea::setModificationVersion, 5, null),
          new BasicMetaProperty(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
          new BasicMetaProperty(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
          new BasicMetaProperty(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
          new BasicMetaProperty(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
          new BasicMetaProperty(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
          new BasicMetaProperty(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
          new BasicMetaProperty(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null),
          new BasicMetaProperty(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 5, null)
        };
        
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {
          (BasicMetaProperty)new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
        };
        
        @Nullable
        private String myComment = null;
        
        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        
        private long myObjectId = Long.MIN_VALUE;
        
        private int myHashCode;
        
        /**
         * All raw strings are read first and applied afterwards. A key absent from _properties
         * does not keep the old value: it resets the property to the same default listed in
         * _PROPERTIES, for example ObjectId to Long.MIN_VALUE, Grants to the empty grant set and
         * Name to NO_NAME.
         */
        static void importProperties(@NotNull RsSchema _obj, @NotNull NameValueGetter<String> _properties) {
          String autoIntrospectionLevel = _properties.get("AutoIntrospectionLevel");
          String comment = _properties.get("Comment");
          String current = _properties.get("Current");
          String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
          String grants = _properties.get("Grants");
          String lastIntrospectionL1Xid = _properties.get("LastIntrospectionL1Xid");
          String lastIntrospectionL2Xid = _properties.get("LastIntrospectionL2Xid");
          String lastIntrospectionL3Xid = _properties.get("LastIntrospectionL3Xid");
          String lastIntrospectionLevel = _properties.get("LastIntrospectionLevel");
          String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
          String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          _obj.setAutoIntrospectionLevel(autoIntrospectionLevel != null ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setCurrent(current != null ? PropertyConverter.importBoolean(current) : false);
          _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
          _obj.setGrants(grants != null ? PgBasePropertyConverter.importGrantsPgObjectGrant(grants) : PgObjectGrantController.INSTANCE.getNoGrants());
          _obj.setLastIntrospectionL1Xid(lastIntrospectionL1Xid != null ? PropertyConverter.importLong(lastIntrospectionL1Xid) : 0L);
          _obj.setLastIntrospectionL2Xid(lastIntrospectionL2Xid != null ? PropertyConverter.importLong(lastIntrospectionL2Xid) : 0L);
          _obj.setLastIntrospectionL3Xid(lastIntrospectionL3Xid != null ? PropertyConverter.importLong(lastIntrospectionL3Xid) : 0L);
          _obj.setLastIntrospectionLevel(lastIntrospectionLevel != null ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
          _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
          _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          // The owner reference is imported last, through the shared reference importer. It is
          // keyed by this object's meta and OWNER_REF rather than by a plain string property.
          _obj.setOwnerRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), OWNER_REF, _properties));
        }
      }
    }
  }
}
