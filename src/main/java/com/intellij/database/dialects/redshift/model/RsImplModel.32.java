package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIntrospectableArea;
import com.intellij.database.model.basic.BasicModElement;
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
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UnnecessaryLocalVariable", "RedundantIfStatement", "unused", "DuplicatedCode", "DuplicatedExceptionCatch"})
final class RsImplModel extends BaseModel implements RsModel {
  // Binds the Redshift dbms to the root meta object, the model interface and the constructor
  // reference used to create model instances.
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(
    Dbms.REDSHIFT,
    LightRoot.META,
    RsModel.class,
    RsImplModel::new
  );

  // Root element. Its compact byte holds one boolean at bit 4 (mask 16) and two two-bit level
  // fields at bits 2–3 (mask 12) and 0–1 (mask 3). That is five bits, so a byte is enough.
  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    private int myHashCode;

    // bit-packed boolean flag and introspection levels
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    private int myModificationVersion = 0;

    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightSharedDatabase extends BaseModel.LightBaseRegularElement implements RsSharedDatabase {
      private int myHashCode;

      private int myModificationVersion = 0;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * The only reference of a shared database is its owner, read and written through the
       * PgBaseObjectWithOwner accessors and tagged Level.L2.
       */
      static final BasicMetaProperty<RsSharedDatabase, ?>[] _REFERENCES = {
        (BasicMetaProperty)new BasicMetaReference(
          LightSharedDatabase.OWNER_REF,
          PgBaseObjectWithOwner::getOwnerRef,
          PgBaseObjectWithOwner::setOwnerRef, 0x0, Level.L2
        )
      };

      static final class LightSharedSchema extends BaseModel.LightBaseRegularElement implements RsSharedSchema {
        private int myHashCode;

        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        public int getDisplayOrder(@NotNull BasicElement other) {
          // An element of any other type gets 0, so no order is set between them.
          if (!(other instanceof RsSharedSchema)) return 0;
          return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedSchema)other);
        }

        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          // The cast picks the BasicElement overload of identity.
          return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        public String getDisplayName() {
          return RsGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
          return RsGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String _value) {
          RsGeneratedModelUtil.setComment(this, _value);
        }

        public boolean isCurrent() {
          return RsGeneratedModelUtil.isCurrent(this);
        }

        public void setCurrent(boolean _value) {
          RsGeneratedModelUtil.setCurrent(this, _value);
        }

        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * Substitution is not stored for shared schemas. The value is dropped and isSubstituted
         * always reports false, which matches the SUBSTITUTED default in _PROPERTIES.
         */
        public void setSubstituted(boolean _value) {
        }

        public boolean isSubstituted() {
          return false;
        }

        // bit-packed boolean flags and introspection levels
        private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 48)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        @Override
        @Nullable
        public Level getAutoIntrospectionLevel() {
          // The auto level lives in bits 2–3: mask 12 is 0b1100, that is 3 << 2. This shift/mask
          // pair must match the setter and the initializer, or the read picks up a neighbouring
          // field's bits.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 12), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setAutoIntrospectionLevel(@Nullable Level _value) {
          // checkFrozen runs before the field is touched. Every setter in this class keeps that
          // order.
          checkFrozen();
          // Only the bits under mask 12 are rewritten. The explicit level (mask 48) and the last
          // level (mask 3) sit right beside them, so the same shift and mask must be used here and
          // in the getter.
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(_value), 2, 12);
        }

        @Override
        @Nullable
        public Level getExplicitIntrospectionLevel() {
          // The explicit level lives in bits 4–5: mask 48 is 0b110000, that is 3 << 4.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 4, 48), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setExplicitIntrospectionLevel(@Nullable Level _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(_value), 4, 48);
        }

        @Override
        @Nullable
        public Level getLastIntrospectionLevel() {
          // The last level lives in bits 0–1 (mask 3).
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setLastIntrospectionLevel(@Nullable Level _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(_value), 0, 3);
        }

        @Nullable
        private Instant myLastIntrospectionLocalTimestamp = null;

        @Override
        @Nullable
        public Instant getLastIntrospectionLocalTimestamp() {
          return myLastIntrospectionLocalTimestamp;
        }

        @Override
        public void setLastIntrospectionLocalTimestamp(@Nullable Instant _value) {
          checkFrozen();
          myLastIntrospectionLocalTimestamp = _value;
        }

        private int myLastIntrospectionVersion = 0;

        @Override
        public int getLastIntrospectionVersion() {
          return myLastIntrospectionVersion;
        }

        @Override
        public void setLastIntrospectionVersion(int _value) {
          checkFrozen();
          myLastIntrospectionVersion = _value;
        }

        private int myModificationVersion = 0;

        @Override
        public int getModificationVersion() {
          return myModificationVersion;
        }

        @Override
        public void setModificationVersion(int _value) {
          checkFrozen();
          myModificationVersion = _value;
        }

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String _value) {
          checkFrozen();
          // Names pass through deduplicate here and in the field initializer alike, so every
          // stored name takes the same path. The default ModelConsts.NO_NAME is treated by export
          // as "no name".
          myName = RsGeneratedModelUtil.deduplicate(_value);
        }

        @Override
        public boolean isNameQuoted() {
          // The booleans take one bit each: NoSchemaOnly at bit 6 (64), Outdated at bit 7 (128),
          // NameQuoted at bit 8 (256), NameScripted at bit 9 (512) and NameSurrogate at bit 10
          // (1024). Bit 10 needs the short, because a byte only reaches bit 7.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
        }

        @Override
        public void setNameQuoted(boolean _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 8, 256);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 9, 512));
        }

        @Override
        public void setNameScripted(boolean _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 9, 512);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 10, 1024));
        }

        @Override
        public void setNameSurrogate(boolean _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 10, 1024);
        }

        @Override
        public boolean isNoSchemaOnly() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNoSchemaOnly(boolean _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 6, 64);
        }

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
        }

        @Override
        public void setOutdated(boolean _value) {
          checkFrozen();
          _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(_value), 7, 128);
        }

        /**
         * A shared schema never reports children.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written. Null levels and timestamp,
         * version 0, NO_NAME and false flags are left out. Comment, Current and
         * ModificationVersion are not written here at all.
         */
        @Override
        @SuppressWarnings("AutoUnboxing")
        public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
          Level autoIntrospectionLevel = getAutoIntrospectionLevel();
          if (autoIntrospectionLevel != null) _properties.accept("AutoIntrospectionLevel", PropertyConverter.export(autoIntrospectionLevel));
          Level explicitIntrospectionLevel = getExplicitIntrospectionLevel();
          if (explicitIntrospectionLevel != null) _properties.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
          Level lastIntrospectionLevel = getLastIntrospectionLevel();
          if (lastIntrospectionLevel != null) _properties.accept("LastIntrospectionLevel", PropertyConverter.export(lastIntrospectionLevel));
          Instant lastIntrospectionLocalTimestamp = getLastIntrospectionLocalTimestamp();
          if (lastIntrospectionLocalTimestamp != null) _properties.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
          int lastIntrospectionVersion = getLastIntrospectionVersion();
          // Version 0 counts as unset and is not written, but import falls back to 0 for a missing
          // key, so the value survives a round trip.
          if (lastIntrospectionVersion != 0) _properties.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
          String name = getName();
          if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) _properties.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) _properties.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if (nameScripted) _properties.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) _properties.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean noSchemaOnly = isNoSchemaOnly();
          if (noSchemaOnly) _properties.accept("NoSchemaOnly", PropertyConverter.export(noSchemaOnly));
          boolean outdated = isOutdated();
          if (outdated) _properties.accept("Outdated", PropertyConverter.export(outdated));
        }

        /**
         * The instance form hands itself to the static form, so both apply the same import rules.
         */
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        @SuppressWarnings("AutoUnboxing")
        static void importProperties(@NotNull RsSharedSchema _obj, @NotNull NameValueGetter<String> _properties) {
          String autoIntrospectionLevel = _properties.get("AutoIntrospectionLevel");
          String explicitIntrospectionLevel = _properties.get("ExplicitIntrospectionLevel");
          String lastIntrospectionLevel = _properties.get("LastIntrospectionLevel");
          String lastIntrospectionLocalTimestamp = _properties.get("LastIntrospectionLocalTimestamp");
          String lastIntrospectionVersion = _properties.get("LastIntrospectionVersion");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String noSchemaOnly = _properties.get("NoSchemaOnly");
          String outdated = _properties.get("Outdated");
          _obj.setAutoIntrospectionLevel(autoIntrospectionLevel != null ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
          _obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
          _obj.setLastIntrospectionLevel(lastIntrospectionLevel != null ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
          _obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
          _obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setNoSchemaOnly(noSchemaOnly != null ? PropertyConverter.importBoolean(noSchemaOnly) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        }

        /**
         * The defaults here (null, false, 0, NO_NAME) must agree with the field initializers and
         * with the fallbacks in importProperties. Entries are listed in alphabetical order of
         * property name.
         */
        static final BasicMetaProperty<RsSharedSchema, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(
            LightSharedSchema.AUTO_INTROSPECTION_LEVEL,
            null,
            BasicMultiLevelSchema::getAutoIntrospectionLevel,
            BasicModMultiLevelSchema::setAutoIntrospectionLevel, 0x1, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.COMMENT,
            null,
            BasicNamedElement::getComment,
            BasicModNamedElement::setComment, 0x2, Level.L2
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.CURRENT,
            false,
            BasicNamespace::isCurrent,
            BasicModNamespace::setCurrent, 0x3, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.EXPLICIT_INTROSPECTION_LEVEL,
            null,
            BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel,
            BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 0x1, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.LAST_INTROSPECTION_LEVEL,
            null,
            BasicMultiLevelSchema::getLastIntrospectionLevel,
            BasicModMultiLevelSchema::setLastIntrospectionLevel, 0x1, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.LAST_INTROSPECTION_LOCAL_TIMESTAMP,
            null,
            BasicSchema::getLastIntrospectionLocalTimestamp,
            BasicModSchema::setLastIntrospectionLocalTimestamp, 0x1, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.LAST_INTROSPECTION_VERSION,
            0,
            BasicSchema::getLastIntrospectionVersion,
            BasicModSchema::setLastIntrospectionVersion, 0x1, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.MODIFICATION_VERSION,
            0,
            BasicIntrospectableArea::getModificationVersion,
            BasicModIntrospectableArea::setModificationVersion, 0x5, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.NAME,
            ModelConsts.NO_NAME,
            BasicNamedElement::getName,
            BasicModNamedElement::setName, 0x0, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.NAME_QUOTED,
            false,
            BasicNamedElement::isNameQuoted,
            BasicModNamedElement::setNameQuoted, 0x0, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.NAME_SCRIPTED,
            false,
            BasicNamedElement::isNameScripted,
            BasicModNamedElement::setNameScripted, 0x0, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.NAME_SURROGATE,
            false,
            BasicNamedElement::isNameSurrogate,
            BasicModNamedElement::setNameSurrogate, 0x0, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.NO_SCHEMA_ONLY,
            false,
            RsSharedSchema::isNoSchemaOnly,
            RsSharedSchema::setNoSchemaOnly, 0x1, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.OUTDATED,
            false,
            BasicElement::isOutdated,
            BasicModElement::setOutdated, 0x1, null
          ),
          new BasicMetaProperty<>(
            LightSharedSchema.SUBSTITUTED,
            false,
            BasicNamespace::isSubstituted,
            BasicModNamespace::setSubstituted, 0x5, null
          )
        };

        /**
         * Shared schemas have no reference properties, unlike the owner reference of a shared
         * database.
         */
        static final BasicMetaProperty<RsSharedSchema, ?>[] _REFERENCES = null;

        /**
         * A function element that has no parent, no schema and no arguments within this model.
         */
        static final class LightSharedFunction extends BaseModel.LightBaseRegularElement implements RsSharedFunction {
          private int myHashCode;
          
          LightSharedFunction(@NotNull BasicMetaObject<RsSharedFunction> _meta) {
            super();
            // The passed meta must be the very instance META. This is checked only when assertions
            // are enabled.
            assert META == _meta : "Invalid meta passed";
          }

          /**
           * Holds a hash code supplied from outside. Nothing in this class computes it.
           */
          protected void setStoredHashCode(int storedHashCode) {
            myHashCode = storedHashCode;
          }
          
          public int getStoredHashCode() {
            return myHashCode;
          }
          
          /**
           * Always null, as is getSchema, so callers must not expect a containing schema.
           */
          @Override
          @Nullable
          public SharedSchema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<RsSharedFunction> getParentFamily() {
            return null;
          }

          @Override
          public RsSharedSchema getSchema() {
            return null;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<RsSharedFunctionArgument> getArguments() {
            // The arguments are always the shared empty NullFamily instance, cast raw to the typed
            // family.
            return (ModPositioningNamingFamily)BaseModel.NullFamily.INSTANCE;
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

          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof RsSharedFunction)) return 0;
            // After the type check, both sides go to the BasicOverloadable variant of the display
            // order.
            return RsGeneratedModelUtil.getDisplayOrder((BasicOverloadable)this, (BasicOverloadable)other);
          }

          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            // The cast picks the BasicOverloadable overload of identity, unlike the schema, which
            // uses the BasicElement one.
            return RsGeneratedModelUtil.identity((BasicOverloadable)this, includingSurrogate, forPath, normalize);
          }
        }
      }
    }
  }
}
