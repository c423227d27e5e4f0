package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"DuplicateExpressions", "TypeParameterExtendsFinalClass", "ConstantValue"})
final class RsImplModel extends BaseModel implements RsModel {

  // Meta model for Redshift. It is rooted at LightRoot.META and creates model instances through
  // RsImplModel::new.
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META,RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    private int myHashCode;

    /**
     * Packs one boolean and two nullable enums into a byte. The boolean's mask 4 << 2 = 16 is bit
     * 4, the enums take bits 2-3 (mask 12) and bits 0-1 (mask 3). Bits 5-7 are free, so a new
     * packed property here still fits in the byte.
     */
    private byte _compact0 = (byte) (
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 4 << 2)
          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 3 << 2)
          | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * Null means the root carries no reference properties, while database and schema each list
     * one.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {

      private int myHashCode;

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private long myObjectId = Long.MIN_VALUE;

      /**
       * The database's only reference is its owner, read and written through the
       * PgBaseObjectWithOwner accessors, registered with index 0 at Level.L2.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = (BasicMetaProperty<RsDatabase,?>[])
      new BasicMetaProperty[]{
        (BasicMetaProperty<RsDatabase,?>)
              new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef,0, Level.L2)};

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {

        private int myHashCode;

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        /**
         * The schema registers the same owner reference as the database, with the same index and
         * level.
         */
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = (BasicMetaProperty<RsSchema,?>[])
        new BasicMetaProperty[]{
          (BasicMetaProperty<RsSchema,?>)
                new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef,0, Level.L2)};

        static final class LightDefType extends LightBaseRegularElement implements RsDefType {

          static final BasicMetaProperty<RsDefType, ?>[] _REFERENCES = null;

          static final class LightDefTypeAttribute extends LightBaseRegularElement implements RsDefTypeAttribute {

          }
          /**
           * Object-type meta at Level.L1. Its only child kind is the type attribute, listed
           * through LightDefTypeAttribute.META.
           */
          static BasicMetaObject<RsDefType> META = new BasicMetaObject<>(ObjectKind.OBJECT_TYPE,  RsDefType.class, LightDefType::new,LightDefType::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDefTypeAttribute.META}, Level.L1);

          @Override
          @NotNull
          public BasicMetaObject<RsDefType> getMetaObject() {
            return META;
          }

        }
        static final class LightOperator extends LightBaseRegularElement implements RsOperator {

          LightOperator(@NotNull BasicMetaObject<RsOperator> meta) {
            super();
            // Only checked when assertions are enabled. It catches a factory that hands this class
            // another element kind's meta object.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsOperator> getParentFamily() {
            return null;
          }

          @Override
          public RsSchema getSchema() {
            // Returns exactly what getParent gives, so the two always agree.
            return this.getParent();
          }

          // Flags and enums packed into one short: each property has a bit offset and a mask
          private short _compact0 = (short) (
                  PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 8 << 5)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 8 << 4)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 8 << 3)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 8 << 2)
                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 8 << 1)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 3 << 2)
                | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgOperatorKind.UNKNOWN), 0, 3));

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            // Every property setter calls checkFrozen before assigning, so when the check throws,
            // the old value is still in place.
            checkFrozen();
            // Null is allowed here and passed to the nullable variant, unlike setName, which
            // requires a value.
            this.myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Override
          @Nullable
          public Level getDetailsLevel() {
            // Unlike operator kind, the details level is read as a nullable enum, so null, the
            // initial value, survives a write and read back.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 2, 3 << 2), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            checkFrozen();
            // The offset and mask must match the ones in the getter and the initializer exactly. A
            // mismatch reads or overwrites a neighbouring property's bits.
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 2, 3 << 2);
          }

          @Override
          public boolean isHashes() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 8 << 1));
          }

          @Override
          public void setHashes(boolean hashes) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(hashes), 4, 8 << 1);
          }

          @Override
          @NotNull
          public DasType getLeftStoredType() {
            return myLeftStoredType;
          }

          @Override
          public void setLeftStoredType(@NotNull DasType leftStoredType) {
            checkFrozen();
            this.myLeftStoredType = leftStoredType;
          }

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Goes through RsGeneratedModelUtil.deduplicate, the same path as the field
            // initializer, so stored names are always passed through it, including the default
            // NO_NAME.
            this.myName = RsGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 8 << 3));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 8 << 3);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 8 << 4));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 7, 8 << 4);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 8 << 5));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 8 << 5);
          }

          @Override
          public long getObjectId() {
            return myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            this.myObjectId = objectId;
          }

          @Override
          @NotNull
          public PgOperatorKind getOperatorKind() {
            // Operator kind has no null form and defaults to UNKNOWN. Its two-bit mask leaves only
            // four encodings, so a larger enum no longer fits in bits 0-1 without moving the other
            // fields.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PgBasePropertyConverter.T_PG_OPERATOR_KIND);
          }

          @Override
          public void setOperatorKind(@NotNull PgOperatorKind operatorKind) {
            checkFrozen();
            // Narrowing to short keeps bits 0-15. Every mask here stays below bit 9, so no stored
            // property is cut off.
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(operatorKind), 0, 3);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 8 << 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 8 << 2);
          }

          @Override
          @NotNull
          public DasType getResultStoredType() {
            return myResultStoredType;
          }

          @Override
          public void setResultStoredType(@NotNull DasType resultStoredType) {
            checkFrozen();
            this.myResultStoredType = resultStoredType;
          }

          @Override
          @NotNull
          public DasType getRightStoredType() {
            return myRightStoredType;
          }

          @Override
          public void setRightStoredType(@NotNull DasType rightStoredType) {
            checkFrozen();
            this.myRightStoredType = rightStoredType;
          }

          @Override
          public long getStateNumber() {
            return myStateNumber;
          }

          @Override
          public void setStateNumber(long stateNumber) {
            checkFrozen();
            this.myStateNumber = stateNumber;
          }

          @Nullable
          @Override
          public RsRoutine getCallRoutine() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends RsRoutine> getCallRoutineRefInfo() {
            // Wraps this element, the call-routine reference key and the stored reference into one
            // info object. The stored reference may be null.
            return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, getCallRoutineRef());
          }

          @Nullable
          @Override
          public BasicReference getCallRoutineRef() {
            return myCallRoutine;
          }

          @Override
          public void setCallRoutineRef(@Nullable BasicReference ref) {
            this.myCallRoutine = ref;
          }

          @Nullable
          @Override
          public RsOperator getCommuteOperator() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends RsOperator> getCommuteOperatorRefInfo() {
            return BasicReferenceInfo.create(this, COMMUTE_OPERATOR_REF, getCommuteOperatorRef());
          }

          @Nullable
          @Override
          public BasicReference getCommuteOperatorRef() {
            return myCommuteOperator;
          }

          @Override
          public void setCommuteOperatorRef(@Nullable BasicReference ref) {
            this.myCommuteOperator = ref;
          }

          @Nullable
          @Override
          public RsRoutine getJoinRoutine() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends RsRoutine> getJoinRoutineRefInfo() {
            return BasicReferenceInfo.create(this, JOIN_ROUTINE_REF, getJoinRoutineRef());
          }

          @Nullable
          @Override
          public BasicReference getJoinRoutineRef() {
            return myJoinRoutine;
          }

          @Override
          public void setJoinRoutineRef(@Nullable BasicReference ref) {
            this.myJoinRoutine = ref;
          }

          @Nullable
          @Override
          public RsOperator getNegateOperator() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends RsOperator> getNegateOperatorRefInfo() {
            return BasicReferenceInfo.create(this, NEGATE_OPERATOR_REF, getNegateOperatorRef());
          }

          @Nullable
          @Override
          public BasicReference getNegateOperatorRef() {
            return myNegateOperator;
          }

          @Override
          public void setNegateOperatorRef(@Nullable BasicReference ref) {
            this.myNegateOperator = ref;
          }

          @Nullable
          private String myComment = null;
          @NotNull
          private DasType myLeftStoredType = ModelConsts.NO_DAS_TYPE;
          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          /**
           * Starts at Long.MIN_VALUE rather than 0, so the initial value differs from a zero id
           * set explicitly.
           */
          private long myObjectId = Long.MIN_VALUE;
          @NotNull
          private DasType myResultStoredType = ModelConsts.NO_DAS_TYPE;
          @NotNull
          private DasType myRightStoredType = ModelConsts.NO_DAS_TYPE;
          private long myStateNumber = 0L;
          private BasicReference myCallRoutine = null;
          private BasicReference myCommuteOperator = null;
          private BasicReference myJoinRoutine = null;
          private BasicReference myNegateOperator = null;
          /**
           * Zero until setStoredHashCode runs. The value is only kept here and never computed in
           * this class.
           */
          private int myHashCode;

          public int getStoredHashCode() {
            return myHashCode;
          }

          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Nullable
          public String getRealName() {
            // Real name, natural name, predecessors, surrogacy, display name and auto-created
            // state are all delegated to RsGeneratedModelUtil. This class holds only the stored
            // fields.
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          public boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            return other instanceof RsOperator ?
              RsGeneratedModelUtil.getDisplayOrder(this, (RsOperator) other) : 0;
          }

          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              // The identity is built through the overloadable view of this operator. The flags
              // choose whether surrogate parts are included, whether the result is for a path, and
              // whether it is normalized.
              return RsGeneratedModelUtil.identity((BasicOverloadable) this, includingSurrogate, forPath, normalize);
          }

          @NotNull
          public String getDisplayName() {
              return RsGeneratedModelUtil.getDisplayName(this);
          }

          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

        }
      }
    }

  }
}
