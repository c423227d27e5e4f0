package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Binds this model class to Redshift, with LightRoot.META as the root description and
   * RsImplModel::new as the factory.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    private int myHashCode;

    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {

      private int myHashCode;

      /**
       * A database refers to its owner through OWNER_REF, read and written by the
       * PgBaseObjectWithOwner accessors.
       */
      static final BasicMetaProperty<RsDatabase, ?> @NotNull [] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {

        private int myHashCode;

        /**
         * A schema keeps the same owner reference as its database.
         */
        static final BasicMetaProperty<RsSchema, ?> @NotNull [] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
        };

        static final class LightTable extends LightBaseRegularElement implements RsTable {

          static final BasicMetaProperty<RsTable, ?> @NotNull [] _REFERENCES = new BasicMetaProperty[]{
            new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
          };

          /**
           * Columns, foreign keys and keys are the child kinds that may appear under a table.
           */
          static BasicMetaObject<RsTable> META = new BasicMetaObject<>(
            ObjectKind.TABLE, RsTable.class,
            LightTable::new,
            LightTable::importProperties,
            _PROPERTIES,
            _REFERENCES,
            new BasicMetaObject[]{
              LightTableColumn.META,
              LightForeignKey.META,
              LightKey.META,
            },
            Level.L1
          );

          static final class LightKey extends LightBaseRegularElement implements RsKey {

            /**
             * Only values that differ from their defaults are written; an absent name means
             * default to importProperties. A primary key on one column with no name, comment or id
             * exports just ColNames and Primary=true. Deferrable, Disabled and InitiallyDeferred
             * are neither written here nor read on import.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              List<String> colNames = getColNames();
              // An empty column list is the default, so it is omitted, and import turns a missing
              // ColNames back into an empty list.
              if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              String comment = getComment();
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
              String name = getName();
              // NO_NAME is the default name, so an unnamed key writes no Name entry and import
              // restores NO_NAME from its absence.
              if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
              boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
              long objectId = getObjectId();
              // Long.MIN_VALUE marks a key with no object id. It is skipped here and is what
              // import assigns when ObjectId is missing, so the marker survives a round trip.
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
              boolean primary = isPrimary();
              if (primary) consumer.accept("Primary", PropertyConverter.export(primary));
              long stateNumber = getStateNumber();
              // A state number of zero is the default and is left out, matching the 0 that import
              // assigns when StateNumber is absent.
              if (stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }

            /**
             * Delegates to the static form so the same code serves this instance and any RsKey
             * passed in.
             */
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every setter below runs whether or not its name is present. A missing entry resets
             * that property to its default rather than keeping the object's earlier value. The
             * defaults here must stay equal to the skip conditions in exportProperties and to the
             * defaults in _PROPERTIES, or a round trip would change values.
             */
            static void importProperties(@NotNull RsKey _obj, @NotNull NameValueGetter<String> _properties) {
              String colNames = _properties.get("ColNames");
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String objectId = _properties.get("ObjectId");
              String outdated = _properties.get("Outdated");
              String primary = _properties.get("Primary");
              String stateNumber = _properties.get("StateNumber");
              // ColNames is decoded as a list of strings, the counterpart of exportListOfString.
              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              // Without ObjectId the key gets Long.MIN_VALUE, the same "no id" marker that export
              // skips.
              _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPrimary(primary != null ? PropertyConverter.importBoolean(primary) : false);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0);
            }


            /**
             * Each entry pairs a property with its default, getter and setter. The defaults here
             * are the values that exportProperties omits and importProperties assigns when a name
             * is missing.
             */
            static final BasicMetaProperty<RsKey, ?> @NotNull []
            _PROPERTIES = new BasicMetaProperty[]{
              new BasicMetaProperty<>(
                COL_NAMES,
                Collections.emptyList(),
                BasicColumniation::getColNames,
                BasicModColumniation::setColNames,
                0,
                Level.L2
              ),
              new BasicMetaProperty<>(
                COMMENT,
                null,
                BasicNamedElement::getComment,
                BasicModNamedElement::setComment,
                0,
                Level.L2
              ),
              new BasicMetaProperty<>(
                DEFERRABLE,
                false,
                BasicConstraint::isDeferrable,
                BasicModConstraint::setDeferrable,
                2,
                Level.L2
              ),
              new BasicMetaProperty<>(
                DISABLED,
                false,
                BasicToggleable::isDisabled,
                BasicModToggleable::setDisabled,
                2,
                Level.L2
              ),
              new BasicMetaProperty<>(
                INITIALLY_DEFERRED,
                false,
                BasicConstraint::isInitiallyDeferred,
                BasicModConstraint::setInitiallyDeferred,
                2,
                Level.L2
              ),
              new BasicMetaProperty<>(
                NAME,
                ModelConsts.NO_NAME,
                BasicNamedElement::getName,
                BasicModNamedElement::setName,
                0,
                null
              ),
              new BasicMetaProperty<>(
                NAME_QUOTED,
                false,
                BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted,
                0,
                null
              ),
              new BasicMetaProperty<>(
                NAME_SCRIPTED,
                false,
                BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted,
                0,
                null
              ),
              new BasicMetaProperty<>(
                NAME_SURROGATE,
                false,
                BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate,
                0,
                null
              ),
              new BasicMetaProperty<>(
                OBJECT_ID,
                Long.MIN_VALUE,
                BasicIdentifiedElement::getObjectId,
                BasicModIdentifiedElement::setObjectId,
                1,
                null
              ),
              new BasicMetaProperty<>(
                OUTDATED,
                false,
                BasicElement::isOutdated,
                BasicModElement::setOutdated,
                1,
                null
              ),
              new BasicMetaProperty<>(
                PRIMARY,
                false,
                BasicKey::isPrimary,
                BasicModKey::setPrimary,
                0,
                Level.L2
              ),
              new BasicMetaProperty<>(
                STATE_NUMBER,
                0L,
                PgBaseCatalogObject::getStateNumber,
                PgBaseCatalogObject::setStateNumber,
                1,
                null
              ),
            };

            /**
             * Keys hold no references, unlike the owner reference kept on tables, schemas and
             * databases.
             */
            static final BasicMetaProperty<RsKey, ?> @NotNull [] _REFERENCES = new BasicMetaProperty[0];

            /**
             * A key has no child object kinds, so no child metas are given.
             */
            static BasicMetaObject<RsKey> META = new BasicMetaObject<>(
              ObjectKind.KEY, RsKey.class,
              LightKey::new,
              LightKey::importProperties,
              _PROPERTIES,
              _REFERENCES,
              (BasicMetaObject[])null,
              Level.L2
            );

            public @NotNull BasicMetaObject<RsKey> getMetaObject() {
              return META;
            }
          }

          @Override
          public @NotNull BasicMetaObject<RsTable> getMetaObject() {
            return META;
          }
        }

        static final class LightView extends LightBaseRegularElement implements RsView {

          static BasicMetaObject<RsView> META = new BasicMetaObject<>(
            ObjectKind.VIEW, RsView.class,
            LightView::new,
            LightView::importProperties,
            _PROPERTIES,
            _REFERENCES,
            new BasicMetaObject[]{
              LightViewColumn.META},
            Level.L1
          );

          private int myHashCode;

          /**
           * Only this class's META is accepted. The check runs only when assertions are enabled,
           * so without them a wrong meta is not detected here.
           */
          LightView(@NotNull BasicMetaObject<RsView> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Schema getParent() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<RsView> getParentFamily() {
            return null;
          }

          @Override
          public RsSchema getSchema() {
            return null;
          }

          /**
           * Stores a hash code computed elsewhere. getStoredHashCode returns this field as it was
           * last set, or 0 if it was never set.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return myHashCode;
          }

          // Views carry no indices, keys, foreign keys or checks: all of them are the shared empty family
          @Override
          public @NotNull ModFamily<BasicModIndex> getIndices() {
            return (ModFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          public @NotNull ModPositioningNamingFamily<RsViewColumn> getColumns() {
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          public @Nullable String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          public @Nullable String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
          }

          @NotNull
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Views are ordered only among other views. Any other kind compares as 0, equal in
            // display order.
            if (!(other instanceof RsView)) {
              return 0;
            }
            return RsGeneratedModelUtil.getDisplayOrder(this, (RsView) other);
          }

          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
          }

          public @NotNull String getDisplayName() {
            return RsGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isObfuscated() {
            return RsGeneratedModelUtil.isObfuscated(this);
          }
        }
      }
    }
  }
}
