package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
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
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.model.basic.BasicTableOrViewColumn;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NotNull;

/**
 * Redshift model. META binds the REDSHIFT dialect to LightRoot as the root kind and to this
 * class's constructor as the factory.
 */
final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(
    Dbms.REDSHIFT,
    LightRoot.META,
    RsModel.class,
    RsImplModel::new
  );

  static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
    /**
     * The root has no references of its own.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightSharedDatabase extends BaseModel.LightBaseRegularElement implements RsSharedDatabase {
      /**
       * A shared database carries one reference, its owner, registered at Level.L2.
       */
      static final BasicMetaProperty<RsSharedDatabase, ?>[] _REFERENCES = {
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

      static final class LightSharedSchema extends BaseModel.LightBaseRegularElement implements RsSharedSchema {
        static final BasicMetaProperty<RsSharedSchema, ?>[] _REFERENCES = null;


        static final class LightSharedTable extends BaseModel.LightBaseRegularElement implements RsSharedTable {
          static final BasicMetaProperty<RsSharedTable, ?>[] _REFERENCES = null;


          /**
           * Column inside a shared table. Its meta object lists no child kinds.
           */
          static final class LightSharedTableColumn extends BaseModel.LightBaseRegularElement implements RsSharedTableColumn {
            // Properties missing from the source fall back to their defaults.
            static void importProperties(@NotNull RsSharedTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
              // Only these seven properties are read here; any other property of the column is not
              // set by this method.
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              // Each fallback matches the default declared for the same property in _PROPERTIES,
              // so a missing value and a default value end up the same. Change both together.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              // The column itself is passed to the converter, so the stored type is parsed in the
              // context of this column rather than from the string alone.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * Each entry pairs a property with its default, getter and setter, then a number and a
             * level. The entries are kept in alphabetical order of the property constant.
             */
            static final BasicMetaProperty<RsSharedTableColumn, ?>[] _PROPERTIES = {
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
              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1, null),
              new BasicMetaProperty<>(SEQUENCE_IDENTITY, null, BasicTableColumn::getSequenceIdentity, BasicModTableColumn::setSequenceIdentity, 2, Level.L2),
              new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 0, Level.L2)
            };

            /**
             * Columns have no references. Only their own properties describe them.
             */
            static final BasicMetaProperty<RsSharedTableColumn, ?>[] _REFERENCES = null;

            /**
             * The null child list makes a column a leaf of the shared-database tree.
             */
            static BasicMetaObject<RsSharedTableColumn> META = new BasicMetaObject<>(
              ObjectKind.COLUMN,
              RsSharedTableColumn.class,
              LightSharedTableColumn::new,
              LightSharedTableColumn::importProperties,
              _PROPERTIES,
              _REFERENCES,
              null,
              Level.L1
            );

            /**
             * Every instance returns the same static descriptor, so kind and property tables are
             * shared across all columns.
             */
            @Override
            public @NotNull BasicMetaObject<RsSharedTableColumn> getMetaObject() {
              return META;
            }
          }
          
          /**
           * A shared table is modelled as a FOREIGN_TABLE whose only children are columns.
           */
          static BasicMetaObject<RsSharedTable> META = new BasicMetaObject<>(
            ObjectKind.FOREIGN_TABLE,
            RsSharedTable.class,
            LightSharedTable::new,
            LightSharedTable::importProperties,
            _PROPERTIES,
            _REFERENCES,
            new BasicMetaObject[] {
              LightSharedTableColumn.META
            },
            Level.L1
          );

          @Override
          public @NotNull BasicMetaObject<RsSharedTable> getMetaObject() {
            return META;
          }
        }
      
        /**
         * A shared schema is modelled as an EXTERNAL_SCHEMA holding functions and tables, in that
         * order.
         */
        static BasicMetaObject<RsSharedSchema> META = new BasicMetaObject<>(
          ObjectKind.EXTERNAL_SCHEMA,
          RsSharedSchema.class,
          LightSharedSchema::new,
          LightSharedSchema::importProperties,
          _PROPERTIES,
          _REFERENCES,
          new BasicMetaObject[] {
            LightSharedFunction.META,
            LightSharedTable.META
          },
          Level.L1
        );

        @Override
        public @NotNull BasicMetaObject<RsSharedSchema> getMetaObject() {
          return META;
        }
      }
      
    }
    
  }
  

}
