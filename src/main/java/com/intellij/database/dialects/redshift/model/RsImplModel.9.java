package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseLanguage;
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
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * This ties Dbms.REDSHIFT to LightRoot.META as the root meta object, with RsImplModel::new
   * creating each model.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class,
                                                                        RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {
      static final class LightLanguage extends BaseModel.LightBaseRegularElement implements RsLanguage {

        @Override
        public @Nullable String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          // Every setter calls checkFrozen() before writing its field, so a frozen element is
          // checked before any state changes. Keep that order when adding properties.
          checkFrozen();
          myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        public @Nullable String getHandlerName() {
          return myHandlerName;
        }

        @Override
        public void setHandlerName(@Nullable String handlerName) {
          checkFrozen();
          myHandlerName = RsGeneratedModelUtil.deduplicateNullable(handlerName);
        }

        @Override
        public @Nullable String getHandlerSchema() {
          return myHandlerSchema;
        }

        @Override
        public void setHandlerSchema(@Nullable String handlerSchema) {
          checkFrozen();
          myHandlerSchema = RsGeneratedModelUtil.deduplicateNullable(handlerSchema);
        }

        @Override
        public @Nullable String getInlineHandlerName() {
          return myInlineHandlerName;
        }

        @Override
        public void setInlineHandlerName(@Nullable String inlineHandlerName) {
          checkFrozen();
          myInlineHandlerName = RsGeneratedModelUtil.deduplicateNullable(inlineHandlerName);
        }

        @Override
        public @Nullable String getInlineHandlerSchema() {
          return myInlineHandlerSchema;
        }

        @Override
        public void setInlineHandlerSchema(@Nullable String inlineHandlerSchema) {
          checkFrozen();
          myInlineHandlerSchema = RsGeneratedModelUtil.deduplicateNullable(inlineHandlerSchema);
        }

        @Override
        public @NotNull String getName() {
          final String $result = myName;
          if ($result == null) {
            // This can fire only if myName ended up null. The field starts at NO_NAME and setName
            // throws on null.
            $$$reportNull$$$0(5);
          }
          return $result;
        }

        @Override
        public void setName(@NotNull String name) {
          // A null name throws IllegalArgumentException here, before checkFrozen(), so this setter
          // never stores null in myName.
          if (name == null) {
            $$$reportNull$$$0(6);
          }
          checkFrozen();
          myName = RsGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // Flags in _compact0 use these shift and mask pairs: 0/1 trusted, 1/2 outdated, 2/4 name
          // quoted, 3/8 name scripted, 4/16 name surrogate. The getter, setter and initializer for
          // a flag must use the same pair. The masks do not overlap and sum to 31, so the (byte)
          // casts in the setters lose no bit. Reusing a pair would make two properties overwrite
          // each other.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
        }

        @Override
        public boolean isNameScripted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
        }

        @Override
        public boolean isNameSurrogate() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
        }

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
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
        }

        @Override
        public long getStateNumber() {
          return myStateNumber;
        }

        @Override
        public void setStateNumber(long stateNumber) {
          checkFrozen();
          myStateNumber = stateNumber;
        }

        @Override
        public boolean isTrusted() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
        }

        @Override
        public void setTrusted(boolean trusted) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(trusted), 0, 1);
        }

        @Override
        public @Nullable String getValidatorName() {
          return myValidatorName;
        }

        @Override
        public void setValidatorName(@Nullable String validatorName) {
          checkFrozen();
          myValidatorName = RsGeneratedModelUtil.deduplicateNullable(validatorName);
        }

        @Override
        public @Nullable String getValidatorSchema() {
          return myValidatorSchema;
        }

        @Override
        public void setValidatorSchema(@Nullable String validatorSchema) {
          checkFrozen();
          myValidatorSchema = RsGeneratedModelUtil.deduplicateNullable(validatorSchema);
        }

        // Boolean flags packed into bits: name surrogate, name scripted, name quoted, outdated, trusted
        private byte _compact0 = (byte)(
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
          PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

        private @Nullable String myComment = null;

        private @Nullable String myHandlerName = null;

        private @Nullable String myHandlerSchema = null;

        private @Nullable String myInlineHandlerName = null;

        private @Nullable String myInlineHandlerSchema = null;

        private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Long.MIN_VALUE stands for an unset object id; exportProperties skips it and
         * importProperties falls back to it.
         */
        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private @Nullable String myValidatorName = null;

        private @Nullable String myValidatorSchema = null;
        /**
         * A null result from RsGeneratedModelUtil throws IllegalStateException here instead of
         * reaching callers.
         */
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
          final JBIterable<? extends BasicElement> $result
            = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
          if ($result == null) {
            $$$reportNull$$$0(1);
          }
          return $result;
        }

        public @NotNull boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        public @NotNull int getDisplayOrder(@NotNull final BasicElement other) {
          if (other == null) {
            $$$reportNull$$$0(2);
          }
          // Any element that is not an RsLanguage compares as 0, so no order is set against other
          // kinds.
          if (!(other instanceof RsLanguage)) return 0;
          return RsGeneratedModelUtil.getDisplayOrder(this, (RsLanguage)other);
        }

        public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
          final String $result
            = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
          if ($result == null) {
            $$$reportNull$$$0(3);
          }
          return $result;
        }

        public @NotNull String getDisplayName() {
          final String $result
            = RsGeneratedModelUtil.getDisplayName(this);
          if ($result == null) {
            $$$reportNull$$$0(4);
          }
          return $result;
        }

        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        /**
         * There is one entry per property, in the same order as the import and export code. Each
         * default argument (null, NO_NAME, false, Long.MIN_VALUE, 0L) must equal that property's
         * field initializer and its import fallback.
         */
        static final BasicMetaProperty<RsLanguage, ?>[] _PROPERTIES =
          (BasicMetaProperty<RsLanguage, ?>[])new BasicMetaProperty<?, ?>[] {
            new BasicMetaProperty<>(LightLanguage.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
            new BasicMetaProperty<>(LightLanguage.HANDLER_NAME, null, PgBaseLanguage::getHandlerName, PgBaseLanguage::setHandlerName, 0, Level.L2),
            new BasicMetaProperty<>(LightLanguage.HANDLER_SCHEMA, null, PgBaseLanguage::getHandlerSchema, PgBaseLanguage::setHandlerSchema, 0, Level.L2),
            new BasicMetaProperty<>(LightLanguage.INLINE_HANDLER_NAME, null, PgBaseLanguage::getInlineHandlerName, PgBaseLanguage::setInlineHandlerName, 0, Level.L2),
            new BasicMetaProperty<>(LightLanguage.INLINE_HANDLER_SCHEMA, null, PgBaseLanguage::getInlineHandlerSchema, PgBaseLanguage::setInlineHandlerSchema, 0, Level.L2),
            new BasicMetaProperty<>(LightLanguage.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
            new BasicMetaProperty<>(LightLanguage.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
            new BasicMetaProperty<>(LightLanguage.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
            new BasicMetaProperty<>(LightLanguage.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
            new BasicMetaProperty<>(LightLanguage.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
            new BasicMetaProperty<>(LightLanguage.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
            new BasicMetaProperty<>(LightLanguage.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null),
            new BasicMetaProperty<>(LightLanguage.TRUSTED, false, PgBaseLanguage::isTrusted, PgBaseLanguage::setTrusted, 0, Level.L2),
            new BasicMetaProperty<>(LightLanguage.VALIDATOR_NAME, null, PgBaseLanguage::getValidatorName, PgBaseLanguage::setValidatorName, 0, Level.L2),
            new BasicMetaProperty<>(LightLanguage.VALIDATOR_SCHEMA, null, PgBaseLanguage::getValidatorSchema, PgBaseLanguage::setValidatorSchema, 0, Level.L2),
          };

        /**
         * Languages carry no reference properties, unlike the database, whose _REFERENCES holds
         * the owner reference.
         */
        static final BasicMetaProperty<RsLanguage, ?>[] _REFERENCES = null;

        /**
         * Every setter is called, so import replaces the whole state. A key missing from
         * _properties resets that property to its default instead of keeping the current value.
         * These defaults (null, NO_NAME, false, Long.MIN_VALUE, 0L) must match the field
         * initializers, the _PROPERTIES entries and the skips in exportProperties.
         */
        static void importProperties(final @NotNull RsLanguage _obj, final @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) {
            $$$reportNull$$$0(9);
          }
          if (_properties == null) {
            $$$reportNull$$$0(10);
          }
          // These key strings must match the ones exportProperties writes exactly. A renamed key
          // reads back as absent and silently falls to its default.
          final String comment = _properties.get("Comment");
          final String handlerName = _properties.get("HandlerName");
          final String handlerSchema = _properties.get("HandlerSchema");
          final String inlineHandlerName = _properties.get("InlineHandlerName");
          final String inlineHandlerSchema = _properties.get("InlineHandlerSchema");
          final String name = _properties.get("Name");
          final String nameQuoted = _properties.get("NameQuoted");
          final String nameScripted = _properties.get("NameScripted");
          final String nameSurrogate = _properties.get("NameSurrogate");
          final String objectId = _properties.get("ObjectId");
          final String outdated = _properties.get("Outdated");
          final String stateNumber = _properties.get("StateNumber");
          final String trusted = _properties.get("Trusted");
          final String validatorName = _properties.get("ValidatorName");
          final String validatorSchema = _properties.get("ValidatorSchema");
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setHandlerName(handlerName != null ? PropertyConverter.importString(handlerName) : null);
          _obj.setHandlerSchema(handlerSchema != null ? PropertyConverter.importString(handlerSchema) : null);
          _obj.setInlineHandlerName(inlineHandlerName != null ? PropertyConverter.importString(inlineHandlerName) : null);
          _obj.setInlineHandlerSchema(inlineHandlerSchema != null ? PropertyConverter.importString(inlineHandlerSchema) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // Long.MIN_VALUE is also the field initializer and the value export leaves out, so an
          // absent key and an unset id look the same.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          _obj.setTrusted(trusted != null ? PropertyConverter.importBoolean(trusted) : false);
          _obj.setValidatorName(validatorName != null ? PropertyConverter.importString(validatorName) : null);
          _obj.setValidatorSchema(validatorSchema != null ? PropertyConverter.importString(validatorSchema) : null);
        }

        /**
         * No child meta objects are passed, which agrees with hasChildren() always returning
         * false.
         */
        static BasicMetaObject<RsLanguage> META = new BasicMetaObject<>(ObjectKind.LANGUAGE, RsLanguage.class, LightLanguage::new,
                                                                                      LightLanguage::importProperties, _PROPERTIES, _REFERENCES,
                                                                                      (BasicMetaObject<RsLanguage>[])null, Level.L1);
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written, so a freshly created language
         * exports no keys at all. Round trips still hold because importProperties fills each
         * missing key with the same default. For example, objectId Long.MIN_VALUE and stateNumber
         * 0 are both omitted here and both restored on import.
         */
        @Override
        public void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(7);
          }
          final String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          final String handlerName = getHandlerName();
          if (handlerName != null) {
            consumer.accept("HandlerName", PropertyConverter.export(handlerName));
          }
          final String handlerSchema = getHandlerSchema();
          if (handlerSchema != null) {
            consumer.accept("HandlerSchema", PropertyConverter.export(handlerSchema));
          }
          final String inlineHandlerName = getInlineHandlerName();
          if (inlineHandlerName != null) {
            consumer.accept("InlineHandlerName", PropertyConverter.export(inlineHandlerName));
          }
          final String inlineHandlerSchema = getInlineHandlerSchema();
          if (inlineHandlerSchema != null) {
            consumer.accept("InlineHandlerSchema", PropertyConverter.export(inlineHandlerSchema));
          }
          final String name = getName();
          // NO_NAME is both the initial name and import's fallback, so it is left out rather than
          // written.
          if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          final boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          final long objectId = getObjectId();
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          final boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          final long stateNumber = getStateNumber();
          if (stateNumber != 0L) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          final boolean trusted = isTrusted();
          if (trusted) {
            consumer.accept("Trusted", PropertyConverter.export(trusted));
          }
          final String validatorName = getValidatorName();
          if (validatorName != null) {
            consumer.accept("ValidatorName", PropertyConverter.export(validatorName));
          }
          final String validatorSchema = getValidatorSchema();
          if (validatorSchema != null) {
            consumer.accept("ValidatorSchema", PropertyConverter.export(validatorSchema));
          }
        }

        public void importProperties(final @NotNull NameValueGetter<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(8);
          }
          importProperties(this, _properties);
        }

        /**
         * META is a non-final static field, so this null check can still fire. A null throws
         * IllegalStateException.
         */
        public @NotNull BasicMetaObject<RsLanguage> getMetaObject() {
          @SuppressWarnings("ConstantConditions") final BasicMetaObject<RsLanguage> $result
            = META;
          if ($result == null) {
            $$$reportNull$$$0(11);
          }
          return $result;
        }

        private static void $$$reportNull$$$0(int i) {
          String format;
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              format = "@NotNull method %s.%s must not return null";
              break;
            default:
              format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
              break;
          }
          int size;
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              size = 2;
              break;
            default:
              size = 3;
              break;
          }
          Object[] args = new Object[size];
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightLanguage";
              break;
            case 2:
              args[0] = "other";
              break;
            case 6:
              args[0] = "name";
              break;
            case 7:
              args[0] = "consumer";
              break;
            case 8:
            case 10:
              args[0] = "_properties";
              break;
            case 9:
              args[0] = "_obj";
              break;
            // Code 0 and any unlisted code land here, so they report parameter 'meta' of <init>.
            default:
              args[0] = "meta";
              break;
          }
          switch (i) {
            case 1:
              args[1] = "getPredecessors";
              break;
            case 3:
              args[1] = "identity";
              break;
            case 4:
              args[1] = "getDisplayName";
              break;
            case 5:
              args[1] = "getName";
              break;
            case 11:
              args[1] = "getMetaObject";
              break;
            default:
              args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightLanguage";
              break;
          }
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              break;
            case 2:
              args[2] = "getDisplayOrder";
              break;
            case 6:
              args[2] = "setName";
              break;
            case 7:
              args[2] = "exportProperties";
              break;
            case 8:
            case 9:
            case 10:
              args[2] = "importProperties";
              break;
            default:
              args[2] = "<init>";
              break;
          }
          final String msg = String.format(format, args);
          switch (i) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 11:
              throw new IllegalStateException(msg);
            default:
              throw new IllegalArgumentException(msg);
          }
        }
      }

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {
        @Override
        public @Nullable Database getParent() {
          // A schema of this kind always reports no parent database.
          return null;
        }

        LightSchema(final @NotNull BasicMetaObject<RsSchema> meta) {
          super();
          if (meta == null) {
            $$$reportNull$$$0(0);
          }
          // The identity check runs only with assertions enabled; without them, any meta is
          // accepted.
          assert LightSchema.META == meta : "Invalid meta passed";
        }

        private int myHashCode;
      }

      private @Nullable String myComment = null;

      private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      /**
       * The database's only reference property is its owner, read and written through
       * PgBaseObjectWithOwner at Level.L2.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};
    }

    /**
     * Root flags share one byte: a boolean at shift 4 with mask 16, and two nullable enums of two
     * bits each, at shift 2 with mask 12 and at shift 0 with mask 3. Two bits give each enum at
     * most four distinct codes, and null takes one of them. The masks 3, 12 and 16 sum to 31, so
     * the (byte) cast keeps every bit.
     */
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root has no reference properties.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;
  }
}
