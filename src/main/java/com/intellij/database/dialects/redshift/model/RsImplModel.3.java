package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastContext;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastMethod;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model implementation; META ties the REDSHIFT dialect to the root meta object and uses
 * RsImplModel::new as the factory.
 */
final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * The root packs one boolean into bit 4 and two nullable enums into bits 3..2 and 1..0, all
     * starting as false or null.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xc) |PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3));
    /**
     * The root declares no references, so this array stays null.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE means no object id; it matches the OBJECT_ID default in the table below.
       */
      private long myObjectId = Long.MIN_VALUE;

      /**
       * Each entry pairs a property with its default value, getter and setter. A default here must
       * agree with the field initializer and with the fallback used on import, or a value could
       * change across export and import.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _PROPERTIES = {
        new BasicMetaProperty<>(ALLOW_CONNECTIONS, false, BasicDatabase::isAllowConnections, BasicModDatabase::setAllowConnections, 1, null),
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
        new BasicMetaProperty<>(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 1, null),
        new BasicMetaProperty<>(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1, null),
        new BasicMetaProperty<>(GRANTS, PgObjectGrantController.INSTANCE.getNoGrants(), PgBaseGrantsHolder::getGrants, PgBaseGrantsHolder::setGrants, 1, null),
        new BasicMetaProperty<>(INTROSPECTION_STATE_NUMBER, 0l, PgBaseDatabase::getIntrospectionStateNumber, PgBaseDatabase::setIntrospectionStateNumber, 1, null),
        new BasicMetaProperty<>(MODIFICATION_VERSION, 0, BasicIntrospectableArea::getModificationVersion, BasicModIntrospectableArea::setModificationVersion, 5, null),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
        new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
        new BasicMetaProperty<>(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 5, null)
      };

      /**
       * The only reference the database declares is its owner, at Level.L2.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

      static final class LightCast extends LightBaseRegularElement implements RsCast {
        /**
         * LightCast declares no _PROPERTIES or _REFERENCES of its own, so these names resolve to
         * the enclosing LightDatabase arrays. The meta object is at Level.L1 and imports through
         * the static importProperties.
         */
        static BasicMetaObject<RsCast> META = new BasicMetaObject<>(ObjectKind.CAST, RsCast.class, LightCast::new, LightCast::importProperties, _PROPERTIES, _REFERENCES, null, Level.L1);
        private int myHashCode;

        LightCast(@NotNull BasicMetaObject<RsCast> meta) {
          super();
          // This only runs with assertions enabled. It checks that the factory was given this
          // class's own meta object.
          assert META == meta : "Invalid meta passed";
        }

        @Nullable
        @Override
        public Database getParent() {
          // In this light model a cast has no parent; getParentFamily, getDatabase and getSchema
          // return null as well.
          return null;
        }

        @Nullable
        @Override
        public ModNamingIdentifyingFamily<RsCast> getParentFamily() {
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
          return RsGeneratedModelUtil.getRealName(this);
        }

        @Nullable
        public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        public Iterable<? extends BasicElement> getPredecessors() {
          JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors(this);
          // The result is checked against its @NotNull contract before it is returned.
          if (predecessors == null) {
            $$$reportNull$$$0(1);
          }
          return predecessors;
        }

        @NotNull
        public boolean isElementSurrogate() {
          return RsGeneratedModelUtil.isElementSurrogate(this);
        }

        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
          if (other == null) {
            $$$reportNull$$$0(2);
          }
          // Any element that is not a cast gets order 0, so only casts are ranked against each
          // other.
          if (!(other instanceof RsCast)) {
            return 0;
          }
          return RsGeneratedModelUtil.getDisplayOrder(this, (RsCast)other);
        }

        @NotNull
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
          String s = RsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          if (s == null) {
            $$$reportNull$$$0(3);
          }
          return s;
        }

        @NotNull
        public String getDisplayName() {
          String displayName = RsGeneratedModelUtil.getDisplayName(this);
          if (displayName == null) {
            $$$reportNull$$$0(4);
          }
          return displayName;
        }

        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }

        // Bits 7..4 hold the outdated and name flags, bits 3..2 the cast context, bits 1..0 the cast method
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80) |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40) |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20) |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10) |PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xc) |PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3));
        @Nullable
        private String myComment = null;

        @Override
        @Nullable
        public String getComment() {
          return myComment;
        }

        @Override
        public void setComment(@Nullable String comment) {
          checkFrozen();

          // The comment is stored through deduplicateNullable, so null is accepted and clears it.
          myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
        }

        @Override
        @Nullable
        public PgCastContext getContext() {
          // Context uses bits 3..2 (mask 0xc). A two-bit field has only four codes, so the enum
          // values plus null must fit in four.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 0xc), PgBasePropertyConverter.T_PG_CAST_CONTEXT);
        }

        @Override
        public void setContext(@Nullable PgCastContext context) {
          checkFrozen();

          // Only the masked bits are replaced; the other flags in the byte stay as they were.
          // Every mask fits in 0xff, so the byte cast loses nothing.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(context), 2, 0xc);
        }

        @Override
        @Nullable
        public PgCastMethod getMethod() {
          // Method uses the lowest two bits (mask 0x3) and is read independently of context.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 0x3), PgBasePropertyConverter.T_PG_CAST_METHOD);
        }

        @Override
        public void setMethod(@Nullable PgCastMethod method) {
          checkFrozen();

          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(method), 0, 0x3);
        }

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          // The field starts as a deduplicated NO_NAME, so this check only fires if null was
          // stored some other way.
          if (myName == null) {
            $$$reportNull$$$0(5);
          }
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          // The null argument is checked before checkFrozen, so a null name is caught even on a
          // frozen object.
          if (name == null) {
            $$$reportNull$$$0(6);
          }
          checkFrozen();

          // Names are stored through deduplicate, like comments.
          myName = RsGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // NameQuoted is bit 4 (0x10).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();

          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 0x10);
        }

        @Override
        public boolean isNameScripted() {
          // NameScripted is bit 5 (0x20).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();

          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 0x20);
        }

        @Override
        public boolean isNameSurrogate() {
          // NameSurrogate is bit 6 (0x40).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();

          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 0x40);
        }

        /**
         * Long.MIN_VALUE is the "no id" value; export skips it and import falls back to it.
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

        @Override
        public boolean isOutdated() {
          // Outdated is bit 7 (0x80), the top bit of the byte.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 0x80));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();

          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 0x80);
        }

        /**
         * A state number of 0 is the default; export omits it and import falls back to it.
         */
        private long myStateNumber = 0l;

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
        @Nullable
        public RsRoutine getCastFunction() {
          // This always returns null; only the raw reference in myCastFunction is kept.
          // getSourceType and getTargetType behave the same way.
          return null;
        }

        @Nullable
        public BasicReferenceInfo<? extends RsRoutine> getCastFunctionRefInfo() {
          // The reference info is built from the stored raw reference and the CAST_FUNCTION_REF
          // key.
          return BasicReferenceInfo.create(this, CAST_FUNCTION_REF, getCastFunctionRef());
        }

        private BasicReference myCastFunction = null;

        @Override
        @Nullable
        public BasicReference getCastFunctionRef() {
          return myCastFunction;
        }

        @Override
        public void setCastFunctionRef(@Nullable BasicReference ref) {
          myCastFunction = ref;
        }

        @Override
        @Nullable
        public RsDefType getSourceType() {
          return null;
        }

        @Nullable
        public BasicReferenceInfo<? extends RsDefType> getSourceTypeRefInfo() {
          return BasicReferenceInfo.create(this, SOURCE_TYPE_REF, getSourceTypeRef());
        }

        private BasicReference mySourceType = null;

        @Override
        @Nullable
        public BasicReference getSourceTypeRef() {
          return mySourceType;
        }

        @Override
        public void setSourceTypeRef(@Nullable BasicReference ref) {
          mySourceType = ref;
        }

        @Override
        @Nullable
        public RsDefType getTargetType() {
          return null;
        }

        @Nullable
        public BasicReferenceInfo<? extends RsDefType> getTargetTypeRefInfo() {
          return BasicReferenceInfo.create(this, TARGET_TYPE_REF, getTargetTypeRef());
        }

        private BasicReference myTargetType = null;

        @Override
        @Nullable
        public BasicReference getTargetTypeRef() {
          return myTargetType;
        }

        @Override
        public void setTargetTypeRef(@Nullable BasicReference ref) {
          myTargetType = ref;
        }

        /**
         * A cast never has children in this model.
         */
        public boolean hasChildren() {
          return false;
        }

        /**
         * Only values that differ from their defaults are written. Import restores the default for
         * any missing key, so an export followed by an import yields the same state. The key
         * strings must match the ones read in importProperties.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          if (consumer == null) {
            $$$reportNull$$$0(7);
          }
          String comment = getComment();
          if (comment != null) {
            consumer.accept("Comment", PropertyConverter.export(comment));
          }
          PgCastContext context = getContext();
          if (context != null) {
            consumer.accept("Context", PropertyConverter.export(context));
          }
          PgCastMethod method = getMethod();
          if (method != null) {
            consumer.accept("Method", PropertyConverter.export(method));
          }
          String name = getName();
          // A name equal to NO_NAME is left out, just as false flags and the sentinel id are.
          if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
            consumer.accept("Name", PropertyConverter.export(name));
          }
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) {
            consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          }
          boolean nameScripted = isNameScripted();
          if (nameScripted) {
            consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          }
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) {
            consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          }
          long objectId = getObjectId();
          if (objectId != Long.MIN_VALUE) {
            consumer.accept("ObjectId", PropertyConverter.export(objectId));
          }
          boolean outdated = isOutdated();
          if (outdated) {
            consumer.accept("Outdated", PropertyConverter.export(outdated));
          }
          long stateNumber = getStateNumber();
          if (stateNumber != 0l) {
            consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
          }
          BasicReference castFunction = getCastFunctionRef();
          // References are written after the scalar properties, through the shared refImporter and
          // under their own reference keys.
          RsGeneratedModelUtil.refImporter().exportReference(castFunction, CAST_FUNCTION_REF, consumer);
          BasicReference sourceType = getSourceTypeRef();
          RsGeneratedModelUtil.refImporter().exportReference(sourceType, SOURCE_TYPE_REF, consumer);
          BasicReference targetType = getTargetTypeRef();
          RsGeneratedModelUtil.refImporter().exportReference(targetType, TARGET_TYPE_REF, consumer);
        }

        /**
         * The instance form delegates to the static importer, which is the one META calls.
         */
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          if (_properties == null) {
            $$$reportNull$$$0(8);
          }
          LightCast.importProperties(this, _properties);
        }

        /**
         * Every property is assigned, so a key absent from _properties resets that property to its
         * default instead of keeping the old value. All values are read first and then applied
         * through setters that each run checkFrozen.
         */
        static void importProperties(@NotNull RsCast _obj, @NotNull NameValueGetter<String> _properties) {
          if (_obj == null) {
            $$$reportNull$$$0(9);
          }
          if (_properties == null) {
            $$$reportNull$$$0(10);
          }
          String comment = _properties.get("Comment");
          String context = _properties.get("Context");
          String method = _properties.get("Method");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String objectId = _properties.get("ObjectId");
          String outdated = _properties.get("Outdated");
          String stateNumber = _properties.get("StateNumber");
          // A present comment is imported as a string; an absent one clears the comment.
          _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          _obj.setContext(context != null ? PgBasePropertyConverter.importPgCastContext(context) : null);
          _obj.setMethod(method != null ? PgBasePropertyConverter.importPgCastMethod(method) : null);
          // A missing name becomes NO_NAME, the same value the field starts with.
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          // A missing ObjectId restores the Long.MIN_VALUE sentinel.
          _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0l);
          // References are resolved against this object's meta object, each by its own reference
          // key.
          _obj.setCastFunctionRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), CAST_FUNCTION_REF, _properties));
          _obj.setSourceTypeRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), SOURCE_TYPE_REF, _properties));
          _obj.setTargetTypeRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TARGET_TYPE_REF, _properties));
        }

      }
    }
  }

}
