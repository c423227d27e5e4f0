package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseOperator;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgOperatorKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("deprecation")
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Registers the Redshift model. LightRoot.META is the root meta, and RsImplModel::new is the
   * factory.
   */
  @SuppressWarnings("ConstantConditions") public static final BasicMetaModel<RsModel> META =
    new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {

    private int myHashCode;

    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements RsDatabase {

      private int myHashCode;

      /**
       * Databases carry a single owner reference.
       */
      @SuppressWarnings({"unchecked", "rawtypes"})
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<RsDatabase, PgBaseObjectWithOwner>(
          OWNER_REF,
          PgBaseObjectWithOwner::getOwnerRef,
          PgBaseObjectWithOwner::setOwnerRef,
          0,
          Level.L2
        )
      };

      static final class LightSchema extends BaseModel.LightBaseRegularElement implements RsSchema {

        private int myHashCode;

        /**
         * Schemas carry the same owner reference as databases.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<RsSchema, PgBaseObjectWithOwner>(
            OWNER_REF,
            PgBaseObjectWithOwner::getOwnerRef,
            PgBaseObjectWithOwner::setOwnerRef,
            0,
            Level.L2
          )
        };

        static final class LightOperator extends BaseModel.LightBaseRegularElement implements RsOperator {

          @Override
          @Nullable
          public RsRoutine getRestrictRoutine() {
            return null;
          }

          @Nullable
          public BasicReferenceInfo<? extends RsRoutine> getRestrictRoutineRefInfo() {
            // Wraps the stored reference together with the RESTRICT_ROUTINE_REF key. The stored
            // reference may be null.
            return BasicReferenceInfo.create(this, RESTRICT_ROUTINE_REF, getRestrictRoutineRef());
          }

          /**
           * Starts as null, which means no restrict routine is set.
           */
          private BasicReference myRestrictRoutine = null;

          @Override
          @Nullable
          public BasicReference getRestrictRoutineRef() {
            return myRestrictRoutine;
          }

          @Override
          public void setRestrictRoutineRef(@Nullable BasicReference ref) {
            myRestrictRoutine = ref;
          }





          public boolean hasChildren() {
            return false;
          }


          @Override
          @SuppressWarnings({"ConstantConditions", "DuplicatedCode"})
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              String value = getComment();
              if (value != null) {
                consumer.accept("Comment", PropertyConverter.export(value));
              }
            }
            {
              Level value = getDetailsLevel();
              if (value != null) {
                consumer.accept("DetailsLevel", PropertyConverter.export(value));
              }
            }
            {
              // Booleans are exported only when true, because a missing key is read back as false.
              boolean value = isHashes();
              if (value) {
                consumer.accept("Hashes", PropertyConverter.export(value));
              }
            }
            {
              DasType value = getLeftStoredType();
              // The NO_DAS_TYPE marker counts as unset and is omitted, like null.
              if (value != null && !RsGeneratedModelUtil.eq(value, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("LeftStoredType", PropertyConverter.export(value));
              }
            }
            {
              String value = getName();
              // NO_NAME is the placeholder name. Writing it would store a name that import already
              // supplies as the default.
              if (value != null && !RsGeneratedModelUtil.eq(value, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isNameQuoted();
              if (value) {
                consumer.accept("NameQuoted", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isNameScripted();
              if (value) {
                consumer.accept("NameScripted", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isNameSurrogate();
              if (value) {
                consumer.accept("NameSurrogate", PropertyConverter.export(value));
              }
            }
            {
              long value = getObjectId();
              // Long.MIN_VALUE is the "no id" marker and matches the default in _PROPERTIES and
              // importProperties.
              if (value != Long.MIN_VALUE) {
                consumer.accept("ObjectId", PropertyConverter.export(value));
              }
            }
            {
              PgOperatorKind value = getOperatorKind();
              // UNKNOWN is the operator-kind default, so it is left out of the output.
              if (value != null && !RsGeneratedModelUtil.eq(value, PgOperatorKind.UNKNOWN)) {
                consumer.accept("OperatorKind", PropertyConverter.export(value));
              }
            }
            {
              boolean value = isOutdated();
              if (value) {
                consumer.accept("Outdated", PropertyConverter.export(value));
              }
            }
            {
              DasType value = getResultStoredType();
              if (value != null && !RsGeneratedModelUtil.eq(value, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("ResultStoredType", PropertyConverter.export(value));
              }
            }
            {
              DasType value = getRightStoredType();
              if (value != null && !RsGeneratedModelUtil.eq(value, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("RightStoredType", PropertyConverter.export(value));
              }
            }
            {
              long value = getStateNumber();
              if (value != 0L) {
                consumer.accept("StateNumber", PropertyConverter.export(value));
              }
            }
            {
              // Reference export goes through the shared importer with the same key constants that
              // importProperties reads.
              BasicReference ref = getCallRoutineRef();
              RsGeneratedModelUtil.refImporter().exportReference(ref, CALL_ROUTINE_REF, consumer);
            }
            {
              BasicReference ref = getCommuteOperatorRef();
              RsGeneratedModelUtil.refImporter().exportReference(ref, COMMUTE_OPERATOR_REF, consumer);
            }
            {
              BasicReference ref = getJoinRoutineRef();
              RsGeneratedModelUtil.refImporter().exportReference(ref, JOIN_ROUTINE_REF, consumer);
            }
            {
              BasicReference ref = getNegateOperatorRef();
              RsGeneratedModelUtil.refImporter().exportReference(ref, NEGATE_OPERATOR_REF, consumer);
            }
            {
              BasicReference ref = getRestrictRoutineRef();
              RsGeneratedModelUtil.refImporter().exportReference(ref, RESTRICT_ROUTINE_REF, consumer);
            }
          }


          @SuppressWarnings("ConstantConditions")
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          @SuppressWarnings("ConstantConditions")
          static void importProperties(@NotNull RsOperator _obj, @NotNull NameValueGetter<String> _properties) {
            String value_comment = _properties.get("Comment");
            String value_detailsLevel = _properties.get("DetailsLevel");
            String value_hashes = _properties.get("Hashes");
            String value_leftStoredType = _properties.get("LeftStoredType");
            String value_name = _properties.get("Name");
            String value_nameQuoted = _properties.get("NameQuoted");
            String value_nameScripted = _properties.get("NameScripted");
            String value_nameSurrogate = _properties.get("NameSurrogate");
            String value_objectId = _properties.get("ObjectId");
            String value_operatorKind = _properties.get("OperatorKind");
            String value_outdated = _properties.get("Outdated");
            String value_resultStoredType = _properties.get("ResultStoredType");
            String value_rightStoredType = _properties.get("RightStoredType");
            String value_stateNumber = _properties.get("StateNumber");

            _obj.setComment(value_comment != null ? PropertyConverter.importString(value_comment) : null);
            _obj.setDetailsLevel(value_detailsLevel != null ? PropertyConverter.importLevel(value_detailsLevel) : null);
            _obj.setHashes(value_hashes != null ? PropertyConverter.importBoolean(value_hashes) : false);
            // Stored types are parsed with _obj as context. A missing key falls back to
            // NO_DAS_TYPE, the same value export skips.
            _obj.setLeftStoredType(value_leftStoredType != null ? PropertyConverter.importDasType(value_leftStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setName(value_name != null ? PropertyConverter.importString(value_name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(value_nameQuoted != null ? PropertyConverter.importBoolean(value_nameQuoted) : false);
            _obj.setNameScripted(value_nameScripted != null ? PropertyConverter.importBoolean(value_nameScripted) : false);
            _obj.setNameSurrogate(value_nameSurrogate != null ? PropertyConverter.importBoolean(value_nameSurrogate) : false);
            // Long.MIN_VALUE means no object id, so a real id of 0 still survives the round trip.
            // For example, an id of 16384 is exported and read back, while MIN_VALUE writes no
            // key.
            _obj.setObjectId(value_objectId != null ? PropertyConverter.importLong(value_objectId) : Long.MIN_VALUE);
            _obj.setOperatorKind(value_operatorKind != null ? PgBasePropertyConverter.importPgOperatorKind(value_operatorKind) : PgOperatorKind.UNKNOWN);
            _obj.setOutdated(value_outdated != null ? PropertyConverter.importBoolean(value_outdated) : false);
            _obj.setResultStoredType(value_resultStoredType != null ? PropertyConverter.importDasType(value_resultStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            _obj.setRightStoredType(value_rightStoredType != null ? PropertyConverter.importDasType(value_rightStoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            // A state number of 0 is the default, so it is never written. A missing key reads back
            // as 0.
            _obj.setStateNumber(value_stateNumber != null ? PropertyConverter.importLong(value_stateNumber) : 0L);
            // References use the key constants and the importer from the meta object. The export
            // side must use the same constants.
            _obj.setCallRoutineRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), CALL_ROUTINE_REF, _properties));
            _obj.setCommuteOperatorRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COMMUTE_OPERATOR_REF, _properties));
            _obj.setJoinRoutineRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), JOIN_ROUTINE_REF, _properties));
            _obj.setNegateOperatorRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), NEGATE_OPERATOR_REF, _properties));
            _obj.setRestrictRoutineRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), RESTRICT_ROUTINE_REF, _properties));
          }

          /**
           * Each entry pairs a property key with its default, getter and setter. The default has
           * to equal the fallback used in importProperties and the value skipped in
           * exportProperties, or values will change after a round trip. Entries follow the same
           * order as the export.
           */
          @SuppressWarnings({"unchecked", "rawtypes"})
          static final BasicMetaProperty<RsOperator, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<RsOperator, String>(
              COMMENT,
              (String)null,
              BasicNamedElement::getComment,
              BasicModNamedElement::setComment,
              0,
              Level.L2
            ),
            new BasicMetaProperty<RsOperator, Level>(
              DETAILS_LEVEL,
              (Level)null,
              BasicMultiLevelObject::getDetailsLevel,
              BasicModMultiLevelObject::setDetailsLevel,
              1,
              null
            ),
            new BasicMetaProperty<RsOperator, Boolean>(
              HASHES,
              false,
              PgBaseOperator::isHashes,
              PgBaseOperator::setHashes,
              0,
              Level.L2
            ),
            new BasicMetaProperty<RsOperator, DasType>(
              LEFT_STORED_TYPE,
              (DasType)ModelConsts.NO_DAS_TYPE,
              PgBaseOperator::getLeftStoredType,
              PgBaseOperator::setLeftStoredType,
              0,
              Level.L2
            ),
            new BasicMetaProperty<RsOperator, String>(
              NAME,
              (String)ModelConsts.NO_NAME,
              BasicNamedElement::getName,
              BasicModNamedElement::setName,
              0,
              null
            ),
            new BasicMetaProperty<RsOperator, Boolean>(
              NAME_QUOTED,
              false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted,
              0,
              null
            ),
            new BasicMetaProperty<RsOperator, Boolean>(
              NAME_SCRIPTED,
              false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted,
              0,
              null
            ),
            new BasicMetaProperty<RsOperator, Boolean>(
              NAME_SURROGATE,
              false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate,
              0,
              null
            ),
            new BasicMetaProperty<RsOperator, Long>(
              OBJECT_ID,
              Long.MIN_VALUE,
              BasicIdentifiedElement::getObjectId,
              BasicModIdentifiedElement::setObjectId,
              1,
              null
            ),
            new BasicMetaProperty<RsOperator, PgOperatorKind>(
              OPERATOR_KIND,
              PgOperatorKind.UNKNOWN,
              PgBaseOperator::getOperatorKind,
              PgBaseOperator::setOperatorKind,
              0,
              Level.L2
            ),
            new BasicMetaProperty<RsOperator, Boolean>(
              OUTDATED,
              false,
              BasicElement::isOutdated,
              BasicModElement::setOutdated,
              1,
              null
            ),
            new BasicMetaProperty<RsOperator, DasType>(
              RESULT_STORED_TYPE,
              (DasType)ModelConsts.NO_DAS_TYPE,
              PgBaseOperator::getResultStoredType,
              PgBaseOperator::setResultStoredType,
              1,
              null
            ),
            new BasicMetaProperty<RsOperator, DasType>(
              RIGHT_STORED_TYPE,
              (DasType)ModelConsts.NO_DAS_TYPE,
              PgBaseOperator::getRightStoredType,
              PgBaseOperator::setRightStoredType,
              0,
              Level.L2
            ),
            new BasicMetaProperty<RsOperator, Long>(
              STATE_NUMBER,
              0L,
              PgBaseCatalogObject::getStateNumber,
              PgBaseCatalogObject::setStateNumber,
              1,
              null
            )
          };

          /**
           * The five operator references. Their order matches the export and import sequence.
           */
          @SuppressWarnings({"unchecked", "rawtypes"})
          static final BasicMetaProperty<RsOperator, ?>[] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<RsOperator, PgBaseOperator>(
              CALL_ROUTINE_REF,
              PgBaseOperator::getCallRoutineRef,
              PgBaseOperator::setCallRoutineRef,
              0,
              Level.L2
            ),
            new BasicMetaReference<RsOperator, PgBaseOperator>(
              COMMUTE_OPERATOR_REF,
              PgBaseOperator::getCommuteOperatorRef,
              PgBaseOperator::setCommuteOperatorRef,
              0,
              Level.L2
            ),
            new BasicMetaReference<RsOperator, PgBaseOperator>(
              JOIN_ROUTINE_REF,
              PgBaseOperator::getJoinRoutineRef,
              PgBaseOperator::setJoinRoutineRef,
              0,
              Level.L2
            ),
            new BasicMetaReference<RsOperator, PgBaseOperator>(
              NEGATE_OPERATOR_REF,
              PgBaseOperator::getNegateOperatorRef,
              PgBaseOperator::setNegateOperatorRef,
              0,
              Level.L2
            ),
            new BasicMetaReference<RsOperator, PgBaseOperator>(
              RESTRICT_ROUTINE_REF,
              PgBaseOperator::getRestrictRoutineRef,
              PgBaseOperator::setRestrictRoutineRef,
              0,
              Level.L2
            )
          };

          /**
           * Binds the OPERATOR kind to its factory, its static importer and the two tables. The
           * child-meta array is null, which matches hasChildren returning false.
           */
          static BasicMetaObject<RsOperator> META =
            new BasicMetaObject<>(
              ObjectKind.OPERATOR,
              RsOperator.class,
              LightOperator::new,
              LightOperator::importProperties,
              _PROPERTIES,
              _REFERENCES,
              (BasicMetaObject[])null,
              Level.L1
            );

          @Override
          @NotNull
          public BasicMetaObject<RsOperator> getMetaObject() {
            // Every LightOperator shares this one static meta object.
            @SuppressWarnings("UnnecessaryLocalVariable") BasicMetaObject<RsOperator> meta = META;
            return meta;
          }

        }

        static final class LightRoutine extends BaseModel.LightBaseRegularElement implements RsRoutine {

          private int myHashCode;

          /**
           * Only this class's META may build a routine. The check runs only when assertions are
           * enabled.
           */
          LightRoutine(@NotNull BasicMetaObject<RsRoutine> meta) {
            super();
            assert META == meta: "Invalid meta passed";
          }



          @SuppressWarnings("ConstantConditions")
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @SuppressWarnings("ConstantConditions")
          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsRoutine> getParentFamily() {
            return null;
          }

          @SuppressWarnings("ConstantConditions")
          @Override
          public RsSchema getSchema() {
            return null;
          }

          /**
           * The hash code is kept in a plain field that starts at 0 until it is set.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Always returns the shared NullFamily instance, so all routines share one arguments
           * family. The raw cast adapts it to the declared element type.
           */
          @Override
          @NotNull
          public ModPositioningNamingFamily<RsRoutineArgument> getArguments() {
            //noinspection UnnecessaryLocalVariable
            final BaseModel.NullFamily localResult = BaseModel.NullFamily.INSTANCE;
            //noinspection unchecked
            return (ModPositioningNamingFamily)localResult;
          }




          @SuppressWarnings("ConstantConditions")
          @Nullable
          public String getRealName() {
            // The cast picks the BasicNamedElement overload of the helper.
            return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }


          @SuppressWarnings("ConstantConditions")
          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }


          @SuppressWarnings("ConstantConditions")
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // Delegates to the shared helper. The cast picks its BasicElement overload.
            JBIterable<? extends BasicElement> iterable = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            return iterable;
          }


          @SuppressWarnings("ConstantConditions")
          @NotNull
          public boolean isElementSurrogate() {
            // Surrogate status is worked out by the shared helper, not stored on the routine.
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }


        }

      }

    }

  }

}
