package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIntrospectableArea;
import com.intellij.database.model.basic.BasicModDatabase;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Ties the Redshift model class to its root meta object and its constructor.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(
    Dbms.REDSHIFT,
    LightRoot.META,
    RsModel.class,
    RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;
    @NotNull
    private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();
    /**
     * The root declares no references, so null stands for an empty table.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      /**
       * The owner is resolved as a reference at Level.L2, not stored as a plain property.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

        static final class LightView extends BaseModel.LightBaseRegularElement implements RsView {
        }

        /**
         * The child kinds listed here are the object kinds a schema may contain, with views
         * alongside tables and routines.
         */
        static BasicMetaObject<RsSchema> META = new BasicMetaObject<RsSchema>(
          ObjectKind.SCHEMA,
          RsSchema.class,
          LightSchema::new,
          LightSchema::importProperties,
          _PROPERTIES,
          _REFERENCES,
          new BasicMetaObject[]{
            LightAggregate.META, LightMatView.META, LightDefType.META,
            LightOperator.META, LightRoutine.META, LightTable.META, LightView.META},
          Level.L1);

        @Override @NotNull
        public BasicMetaObject<RsSchema> getMetaObject() {
          return META;
        }

      }

      static BasicMetaObject<RsDatabase> META = new BasicMetaObject<RsDatabase>(
        ObjectKind.DATABASE,
        RsDatabase.class,
        LightDatabase::new,
        LightDatabase::importProperties,
        _PROPERTIES,
        _REFERENCES,
        new BasicMetaObject[]{
          LightCast.META, LightDatashare.META, LightExternalSchema.META,
          LightLanguage.META, LightSchema.META},
        Level.L1);

      @Override @NotNull
      public BasicMetaObject<RsDatabase> getMetaObject() {
        return META;
      }

    }

    static final class LightSharedDatabase extends BaseModel.LightBaseRegularElement implements RsSharedDatabase {
      private int myHashCode;
      // flag bits 3..7 hold the boolean properties, bit 2 the shared database type, bits 0..1 the explicit introspection level
      private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RsSharedDatabaseType.SHARED), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
      @Nullable
      private String myComment = null;
      @Nullable
      private String myDatashareAccount = null;
      @Nullable
      private String myDatashareName = null;
      @Nullable
      private String myDatashareNamespace = null;
      /**
       * Starts as the controller's shared no-grants value, the same object used as the GRANTS
       * default.
       */
      @NotNull
      private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();
      private int myModificationVersion = 0;
      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE is the OBJECT_ID default declared in _PROPERTIES, not a real id.
       */
      private long myObjectId = Long.MIN_VALUE;
      private BasicReference myOwner = null;
      /**
       * Entries are sorted alphabetically by property constant. Each default matches the field's
       * initial value (false, null, 0, NO_NAME, Long.MIN_VALUE, SHARED, no grants), so a new
       * element already holds every declared default. Keep the two in step when adding or changing
       * a property.
       */
      static final BasicMetaProperty<RsSharedDatabase, ?>[] _PROPERTIES = {
        new BasicMetaProperty<>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 1, null), 
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2), 
        new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 3, null), 
        new BasicMetaProperty<>(DATASHARE_ACCOUNT, null, RsSharedDatabase::getDatashareAccount, RsSharedDatabase::setDatashareAccount, 0, Level.L2), 
        new BasicMetaProperty<>(DATASHARE_NAME, null, RsSharedDatabase::getDatashareName, RsSharedDatabase::setDatashareName, 0, Level.L2), 
        new BasicMetaProperty<>(DATASHARE_NAMESPACE, null, RsSharedDatabase::getDatashareNamespace, RsSharedDatabase::setDatashareNamespace, 0, Level.L2), 
        new BasicMetaProperty<>(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1, null), 
        new BasicMetaProperty<>(GRANTS, PgObjectGrantController.INSTANCE.getNoGrants(), PgBaseGrantsHolder::getGrants, PgBaseGrantsHolder::setGrants, 1, null), 
        new BasicMetaProperty<>(MODIFICATION_VERSION, 0, BasicIntrospectableArea::getModificationVersion, BasicModIntrospectableArea::setModificationVersion, 5, null), 
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null), 
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null), 
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null), 
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null), 
        new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null), 
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null), 
        new BasicMetaProperty<>(SHARED_DATABASE_TYPE, RsSharedDatabaseType.SHARED, RsSharedDatabase::getSharedDatabaseType, RsSharedDatabase::setSharedDatabaseType, 1, null), 
        new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 5, null)
      };
      static final BasicMetaProperty<RsSharedDatabase, ?>[] _REFERENCES = {
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      /**
       * A shared database is modelled as an EXTERNAL_DATABASE. Shared schemas are the only child
       * kind it declares, and the object sits at Level.L1.
       */
      static BasicMetaObject<RsSharedDatabase> META = new BasicMetaObject<RsSharedDatabase>(
        ObjectKind.EXTERNAL_DATABASE,
        RsSharedDatabase.class,
        LightSharedDatabase::new,
        LightSharedDatabase::importProperties,
        _PROPERTIES,
        _REFERENCES,
        new BasicMetaObject[]{LightSharedSchema.META},
        Level.L1);

      LightSharedDatabase(@NotNull BasicMetaObject<RsSharedDatabase> meta) {
        super();
        // The meta argument is only checked, never stored: getMetaObject always reports the static
        // META. The check runs only when assertions are enabled, so with them off a different meta
        // passes silently.
        assert META == meta : "Invalid meta passed";
      }

      /**
       * Always null, because this element hangs directly under the root.
       */
      @Nullable
      public Root getParent_2() {
        return null;
      }

      /**
       * Always null, so a shared database is not reached through any parent's naming family.
       */
      @Override
      @Nullable
      public ModNamingIdentifyingFamily<RsSharedDatabase> getParentFamily() {
        return null;
      }

      /**
       * A database does not live inside a schema, so this is always null.
       */
      @Override
      public BasicSchema getSchema() {
        return null;
      }

      /**
       * Holds the cached hash code and stays 0 until this is called.
       */
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * Returns the shared empty NullFamily, cast through a raw type, so this element never lists
       * any schemas itself.
       */
      @Override @NotNull
      public ModNamingFamily<RsSharedSchema> getSchemas() {
        ModNamingFamily<RsSharedSchema> __res__ = (ModNamingFamily) NullFamily.INSTANCE;
        return __res__;
      }

      @Override
      @Nullable
      public String getRealName() {
        return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
      }

    }

  }

}
