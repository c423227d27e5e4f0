package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIntrospectableArea;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModIntrospectableArea;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicModMultiLevelSchema;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.basic.BasicMultiLevelIntrospectableArea;
import com.intellij.database.model.basic.BasicMultiLevelSchema;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Registers the Redshift model. Its root meta is LightRoot.META, and new models are built
   * through RsImplModel::new.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  /**
   * Root of the light Redshift model. Its packed byte holds a boolean at bit 4 (mask 16) and two
   * enum fields at bits 2-3 (mask 12) and 0-1 (mask 3). That is five bits in all, so a byte is
   * enough.
   */
  final static class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    // packed flags and nullable enums of the root
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * Null rather than an empty array, since the root declares no references. Readers of this
     * field must allow for null.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    final static class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        (BasicMetaProperty) new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

      final static class LightExternalSchema extends LightBaseRegularElement implements RsExternalSchema {
        /**
         * One entry per property, in alphabetical order of name, each giving the default, getter
         * and setter. The defaults here must stay in step with the fallbacks in importProperties.
         */
        static final BasicMetaProperty<RsExternalSchema, ?>[] _PROPERTIES = {
          new BasicMetaProperty(AUTO_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getAutoIntrospectionLevel, BasicModMultiLevelSchema::setAutoIntrospectionLevel, 1, null),
          new BasicMetaProperty(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
          new BasicMetaProperty(CURRENT, false, BasicNamespace::isCurrent, BasicModNamespace::setCurrent, 3, null),
          new BasicMetaProperty(DATABASE_NAME, null, RsExternalSchema::getDatabaseName, RsExternalSchema::setDatabaseName, 0, Level.L2),
          new BasicMetaProperty(EXPLICIT_INTROSPECTION_LEVEL, null, BasicMultiLevelIntrospectableArea::getExplicitIntrospectionLevel, BasicModMultiLevelIntrospectableArea::setExplicitIntrospectionLevel, 1, null),
          new BasicMetaProperty(IAM_ROLE, null, RsExternalSchema::getIamRole, RsExternalSchema::setIamRole, 0, Level.L2),
          new BasicMetaProperty(LAST_INTROSPECTION_LEVEL, null, BasicMultiLevelSchema::getLastIntrospectionLevel, BasicModMultiLevelSchema::setLastIntrospectionLevel, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTION_LOCAL_TIMESTAMP, null, BasicSchema::getLastIntrospectionLocalTimestamp, BasicModSchema::setLastIntrospectionLocalTimestamp, 1, null),
          new BasicMetaProperty(LAST_INTROSPECTION_VERSION, 0, BasicSchema::getLastIntrospectionVersion, BasicModSchema::setLastIntrospectionVersion, 1, null),
          new BasicMetaProperty(MODIFICATION_VERSION, 0, BasicIntrospectableArea::getModificationVersion, BasicModIntrospectableArea::setModificationVersion, 5, null),
          new BasicMetaProperty(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
          new BasicMetaProperty(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
          new BasicMetaProperty(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
          new BasicMetaProperty(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
          new BasicMetaProperty(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
          new BasicMetaProperty(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
          new BasicMetaProperty(PORT, null, RsExternalSchema::getPort, RsExternalSchema::setPort, 0, Level.L2),
          new BasicMetaProperty(REGION, null, RsExternalSchema::getRegion, RsExternalSchema::setRegion, 0, Level.L2),
          new BasicMetaProperty(SCHEMA_KIND, 0, RsExternalSchema::getSchemaKind, RsExternalSchema::setSchemaKind, 0, Level.L2),
          new BasicMetaProperty(STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null),
          new BasicMetaProperty(SUBSTITUTED, false, BasicNamespace::isSubstituted, BasicModNamespace::setSubstituted, 5, null),
          new BasicMetaProperty(URI, null, RsExternalSchema::getUri, RsExternalSchema::setUri, 0, Level.L2)
        };
        /**
         * The external schema's only reference is its owner, the same as the database's.
         */
        static final BasicMetaProperty<RsExternalSchema, ?>[] _REFERENCES = {
          (BasicMetaProperty) new BasicMetaReference(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
        };
        private int myHashCode;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Reads every key first, then applies them. A missing key falls back to the same default
         * as the matching _PROPERTIES entry: no "ObjectId" gives Long.MIN_VALUE, and no
         * "SchemaKind" gives 0. Current, ModificationVersion and Substituted are not read here, so
         * import leaves those values as they were.
         */
        static void importProperties(@NotNull RsExternalSchema obj, @NotNull NameValueGetter<String> properties) {
          String autoIntrospectionLevel = properties.get("AutoIntrospectionLevel");
          String comment = properties.get("Comment");
          String databaseName = properties.get("DatabaseName");
          String explicitIntrospectionLevel = properties.get("ExplicitIntrospectionLevel");
          String iamRole = properties.get("IamRole");
          String lastIntrospectionLevel = properties.get("LastIntrospectionLevel");
          String lastIntrospectionLocalTimestamp = properties.get("LastIntrospectionLocalTimestamp");
          String lastIntrospectionVersion = properties.get("LastIntrospectionVersion");
          String name = properties.get("Name");
          String nameQuoted = properties.get("NameQuoted");
          String nameScripted = properties.get("NameScripted");
          String nameSurrogate = properties.get("NameSurrogate");
          String objectId = properties.get("ObjectId");
          String outdated = properties.get("Outdated");
          String port = properties.get("Port");
          String region = properties.get("Region");
          String schemaKind = properties.get("SchemaKind");
          String stateNumber = properties.get("StateNumber");
          String uri = properties.get("Uri");
          obj.setAutoIntrospectionLevel(autoIntrospectionLevel != null ? PropertyConverter.importLevel(autoIntrospectionLevel) : null);
          obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          obj.setDatabaseName(databaseName != null ? PropertyConverter.importString(databaseName) : null);
          obj.setExplicitIntrospectionLevel(explicitIntrospectionLevel != null ? PropertyConverter.importLevel(explicitIntrospectionLevel) : null);
          obj.setIamRole(iamRole != null ? PropertyConverter.importString(iamRole) : null);
          obj.setLastIntrospectionLevel(lastIntrospectionLevel != null ? PropertyConverter.importLevel(lastIntrospectionLevel) : null);
          obj.setLastIntrospectionLocalTimestamp(lastIntrospectionLocalTimestamp != null ? PropertyConverter.importInstant(lastIntrospectionLocalTimestamp) : null);
          obj.setLastIntrospectionVersion(lastIntrospectionVersion != null ? PropertyConverter.importInt(lastIntrospectionVersion) : 0);
          obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
          obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          obj.setPort(port != null ? PropertyConverter.importString(port) : null);
          obj.setRegion(region != null ? PropertyConverter.importString(region) : null);
          obj.setSchemaKind(schemaKind != null ? PropertyConverter.importInt(schemaKind) : 0);
          obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
          obj.setUri(uri != null ? PropertyConverter.importString(uri) : null);
          // The owner reference comes from the same property source and is set after all plain
          // properties.
          obj.setOwnerRef(RsGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), OWNER_REF, properties));
        }

        /**
         * External table element of the light model. Its packed short uses bits 0 through 8:
         * storage type in bits 0-2 (mask 7), details level in bits 3-4 (mask 24), then outdated,
         * name quoted, name scripted and name surrogate at bits 5, 6, 7 and 8. Nine bits do not
         * fit in a byte, which is why this field is a short while the root's is a byte.
         */
        static final class LightExternalTable extends LightBaseRegularElement implements RsExternalTable {
          private int myHashCode;

          LightExternalTable(@NotNull BasicMetaObject<RsExternalTable> meta) {
            super();
            // The caller must pass the very instance held in META. The check only runs with
            // assertions enabled.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Always null here, so code walking up from an external table must cope with a missing
           * parent. getParentFamily and getSchema return null as well.
           */
          @Override
          @Nullable
          public ExternalSchema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingFamily<RsExternalTable> getParentFamily() {
            return null;
          }

          @Override
          public RsExternalSchema getSchema() {
            return null;
          }

          /**
           * Stores the value as given; nothing here computes it, and it stays 0 until set.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return myHashCode;
          }

          /**
           * Indices, keys, foreign keys, checks and columns all return the one shared NullFamily
           * instance, cast to the requested family type.
           */
          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            return (ModFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModKey> getKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() {
            return (ModNamingFamily) NullFamily.INSTANCE;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<RsExternalTableColumn> getColumns() {
            return (ModPositioningNamingFamily) NullFamily.INSTANCE;
          }

          @Nullable
          public String getRealName() {
            return RsGeneratedModelUtil.getRealName((BasicNamedElement) this);
          }

          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement) this);
          }

          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement) this);
            return predecessors;
          }

          @NotNull
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // External tables only order among themselves. Against any other kind of element the
            // result is 0, so the two compare as equal.
            if (!(other instanceof RsExternalTable)) {
              return 0;
            }
            return RsGeneratedModelUtil.getDisplayOrder(this, (RsExternalTable) other);
          }

          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath, normalize);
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
          public void setComment(@Nullable String comment) {
            RsGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isSystem() {
            return RsGeneratedModelUtil.isSystem(this);
          }

          @Override
          public void setSystem(boolean system) {
            RsGeneratedModelUtil.setSystem(this, system);
          }

          @Override
          public boolean isTemporary() {
            return RsGeneratedModelUtil.isTemporary(this);
          }

          @Override
          public void setTemporary(boolean temporary) {
            RsGeneratedModelUtil.setTemporary(this, temporary);
          }

          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }

          // packed flags: name surrogate, name scripted, name quoted, outdated, details level and storage type
          private short _compact0 = (short) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 3, 24)
            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(RsExternalTableStorageType.UNKNOWN), 0, 7));

          /**
           * Reads the two-bit field at shift 3 with mask 24 (binary 11000). Two bits give four
           * codes, and null needs one of them. The level's encoded values must stay within that
           * range, or they would spill into the outdated bit at 5.
           */
          @Override
          @Nullable
          public Level getDetailsLevel() {
            return (Level) PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 3, 24), PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level detailsLevel) {
            // checkFrozen runs before any write, so a call it rejects leaves the packed bits
            // unchanged. Every setter in this class follows the same order.
            checkFrozen();
            // The shift and mask here must match the getter and the field's initializer exactly,
            // or the write lands in a neighbouring flag. The cast back to short keeps all nine
            // used bits, since the largest packed value is 511.
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 3, 24);
          }

          @Nullable
          private String myInputFormat = null;

          @Override
          @Nullable
          public String getInputFormat() {
            return myInputFormat;
          }

          @Override
          public void setInputFormat(@Nullable String inputFormat) {
            checkFrozen();
            // Nullable variant of the deduplication used for the name, so an absent format stays
            // null.
            myInputFormat = RsGeneratedModelUtil.deduplicateNullable(inputFormat);
          }

          @Nullable
          private String myLocation = null;

          @Override
          @Nullable
          public String getLocation() {
            return myLocation;
          }

          @Override
          public void setLocation(@Nullable String location) {
            checkFrozen();
            myLocation = RsGeneratedModelUtil.deduplicateNullable(location);
          }

          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            myName = RsGeneratedModelUtil.deduplicate(name);
          }

          /**
           * Bit 6 (mask 64). Each boolean flag uses its bit number as the shift and 1 shifted by
           * that number as the mask, e.g. shift 8 with mask 256 for name surrogate.
           */
          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 64);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 7, 128);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 8, 256));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 8, 256);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (short) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 32);
          }

          @Nullable
          private String myOutputFormat = null;

          @Override
          @Nullable
          public String getOutputFormat() {
            return myOutputFormat;
          }

          @Override
          public void setOutputFormat(@Nullable String outputFormat) {
            checkFrozen();
            myOutputFormat = RsGeneratedModelUtil.deduplicateNullable(outputFormat);
          }

          /**
           * Starts as an empty list rather than null, so getProps has a list before any setter
           * runs.
           */
          @NotNull
          private List<String> myProps = RsGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getProps() {
            return myProps;
          }

          @Override
          public void setProps(@Nullable List<String> props) {
            checkFrozen();
            myProps = RsGeneratedModelUtil.immutable(props);
          }

          /**
           * A null array here goes straight to Arrays.asList, which throws NullPointerException.
           * To clear the list, call the List overload with null.
           */
          @Override
          public void setProps(String... props) {
            setProps(Arrays.asList(props));
          }

          @NotNull
          private List<String> mySerdeProperties = RsGeneratedModelUtil.immutable(Collections.emptyList());
        }
      }
    }
  }
}
