package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCast;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Model-level meta for Redshift. It uses LightRoot.META as the root and builds instances through
   * RsImplModel::new.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;
    /**
     * Packs three values into one byte: a boolean at shift 4 (mask 16, bit 4), a nullable enum at
     * shift 2 (mask 12, bits 2–3) and another nullable enum at shift 0 (mask 3, bits 0–1). Each
     * enum therefore has two bits, so the masks must not overlap.
     */
    private byte _compact0 = ((byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)));
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      private int myHashCode;
      @org.jetbrains.annotations.NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an object id that has not been set.
       */
      private long myObjectId = Long.MIN_VALUE;
      
      /**
       * The only reference a database carries is its owner, which is read and written through
       * PgBaseObjectWithOwner.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[]{(BasicMetaProperty) new BasicMetaReference(LightDatabase.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      static final class LightCast extends BaseModel.LightBaseRegularElement implements RsCast {
        

        
        @Override
        @NotNull
        public BasicMetaObject<RsCast> getMetaObject() {
          return META;
        }

        static final BasicMetaProperty<RsCast, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty(LightCast.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2), new BasicMetaProperty(LightCast.CONTEXT, null, PgBaseCast::getContext, PgBaseCast::setContext, 0, Level.L2), new BasicMetaProperty(LightCast.METHOD, null, PgBaseCast::getMethod, PgBaseCast::setMethod, 0, Level.L2), new BasicMetaProperty(LightCast.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null), new BasicMetaProperty(LightCast.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null), new BasicMetaProperty(LightCast.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null), new BasicMetaProperty(LightCast.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null), new BasicMetaProperty(LightCast.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null), new BasicMetaProperty(LightCast.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null), new BasicMetaProperty(LightCast.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null)};;
        /**
         * A cast refers to three other objects: its cast function, its source type and its target
         * type.
         */
        static final BasicMetaProperty<RsCast, ?>[] _REFERENCES = new BasicMetaProperty[]{(BasicMetaProperty) new BasicMetaReference(LightCast.CAST_FUNCTION_REF, PgBaseCast::getCastFunctionRef, PgBaseCast::setCastFunctionRef, 0, Level.L2), (BasicMetaProperty) new BasicMetaReference(LightCast.SOURCE_TYPE_REF, PgBaseCast::getSourceTypeRef, PgBaseCast::setSourceTypeRef, 0, Level.L2), (BasicMetaProperty) new BasicMetaReference(LightCast.TARGET_TYPE_REF, PgBaseCast::getTargetTypeRef, PgBaseCast::setTargetTypeRef, 0, Level.L2)};;
        /**
         * Same ordering rule: this line must follow _PROPERTIES and _REFERENCES so they are
         * already set when META is built.
         */
        static BasicMetaObject<RsCast> META = new BasicMetaObject<>(ObjectKind.CAST, RsCast.class, LightCast::new, LightCast::importProperties, _PROPERTIES, _REFERENCES, null, Level.L1);
      }

      static final class LightDatashare extends BaseModel.LightBaseRegularElement implements RsDatashare {
        private int myHashCode;
        
        LightDatashare(@org.jetbrains.annotations.NotNull BasicMetaObject<RsDatashare> meta){
          // Only the datashare META may construct this class. The check runs only when assertions
          // are enabled.
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        @Override
        public Database getParent() {
          // A datashare has no parent, database, schema or parent family in this model, so all
          // four of these return null.
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<RsDatashare> getParentFamily() {
          return null;
        }

        @Override
        public RsDatabase getDatabase() {
          return null;
        }

        @Override
        public BasicSchema getSchema() {
          return null;
        }

        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        public int getStoredHashCode() {
          return myHashCode;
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
      // Ordering is defined only between datashares. Any other element kind compares as 0.
      if (!(other instanceof RsDatashare)) return 0;
      return RsGeneratedModelUtil.getDisplayOrder(this, (RsDatashare)other);
    }
  
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    }
  
  
    @NotNull
    public String getDisplayName() {
      return RsGeneratedModelUtil.getDisplayName(this);
    }
    
        @Override
        public boolean isManagedByAdx() {
      // Flag layout of _compact0 as (shift, mask): managedByAdx (0, 1), publicAccessible (1, 2),
      // outdated (2, 4), nameQuoted (3, 8), nameScripted (4, 16), nameSurrogate (5, 32). A getter
      // and its setter must use the same pair, or one flag reads or overwrites another's bit.
      // Example: outdated and nameQuoted set, all others clear, gives 4 | 8 = 12.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
    }

    @Override
    @Nullable
    public String getComment() {
      return RsGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RsGeneratedModelUtil.setComment(this, comment);
    }
  
    public boolean isAutoCreated() {
      return RsGeneratedModelUtil.getAutoCreated(this);
    }
  
        
        @Override
        public void setManagedByAdx(boolean managedByAdx) {
      checkFrozen();
      // checkFrozen comes before the write, so if it throws, the stored flags stay unchanged. The
      // cast back to byte keeps the value within the six flag bits.
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(managedByAdx), 0, 1);
    }

      // boolean flags packed into one byte: managedByAdx, publicAccessible, outdated, nameQuoted, nameScripted, nameSurrogate
      private byte _compact0 = ((byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)));

      @org.jetbrains.annotations.NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      @org.jetbrains.annotations.NotNull
      public String getName() {
        String myName = this.myName;
        return myName;
      }
  
        @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Stored names always pass through deduplicate, both in the field initializer and here.
        myName = RsGeneratedModelUtil.deduplicate(name);
      }

  @Override
        public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
    }
  
        @Override
        public void setNameQuoted(boolean nameQuoted) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
    }

  @Override
          public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
    }
  
        @Override
        public void setNameScripted(boolean nameScripted) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
    }

  @Override
        public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
    }
  
        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
    }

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

  @Override
        public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
    }
  
        @Override
        public void setOutdated(boolean outdated) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
    }

  @Override
        public boolean isPublicAccessible() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
    }
  
        @Override
        public void setPublicAccessible(boolean publicAccessible) {
      checkFrozen();
      _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(publicAccessible), 1, 2);
    }

        /**
         * A datashare never has children.
         */
        public boolean hasChildren() {
      return false;
    }

    
  /**
   * Only non-default values are written. For example, a datashare named "s1" with object id 42 and
   * every flag clear exports just Name and ObjectId.
   */
  @Override
  public void exportProperties(@org.jetbrains.annotations.NotNull NameValueConsumer<String> consumer) {
      boolean managedByAdx = isManagedByAdx();
      if (managedByAdx) consumer.accept("ManagedByAdx", PropertyConverter.export(managedByAdx));
      String name = getName();
      // A null name is treated like NO_NAME, so it is left out of the export too.
      if (name == null) name = ModelConsts.NO_NAME;
      if (!RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
      long objectId = getObjectId();
      // Long.MIN_VALUE is the "no object id" default, so it is never exported. Import restores it
      // when ObjectId is absent.
      if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
      boolean outdated = isOutdated();
      if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
      boolean publicAccessible = isPublicAccessible();
      if (publicAccessible) consumer.accept("PublicAccessible", PropertyConverter.export(publicAccessible));
    }
  
  
      public void importProperties(@org.jetbrains.annotations.NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

  /**
   * Every key is read before any setter runs. Each absent key resets its property to the default,
   * so an import overwrites all eight properties rather than merging into the current state.
   */
  static void importProperties(@org.jetbrains.annotations.NotNull RsDatashare _obj, @org.jetbrains.annotations.NotNull NameValueGetter<String> _properties) {
      String managedByAdx = _properties.get("ManagedByAdx");
      String name = _properties.get("Name");
      String nameQuoted = _properties.get("NameQuoted");
      String nameScripted = _properties.get("NameScripted");
      String nameSurrogate = _properties.get("NameSurrogate");
      String objectId = _properties.get("ObjectId");
      String outdated = _properties.get("Outdated");
      String publicAccessible = _properties.get("PublicAccessible");
      // The fallback defaults here must match the export skips and the defaults in _PROPERTIES. If
      // they differ, an export followed by an import no longer round-trips.
      _obj.setManagedByAdx(managedByAdx != null ? PropertyConverter.importBoolean(managedByAdx) : false);
      _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
      _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
      _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
      _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
      _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      _obj.setPublicAccessible(publicAccessible != null ? PropertyConverter.importBoolean(publicAccessible) : false);
    }
  
  
  
  
  
  
  
  /**
   * The second argument of each entry is the property default. It has to agree with the initial
   * field values, the export skips and the import fallbacks.
   */
  static final BasicMetaProperty<RsDatashare, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty(LightDatashare.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2, Level.L2), new BasicMetaProperty(LightDatashare.MANAGED_BY_ADX, false, RsDatashare::isManagedByAdx, RsDatashare::setManagedByAdx, 0, Level.L2), new BasicMetaProperty(LightDatashare.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null), new BasicMetaProperty(LightDatashare.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null), new BasicMetaProperty(LightDatashare.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null), new BasicMetaProperty(LightDatashare.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null), new BasicMetaProperty(LightDatashare.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null), new BasicMetaProperty(LightDatashare.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null), new BasicMetaProperty(LightDatashare.PUBLIC_ACCESSIBLE, false, RsDatashare::isPublicAccessible, RsDatashare::setPublicAccessible, 0, Level.L2)};;
  /**
   * Datashares have no reference properties, so no reference array is built.
   */
  static final BasicMetaProperty<RsDatashare, ?>[] _REFERENCES = null;;
  /**
   * Java runs static initializers in textual order, so META must stay below _PROPERTIES and
   * _REFERENCES. If it is moved above them, it is built while both arrays are still null.
   */
  static BasicMetaObject<RsDatashare> META = new BasicMetaObject<>(ObjectKind.DATASHARE, RsDatashare.class, LightDatashare::new, LightDatashare::importProperties, _PROPERTIES, _REFERENCES, null, Level.L1);
  
        @NotNull
        @Override
        public BasicMetaObject<RsDatashare> getMetaObject() {
          return META;
        }
      }
    }
  }
}
