package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("NullableProblems")
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Binds the Redshift dialect to LightRoot's meta and to the constructor used to create model
   * instances.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;
    /**
     * The root declares no reference properties, unlike the database and external schema, which
     * reference their owner.
     */
    static final BasicMetaProperty<RsRoot, ?> @Nullable [] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;
      static final BasicMetaProperty<RsDatabase, ?> @Nullable [] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

      static final class LightExternalSchema extends LightBaseRegularElement implements RsExternalSchema {
        static final BasicMetaProperty<RsExternalSchema, ?> @Nullable [] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
        };

        static final class LightExternalTable extends LightBaseRegularElement implements RsExternalTable {
          static final BasicMetaProperty<RsExternalTable, ?> @Nullable [] _REFERENCES = null;

          static final class LightExternalTableColumn extends LightBaseRegularElement implements RsExternalTableColumn {
            /**
             * Writes only properties whose value differs from its default (null or NO_NAME, false,
             * 0, NO_DAS_TYPE), so a column with all defaults exports nothing. importProperties
             * maps each absent key back to the same default, so the pair round-trips.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> _properties) {
              String Name = getName();
              // A null name and the NO_NAME placeholder are both treated as "no name" and are not
              // written.
              if (Name != null && !RsGeneratedModelUtil.eq(Name, ModelConsts.NO_NAME)) {
                _properties.accept("Name", PropertyConverter.export(Name));
              }
              boolean NameQuoted = isNameQuoted();
              if (NameQuoted) {
                _properties.accept("NameQuoted", PropertyConverter.export(NameQuoted));
              }
              boolean NameScripted = isNameScripted();
              if (NameScripted) {
                _properties.accept("NameScripted", PropertyConverter.export(NameScripted));
              }
              boolean NameSurrogate = isNameSurrogate();
              if (NameSurrogate) {
                _properties.accept("NameSurrogate", PropertyConverter.export(NameSurrogate));
              }
              boolean Outdated = isOutdated();
              if (Outdated) {
                _properties.accept("Outdated", PropertyConverter.export(Outdated));
              }
              // Zero is the default and is omitted; import turns a missing key back into 0.
              int PartitionKeyOrder = getPartitionKeyOrder();
              if (PartitionKeyOrder != 0) {
                _properties.accept("PartitionKeyOrder", PropertyConverter.export(PartitionKeyOrder));
              }
              // Position is a short; 0 is omitted, and import restores it with an explicit
              // (short)0.
              short Position = getPosition();
              if (Position != 0) {
                _properties.accept("Position", PropertyConverter.export(Position));
              }
              DasType StoredType = getStoredType();
              // Both null and NO_DAS_TYPE count as "no type"; import restores a missing key as
              // NO_DAS_TYPE, not null.
              if (StoredType != null && !RsGeneratedModelUtil.eq(StoredType, ModelConsts.NO_DAS_TYPE)) {
                _properties.accept("StoredType", PropertyConverter.export(StoredType));
              }
              
            }
            
            /**
             * Delegates to the static overload, which META uses as its import function without
             * needing an instance.
             */
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
            
            /**
             * Every setter is called, so a key missing from _properties resets that field to its
             * default rather than keeping the old value. Only the eight keys written by
             * exportProperties are read here.
             */
            static void importProperties(@NotNull RsExternalTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
              String Name = _properties.get("Name");
              String NameQuoted = _properties.get("NameQuoted");
              String NameScripted = _properties.get("NameScripted");
              String NameSurrogate = _properties.get("NameSurrogate");
              String Outdated = _properties.get("Outdated");
              String PartitionKeyOrder = _properties.get("PartitionKeyOrder");
              String Position = _properties.get("Position");
              String StoredType = _properties.get("StoredType");
              _obj.setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
              _obj.setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
              _obj.setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
              _obj.setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
              _obj.setPartitionKeyOrder(PartitionKeyOrder != null ? PropertyConverter.importInt(PartitionKeyOrder) : 0);
              _obj.setPosition(Position != null ? PropertyConverter.importShort(Position) : (short)0);
              // The target object is passed along with the text, unlike the other converters.
              _obj.setStoredType(StoredType != null ? PropertyConverter.importDasType(StoredType, _obj) : ModelConsts.NO_DAS_TYPE);
            }
            
            /**
             * Defaults here must match the fallbacks in importProperties and the skip checks in
             * exportProperties, or a round trip would change values. Entries such as AUTO_INC,
             * COMMENT and NOT_NULL are listed here but are neither exported nor imported by this
             * class's own methods.
             */
            static final BasicMetaProperty<RsExternalTableColumn, ?> @Nullable [] _PROPERTIES = {
              new BasicMetaProperty<>(AUTO_INC, false, BasicTableColumn::isAutoInc, BasicModTableColumn::setAutoInc, 2, Level.L2),
              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2, Level.L2),
              new BasicMetaProperty<>(COMPUTED, false, BasicTableOrViewColumn::isComputed, BasicModTableOrViewColumn::setComputed, 2, Level.L2),
              new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2, Level.L2),
              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
              new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2, Level.L2),
              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
              new BasicMetaProperty<>(PARTITION_KEY_ORDER, 0, RsExternalTableColumn::getPartitionKeyOrder, RsExternalTableColumn::setPartitionKeyOrder, 1, null),
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1, null),
              new BasicMetaProperty<>(SEQUENCE_IDENTITY, null, BasicTableColumn::getSequenceIdentity, BasicModTableColumn::setSequenceIdentity, 2, Level.L2),
              new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0, Level.L2),
            };
            static final BasicMetaProperty<RsExternalTableColumn, ?> @Nullable [] _REFERENCES = null;
            
            /**
             * Column descriptor with no child kinds (null) and no reference properties.
             */
            static BasicMetaObject<RsExternalTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, RsExternalTableColumn.class, LightExternalTableColumn::new, LightExternalTableColumn::importProperties, _PROPERTIES, _REFERENCES, null, Level.L1);
            
            @NotNull
            public BasicMetaObject<RsExternalTableColumn> getMetaObject() {
              return META;
            }
          }
          
          /**
           * Lists the column META as the only child kind of an external table, so this field must
           * be initialized after LightExternalTableColumn.META.
           */
          static BasicMetaObject<RsExternalTable> META = new BasicMetaObject<>(ObjectKind.FOREIGN_TABLE, RsExternalTable.class, LightExternalTable::new, LightExternalTable::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightExternalTableColumn.META}, Level.L1);
          
          @NotNull
          @Override
          public BasicMetaObject<RsExternalTable> getMetaObject() {
            return META;
          }
        }
        
        /**
         * External schemas hold only external tables.
         */
        static BasicMetaObject<RsExternalSchema> META = new BasicMetaObject<>(ObjectKind.EXTERNAL_SCHEMA, RsExternalSchema.class, LightExternalSchema::new, LightExternalSchema::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightExternalTable.META}, Level.L1);
        
        @NotNull
        @Override
        public BasicMetaObject<RsExternalSchema> getMetaObject() {
          return META;
        }
      }
      
      static final class LightLanguage extends LightBaseRegularElement implements RsLanguage {
        private int myHashCode;
        
        /**
         * The argument is used only by the assertion, so with assertions disabled any meta is
         * accepted.
         */
        @SuppressWarnings("unused")
        LightLanguage(@NotNull BasicMetaObject<RsLanguage> meta) {
          super();
          assert META == meta : "Invalid meta passed";
        }
        
        /**
         * A language reports no parent, database or schema; callers must handle null from all of
         * these.
         */
        @Nullable
        @Override
        public Database getParent() {
          return null;
        }
        
        @Nullable
        @Override
        public ModNamingIdentifyingFamily<RsLanguage> getParentFamily() {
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
        
        /**
         * Hash code stays 0 until a value is stored here; nothing in this class computes it.
         */
        protected void setStoredHashCode(int _hashCode) {
          myHashCode = _hashCode;
        }
        
        public int getStoredHashCode() {
          return myHashCode;
        }
        
        @Nullable
        public String getRealName() {
          // The cast selects the BasicNamedElement overload of the helper.
          return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
        }
        
        @Nullable
        public String getNaturalName() {
          return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
        }
      }
    }
  }
}
