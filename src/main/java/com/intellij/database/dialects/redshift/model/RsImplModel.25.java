package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgMatchType;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * META binds the Redshift dialect to LightRoot's meta object and uses RsImplModel::new as the
   * model factory.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT,
                                                                          LightRoot.META,
                                                                          RsModel.class,
                                                                          RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    /**
     * LightRoot packs three properties into one byte. A boolean sits at shift 4 (mask 16). Two
     * nullable enums get two bits each, at shift 2 (mask 12) and shift 0 (mask 3). All start as
     * false or null.
     */
    private byte _compact0 = ((byte)((0
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12))
                                     | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3))
    );

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;


      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);


      /**
       * Long.MIN_VALUE stands for "no object id" here as well.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private int myHashCode;


        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);


        private long myObjectId = Long.MIN_VALUE;


        private long myStateNumber = 0;

        static final class LightTable extends LightBaseRegularElement implements RsTable {
          private int myHashCode;


          @Nullable
          private String myComment = null;

          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);


          private long myObjectId = Long.MIN_VALUE;


          private long myStateNumber = 0;

          static final class LightTableColumn extends LightBaseRegularElement implements RsTableColumn {

            // Builds and throws the error for a null value at a @NotNull parameter or return
            private static void $$$reportNull$$$0(int index) {
              // The index picks both the template and the exception type. Indexes 1, 3, 4, 5, 7
              // and 13 are return-value checks: they take two arguments (class, method) and throw
              // IllegalStateException. Every other index is a parameter check: it takes three
              // arguments (parameter, class, method) and throws IllegalArgumentException. For
              // index 6 the message reads "Argument for @NotNull parameter 'name' of
              // ...LightTableColumn.setName must not be null".
              String message;
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  message = "@NotNull method %s.%s must not return null";
                  break;
                default:
                  message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
              }
              int argCount;
              // The set of return-check indexes must be identical in all five switches. If one
              // switch disagreed, a two-slot array would meet a three-placeholder template and
              // String.format would throw, or args[2] would be written past the end of the array.
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  argCount = 2;
                  break;
                default:
                  argCount = 3;
                  break;
              }
              Object[] args = new Object[argCount];
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightTable$LightTableColumn";
                  break;
                case 2:
                  args[0] = "other";
                  break;
                case 6:
                  args[0] = "name";
                  break;
                case 8:
                  args[0] = "storedType";
                  break;
                case 9:
                  args[0] = "consumer";
                  break;
                case 10:
                case 12:
                  args[0] = "_properties";
                  break;
                case 11:
                  args[0] = "_obj";
                  break;
                // Any index not listed here, including 0 and anything above 13, is reported as the
                // constructor's "meta" parameter. This matches the "<init>" default in the third
                // switch.
                default:
                  args[0] = "meta";
                  break;
              }
              switch (index) {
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
                case 7:
                  args[1] = "getStoredType";
                  break;
                case 13:
                  args[1] = "getMetaObject";
                  break;
                default:
                  args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightTable$LightTableColumn";
                  break;
              }
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  break;
                case 2:
                  args[2] = "getDisplayOrder";
                  break;
                case 6:
                  args[2] = "setName";
                  break;
                case 8:
                  args[2] = "setStoredType";
                  break;
                case 9:
                  args[2] = "exportProperties";
                  break;
                case 10:
                case 11:
                case 12:
                  args[2] = "importProperties";
                  break;
                default:
                  args[2] = "<init>";
                  break;
              }
              String formatted = String.format(message, args);
              RuntimeException exception;
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 13:
                  exception = new IllegalStateException(formatted);
                  break;
                default:
                  exception = new IllegalArgumentException(formatted);
                  break;
              }
              throw exception;
            }
          }

          static final class LightForeignKey extends LightBaseRegularElement implements RsForeignKey {
            private int myHashCode;

            LightForeignKey(@NotNull final BasicMetaObject<RsForeignKey> meta) {
              super();
              if (meta == null) $$$reportNull$$$0(0);
              // This assert runs only when assertions are enabled. Without them, any non-null meta
              // object is accepted.
              assert (META == meta) : "Invalid meta passed";
            }

            @Override
            @Nullable
            public Table getParent() {
              // A light foreign key keeps no parent, major object, parent family or schema link.
              // All four accessors return null.
              return null;
            }

            @Nullable
            public BasicMajorObject getMajorObject() {
              return null;
            }

            @Override
            @Nullable
            public ModNamingIdentifyingFamily<RsForeignKey> getParentFamily() {
              return null;
            }

            @Override
            public RsSchema getSchema() {
              return null;
            }

            /**
             * The stored hash code is only what was last set here. It starts at 0 and is never
             * computed by this class.
             */
            protected void setStoredHashCode(final int hashCode) {
              myHashCode = hashCode;
            }

            public int getStoredHashCode() {
              return myHashCode;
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
              final Iterable<? extends BasicElement> predecessors = (Iterable<? extends BasicElement>)RsGeneratedModelUtil.getPredecessors(
                (BasicForeignKey)this);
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
            public int getDisplayOrder(@NotNull final BasicElement other) {
              if (other == null) $$$reportNull$$$0(2);
              // Elements of another kind compare as equal (0) rather than being ordered against
              // foreign keys.
              if (!(other instanceof RsForeignKey)) {
                return 0;
              }
              return RsGeneratedModelUtil.getDisplayOrder(this, (RsForeignKey)other);
            }

            @NotNull
            public String identity(final boolean includingSurrogate,
                                   final boolean forPath,
                                   final boolean normalize) {
              final String result = RsGeneratedModelUtil.identity(
                (BasicElement)this,
                includingSurrogate,
                forPath,
                normalize
              );
              if (result == null) $$$reportNull$$$0(3);
              return result;
            }

            @NotNull
            public String getDisplayName() {
              final String displayName = RsGeneratedModelUtil.getDisplayName(this);
              if (displayName == null) $$$reportNull$$$0(4);
              return displayName;
            }

            /**
             * A foreign key is a leaf in this model.
             */
            public boolean hasChildren() {
              return false;
            }


            @Override
            public boolean isDeferrable() {
              return RsGeneratedModelUtil.isDeferrable(this);
            }

            @Override
            public void setDeferrable(final boolean deferrable) {
              RsGeneratedModelUtil.setDeferrable(this, deferrable);
            }

            @Override
            public boolean isDisabled() {
              return RsGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(final boolean disabled) {
              RsGeneratedModelUtil.setDisabled(this, disabled);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return RsGeneratedModelUtil.isInitiallyDeferred(this);
            }

            @Override
            public void setInitiallyDeferred(final boolean initiallyDeferred) {
              RsGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
            }

            @Override
            @NotNull
            public CascadeRule getOnDelete() {
              final CascadeRule onDelete = (CascadeRule)RsGeneratedModelUtil.getOnDelete(
                this);
              if (onDelete == null) {
                $$$reportNull$$$0(5);
              }
              return onDelete;
            }

            @Override
            public void setOnDelete(@NotNull final CascadeRule onDelete) {
              if (onDelete == null) {
                $$$reportNull$$$0(6);
              }
              RsGeneratedModelUtil.setOnDelete(this, onDelete);
            }

            @Override
            @NotNull
            public CascadeRule getOnUpdate() {
              final CascadeRule onUpdate = (CascadeRule)RsGeneratedModelUtil.getOnUpdate(
                this);
              if (onUpdate == null) {
                $$$reportNull$$$0(7);
              }
              return onUpdate;
            }

            @Override
            public void setOnUpdate(@NotNull final CascadeRule onUpdate) {
              if (onUpdate == null) {
                $$$reportNull$$$0(8);
              }
              RsGeneratedModelUtil.setOnUpdate(this, onUpdate);
            }

            @Override
            @NotNull
            public List<String> getRefColNames() {
              final List<String> refColNames = RsGeneratedModelUtil.getRefColNames(
                this);
              if (refColNames == null) {
                $$$reportNull$$$0(9);
              }
              return refColNames;
            }

            @Override
            public void setRefColNames(@NotNull final List<String> refColNames) {
              if (refColNames == null) {
                $$$reportNull$$$0(10);
              }
              RsGeneratedModelUtil.setRefColNames(this, refColNames);
            }

            /**
             * Arrays.asList gives a fixed-size list backed by the caller's array.
             */
            public void setRefColNames(final String... refColNames) {
              setRefColNames(Arrays.asList(refColNames));
            }

            public boolean isAutoCreated() {
              return RsGeneratedModelUtil.getAutoCreated(this);
            }

            // packed flags: name surrogate, name scripted, name quoted and outdated bits, then the match type
            private byte _compact0 = ((byte)(0
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                             | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgMatchType.SIMPLE), 0, 3))
            );

            @NotNull
            private List<String> myColNames = RsGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            @NotNull
            public List<String> getColNames() {
              // The field is read once into a local, so the null check and the return see the same
              // value.
              List<String> myColNames = this.myColNames;
              if (myColNames == null) {
                $$$reportNull$$$0(11);
              }
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              checkFrozen();
              myColNames = RsGeneratedModelUtil.immutable(colNames);
            }

            /**
             * The varargs form wraps the array with Arrays.asList and then goes through the same
             * immutable conversion as the list overload.
             */
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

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
              // Comments go through deduplicateNullable, so null stays allowed, unlike names.
              myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Override
            @NotNull
            public PgMatchType getMatchType() {
              // Bits 0 and 1 hold the match type. Their initial value encodes SIMPLE, which is
              // also the export and import default.
              PgMatchType type = (PgMatchType)PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3),
                                                                           PgBasePropertyConverter.T_PG_MATCH_TYPE);
              if (type == null) {
                $$$reportNull$$$0(12);
              }
              return type;
            }

            @Override
            public void setMatchType(@NotNull PgMatchType matchType) {
              if (matchType == null) {
                $$$reportNull$$$0(13);
              }
              checkFrozen();
              // The match type is confined to the two low bits (mask 3), so its packed form must
              // fit in 0..3. applyCompact replaces only those bits and leaves the four flags above
              // them untouched.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(matchType), 0, 3);
            }

            @NotNull
            private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              String myName = this.myName;
              if (myName == null) {
                $$$reportNull$$$0(14);
              }
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              if (name == null) {
                $$$reportNull$$$0(15);
              }

              checkFrozen();
              // The null check runs before checkFrozen, so a null name is reported even on a
              // frozen element.
              myName = RsGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 3, 8);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 4, 16);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
            }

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
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              // Each flag's shift and mask must agree across its getter, its setter and the field
              // initializer. Outdated lives at shift 2, mask 4. Writing it with mask 8 would
              // overwrite the name-quoted bit instead.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
            }

            private long myStateNumber = 0;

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
            public RsKey getRefKey() {
              // Only the unresolved BasicReference is stored. This element never returns a
              // resolved key; getRefKeyRefInfo wraps the stored reference instead.
              return null;
            }

            @Nullable
            public BasicReferenceInfo<? extends RsKey> getRefKeyRefInfo() {
              return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
            }

            @Nullable
            private BasicReference myRefKey = null;

            @Override
            @Nullable
            public BasicReference getRefKeyRef() {
              return myRefKey;
            }

            @Override
            public void setRefKeyRef(@Nullable BasicReference ref) {
              // The reference setters skip checkFrozen, unlike the property setters above.
              myRefKey = ref;
            }

            @Override
            @Nullable
            public RsTable getRefTable() {
              // As with the key, only the table reference is kept, never the resolved table.
              return null;
            }

            @Nullable
            public BasicReferenceInfo<? extends RsTable> getRefTableRefInfo() {
              return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
            }

            @Nullable
            private BasicReference myRefTable = null;

            @Override
            @Nullable
            public BasicReference getRefTableRef() {
              return myRefTable;
            }

            @Override
            public void setRefTableRef(@Nullable BasicReference ref) {
              myRefTable = ref;
            }

            /**
             * Only values that differ from their defaults are written. An empty column list, a
             * null comment, SIMPLE, NO_NAME, false flags, a Long.MIN_VALUE object id and a zero
             * state number are all omitted. importProperties restores exactly these defaults for
             * missing keys. A default changed in a field initializer must therefore also change
             * here and in the import fallbacks, or the value will not survive a round trip.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              if (consumer == null) {
                $$$reportNull$$$0(16);
              }

              final List<String> colNames = getColNames();
              if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));

              final String comment = getComment();
              if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

              final PgMatchType matchType = getMatchType();
              // The null test guards the comparison, although getMatchType already rejects null
              // through the report call.
              if (matchType != null && !RsGeneratedModelUtil.eq(matchType, PgMatchType.SIMPLE)) {
                consumer.accept("MatchType", PropertyConverter.export(matchType));
              }

              String name = getName();
              // The NO_NAME default is not exported, so an unnamed key comes back as NO_NAME on
              // import.
              if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                consumer.accept("Name", PropertyConverter.export(name));
              }

              final boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

              final boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

              final boolean nameSurrogate = isNameSurrogate();
              if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

              long objectId = getObjectId();
              // Long.MIN_VALUE marks an unset object id, so that value itself is never exported.
              // Importing without the key yields it again.
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

              final boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));

              final long stateNumber = getStateNumber();
              // Zero is the default state number and is skipped the same way.
              if (stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));

              final BasicReference refKey = getRefKeyRef();
              // exportReference receives the reference even when it is null. What it writes in
              // that case is left to the importer.
              RsGeneratedModelUtil.refImporter().exportReference(refKey, REF_KEY_REF, consumer);

              final BasicReference refTable = getRefTableRef();
              RsGeneratedModelUtil.refImporter().exportReference(refTable, REF_TABLE_REF, consumer);
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(17);
              }

              importProperties(this, _properties);
            }

            /**
             * This method is static and typed against RsForeignKey, so it can fill any
             * implementation and not only this class. The instance overload delegates here. The
             * scalar setters it calls each begin with checkFrozen.
             */
            static void importProperties(@NotNull RsForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
              if (_obj == null) {
                $$$reportNull$$$0(18);
              }
              if (_properties == null) {
                $$$reportNull$$$0(19);
              }

              final String colNames = _properties.get("ColNames");
              final String comment = _properties.get("Comment");
              final String matchType = _properties.get("MatchType");
              final String name = _properties.get("Name");
              final String nameQuoted = _properties.get("NameQuoted");
              final String nameScripted = _properties.get("NameScripted");
              final String nameSurrogate = _properties.get("NameSurrogate");
              final String objectId = _properties.get("ObjectId");
              final String outdated = _properties.get("Outdated");
              final String stateNumber = _properties.get("StateNumber");

              // Every setter runs even when its key is absent. Importing onto a populated object
              // therefore resets unlisted properties to their defaults instead of keeping the old
              // values.
              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              // An absent MatchType falls back to SIMPLE, the same value export skips.
              _obj.setMatchType(matchType != null ? PgBasePropertyConverter.importPgMatchType(matchType) : PgMatchType.SIMPLE);
              // An absent Name falls back to NO_NAME, which passes the null check in setName.
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              // A missing ObjectId becomes Long.MIN_VALUE, the unset marker.
              _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);

              // References are not read from plain keys. They go through refImporter with the
              // object's meta object, mirroring the exportReference calls in exportProperties.
              _obj.setRefKeyRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), REF_KEY_REF, _properties));

              _obj.setRefTableRef(RsGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
            }
          }
        }
      }
    }
  }
}
