package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.database.dialects.redshift.model.properties.RsPropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Meta model for the Redshift dialect: it pairs LightRoot.META as the root meta with
   * RsImplModel::new as the factory that builds new models.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<RsModel>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * Packs three root properties into one byte. Mask 16 is bit 4 and holds a boolean. Mask 12 is
     * bits 2–3, room for four enum codes. Mask 3 is bits 0–1, also four codes. Every accessor must
     * reuse the same shift and mask pair, or neighbouring fields get overwritten.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * Null here means the root declares no reference properties.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      /**
       * A new database starts with the shared NO_NAME placeholder instead of null, so the name is
       * never empty-by-null.
       */
      private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * The only reference is the owner. It is read and written through the PgBaseObjectWithOwner
       * accessors.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      static final class LightExternalSchema extends LightBaseRegularElement implements RsExternalSchema {
        private int myHashCode;

        private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        static final BasicMetaProperty<RsExternalSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

        static final class LightExternalTable extends LightBaseRegularElement implements RsExternalTable {
          private int myHashCode;

          private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          /**
           * Starts as an empty list, not null. Export skips it while empty, and import restores it
           * as empty when the key is absent.
           */
          private @NotNull List<String> mySerdeProperties = RsGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getSerdeProperties() {
            List mySerdeProperties = this.mySerdeProperties;
            if (mySerdeProperties == null) {
              // Reports a broken @NotNull contract. Each check site passes its own fixed index.
              $$$reportNull$$$0(13);
            }
            return mySerdeProperties;
          }

          @Override
          public void setSerdeProperties(@Nullable List<String> serdeProperties) {
            checkFrozen();
            // Every assignment goes through checkFrozen first, so a frozen element cannot change.
            mySerdeProperties = RsGeneratedModelUtil.<String>immutable(serdeProperties);
          }

          @Override
          public void setSerdeProperties(String... serdeProperties) {
            // Varargs convenience. The array is wrapped with Arrays.asList and then passed to the
            // List overload, which applies the same immutable wrapping.
            setSerdeProperties(Arrays.asList(serdeProperties));
          }

          private @Nullable String mySerializationLib = null;

          @Override
          public @Nullable String getSerializationLib() {
            return mySerializationLib;
          }

          @Override
          public void setSerializationLib(@Nullable String serializationLib) {
            checkFrozen();
            mySerializationLib = RsGeneratedModelUtil.<String>deduplicateNullable(serializationLib);
          }

          @Override
          public @NotNull RsExternalTableStorageType getStorageType() {
            // Storage type occupies the low three bits (mask 7, eight codes). The setter writes
            // with the same shift 0 and mask 7, so both must change together.
            RsExternalTableStorageType type = (RsExternalTableStorageType) PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), RsPropertyConverter.T_RS_EXTERNAL_TABLE_STORAGE_TYPE);
            if (type == null) {
              $$$reportNull$$$0(14);
            }
            return type;
          }

          @Override
          public void setStorageType(@NotNull RsExternalTableStorageType storageType) {
            // The null check comes before checkFrozen, so a null argument is reported even on a
            // frozen element.
            if (storageType == null) {
              $$$reportNull$$$0(15);
            }
            checkFrozen();
            _compact0 =(byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(storageType), 0, 7);
          }

          /**
           * External tables are leaves in this model.
           */
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            if (consumer == null) {
              $$$reportNull$$$0(16);
            }
            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) {
              consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
            String inputFormat = getInputFormat();
            if (inputFormat != null) {
              consumer.accept("InputFormat", PropertyConverter.export(inputFormat));
            }
            String location = getLocation();
            if (location != null) {
              consumer.accept("Location", PropertyConverter.export(location));
            }
            String name = getName();
            // A name equal to the NO_NAME placeholder is left out. Import turns a missing "Name"
            // back into NO_NAME.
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
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            String outputFormat = getOutputFormat();
            if (outputFormat != null) {
              consumer.accept("OutputFormat", PropertyConverter.export(outputFormat));
            }
            List<String> props = getProps();
            if (!props.isEmpty()) {
              consumer.accept("Props", PropertyConverter.exportListOfString(props));
            }
            List<String> serdeProperties = getSerdeProperties();
            if (!serdeProperties.isEmpty()) {
              consumer.accept("SerdeProperties", PropertyConverter.exportListOfString(serdeProperties));
            }
            String serializationLib = getSerializationLib();
            if (serializationLib != null) {
              consumer.accept("SerializationLib", PropertyConverter.export(serializationLib));
            }
            RsExternalTableStorageType storageType = getStorageType();
            // UNKNOWN is the default and is not written. A missing "StorageType" key is imported
            // as UNKNOWN.
            if (storageType != null && !RsGeneratedModelUtil.eq(storageType, RsExternalTableStorageType.UNKNOWN)) {
              consumer.accept("StorageType", PropertyConverter.export(storageType));
            }
          }

          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(17);
            }
            // Delegates to the static form, which works on any RsExternalTable, not just this
            // class.
            importProperties(this, _properties);
          }

          /**
           * The keys read here must match the keys written by exportProperties exactly. A renamed
           * key on one side would silently import as the default.
           */
          static void importProperties(@NotNull RsExternalTable _obj, @NotNull NameValueGetter<String> _properties) {
            if (_obj == null) {
              $$$reportNull$$$0(18);
            }
            if (_properties == null) {
              $$$reportNull$$$0(19);
            }
            // All keys are read before any setter runs. Every setter calls checkFrozen, so on a
            // frozen element the first setter call halts the import.
            String detailsLevel = _properties.get("DetailsLevel");
            String inputFormat = _properties.get("InputFormat");
            String location = _properties.get("Location");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String outputFormat = _properties.get("OutputFormat");
            String props = _properties.get("Props");
            String serdeProperties = _properties.get("SerdeProperties");
            String serializationLib = _properties.get("SerializationLib");
            String storageType = _properties.get("StorageType");
            _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            _obj.setInputFormat(inputFormat != null ? PropertyConverter.importString(inputFormat) : null);
            _obj.setLocation(location != null ? PropertyConverter.importString(location) : null);
            // A missing name becomes NO_NAME, not null, because setName rejects null.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setOutputFormat(outputFormat != null ? PropertyConverter.importString(outputFormat) : null);
            // Missing lists become empty lists, matching the field defaults and the _PROPERTIES
            // defaults below.
            _obj.setProps(props != null ? PropertyConverter.importListOfString(props) : Collections.<String>emptyList());
            _obj.setSerdeProperties(serdeProperties != null ? PropertyConverter.importListOfString(serdeProperties) : Collections.<String>emptyList());
            _obj.setSerializationLib(serializationLib != null ? PropertyConverter.importString(serializationLib) : null);
            // A missing storage type falls back to UNKNOWN because setStorageType rejects null.
            _obj.setStorageType(storageType != null ? RsPropertyConverter.importRsExternalTableStorageType(storageType) : RsExternalTableStorageType.UNKNOWN);
          }
          
          /**
           * Property metadata, sorted by property name. The second argument is each property's
           * default. It matches the field initializers and the fallbacks in importProperties, so
           * all three must be kept in step.
           */
          static final BasicMetaProperty<RsExternalTable, ?>[] _PROPERTIES = {new BasicMetaProperty<RsExternalTable, String>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, Level>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1, null),
                                                                              new BasicMetaProperty<RsExternalTable, String>(INPUT_FORMAT, null, RsExternalTable::getInputFormat, RsExternalTable::setInputFormat, 0, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, String>(LOCATION, null, RsExternalTable::getLocation, RsExternalTable::setLocation, 0, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, String>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
                                                                              new BasicMetaProperty<RsExternalTable, Boolean>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
                                                                              new BasicMetaProperty<RsExternalTable, Boolean>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
                                                                              new BasicMetaProperty<RsExternalTable, Boolean>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
                                                                              new BasicMetaProperty<RsExternalTable, Boolean>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
                                                                              new BasicMetaProperty<RsExternalTable, String>(OUTPUT_FORMAT, null, RsExternalTable::getOutputFormat, RsExternalTable::setOutputFormat, 0, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, List<String>>(PROPS, Collections.<String>emptyList(), RsExternalTable::getProps, RsExternalTable::setProps, 0, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, List<String>>(SERDE_PROPERTIES, Collections.<String>emptyList(), RsExternalTable::getSerdeProperties, RsExternalTable::setSerdeProperties, 0, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, String>(SERIALIZATION_LIB, null, RsExternalTable::getSerializationLib, RsExternalTable::setSerializationLib, 0, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, RsExternalTableStorageType>(STORAGE_TYPE, RsExternalTableStorageType.UNKNOWN, RsExternalTable::getStorageType, RsExternalTable::setStorageType, 0, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, Boolean>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2, Level.L2),
                                                                              new BasicMetaProperty<RsExternalTable, Boolean>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2, Level.L2)};
          /**
           * Null here means an external table declares no reference properties.
           */
          static final BasicMetaProperty<RsExternalTable, ?>[] _REFERENCES = null;

          static final class LightExternalTableColumn extends LightBaseRegularElement implements RsExternalTableColumn {
            private int myHashCode;

            /**
             * Light column: it keeps flags, name, partition key order, position and stored type in
             * its own fields, and delegates everything else to RsGeneratedModelUtil.
             */
            LightExternalTableColumn(@NotNull BasicMetaObject<RsExternalTableColumn> meta) {
              if (meta == null) {
                $$$reportNull$$$0(0);
              }
              // Runs only when assertions are enabled. Otherwise a mismatched meta is accepted
              // without complaint.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * This light column is not attached to a parent. Parent, major object, parent family
             * and schema all return null, and callers must handle that.
             */
            @Override
            public @Nullable ExternalTable getParent() {
              return null;
            }

            public @Nullable BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            public @Nullable ModPositioningNamingFamily<RsExternalTableColumn> getParentFamily() {
              return null;
            }

            @Override
            public RsExternalSchema getSchema() {
              return null;
            }

            /**
             * The hash code is stored, not computed here. It stays 0 until a caller sets it.
             */
            protected void setStoredHashCode(int hashCode) {
              myHashCode = hashCode;
            }

            public int getStoredHashCode() {
              return myHashCode;
            }

            public @Nullable String getRealName() {
              return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
            }

            public @Nullable String getNaturalName() {
              return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
            }

            public @NotNull Iterable<? extends BasicElement> getPredecessors() {
              JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
              if (predecessors == null) {
                $$$reportNull$$$0(1);
              }
              return predecessors;
            }

            public @NotNull boolean isElementSurrogate() {
              return RsGeneratedModelUtil.isElementSurrogate(this);
            }

            public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
              if (other == null) {
                $$$reportNull$$$0(2);
              }
              // Anything that is not an RsExternalTableColumn compares as equal order (0).
              if (!(other instanceof RsExternalTableColumn)) return 0;
              return RsGeneratedModelUtil.getDisplayOrder(this, (RsExternalTableColumn)other);
            }

            public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              String s = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
              if (s == null) {
                $$$reportNull$$$0(3);
              }
              return s;
            }

            public @NotNull String getDisplayName() {
              String displayName = RsGeneratedModelUtil.getDisplayName(this);
              if (displayName == null) {
                $$$reportNull$$$0(4);
              }
              return displayName;
            }

            /**
             * Auto-increment, comment, computed flag, default expression, not-null flag and
             * sequence identity have no fields in this class. Reads and writes go entirely through
             * RsGeneratedModelUtil.
             */
            @Override
            public boolean isAutoInc() {
              return RsGeneratedModelUtil.isAutoInc(this);
            }

            @Override
            public void setAutoInc(boolean autoInc) {
              RsGeneratedModelUtil.setAutoInc(this, autoInc);
            }

            @Override
            public @Nullable String getComment() {
              return RsGeneratedModelUtil.getComment(this);
            }
            
            @Override
            public void setComment(@Nullable String comment) {
              RsGeneratedModelUtil.setComment(this, comment);
            }

            @Override
            public boolean isComputed() {
              return RsGeneratedModelUtil.isComputed(this);
            }
            
            @Override
            public void setComputed(boolean computed) {
              RsGeneratedModelUtil.setComputed(this, computed);
            }

            @Override
            public @Nullable String getDefaultExpression() {
              return RsGeneratedModelUtil.getDefaultExpression(this);
            }

            @Override
            public void setDefaultExpression(@Nullable String defaultExpression) {
              RsGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
            }

            @Override
            public boolean isNotNull() {
              return RsGeneratedModelUtil.isNotNull(this);
            }
            
            @Override
            public void setNotNull(boolean notNull) {
              RsGeneratedModelUtil.setNotNull(this, notNull);
            }

            @Override
            public @Nullable SequenceIdentity getSequenceIdentity() {
              return RsGeneratedModelUtil.getSequenceIdentity(this);
            }
            
            @Override
            public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
              RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
            }

            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            // Bit flags: outdated (bit 0), nameQuoted (bit 1), nameScripted (bit 2), nameSurrogate (bit 3)
            private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
            /**
             * Starts as the deduplicated NO_NAME placeholder, and setName sends every new name
             * through the same deduplicate call.
             */
            private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            public @NotNull String getName() {
              String myName = this.myName;
              if (myName == null) {
                $$$reportNull$$$0(5);
              }
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              if (name == null) {
                $$$reportNull$$$0(6);
              }
              checkFrozen();
              myName = RsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              // Each flag uses a mask of 1 << shift. For example, shift 1 gives mask 2 and shift 3
              // gives mask 8. The getter and setter for one flag must use the same pair.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              // applyCompact replaces only the masked bit. The other three flags in the byte are
              // left as they were.
              _compact0 =(byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 2);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 =(byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 4);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 =(byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 =(byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 1);
            }

            /**
             * Defaults to 0. Any int is stored as given, without validation.
             */
            private int myPartitionKeyOrder = 0;

            @Override
            public int getPartitionKeyOrder() {
              return myPartitionKeyOrder;
            }

            @Override
            public void setPartitionKeyOrder(int partitionKeyOrder) {
              checkFrozen();
              myPartitionKeyOrder = partitionKeyOrder;
            }

            /**
             * A short, so positions are limited to -32768..32767. Values are stored without a
             * range check.
             */
            private short myPosition = 0;

            @Override
            public short getPosition() {
              return myPosition;
            }

            @Override
            public void setPosition(short position) {
              checkFrozen();
              myPosition = position;
            }

            /**
             * Starts as the NO_DAS_TYPE placeholder, not null. The setter reports a null argument
             * before storing it.
             */
            private @NotNull DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            public @NotNull DasType getStoredType() {
              DasType myStoredType = this.myStoredType;
              if (myStoredType == null) {
                $$$reportNull$$$0(7);
              }
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              if (storedType == null) {
                $$$reportNull$$$0(8);
              }
              checkFrozen();
              myStoredType = storedType;
            }

            /**
             * Columns are leaves in this model.
             */
            public boolean hasChildren() {
              return false;
            }
          }
        }
      }
    }
  }
}
