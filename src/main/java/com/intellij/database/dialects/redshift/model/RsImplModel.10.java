package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.util.containers.JBIterable;

import java.time.Instant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

    static final class LightRoot extends LightBaseRoot implements RsRoot {
        private int myHashCode;
        // Boolean and nullable enum properties packed into bit fields (shift, mask)
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xC)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3));
        /**
         * The byte _compact0 above holds one boolean in bit 4 (0x10) and two nullable enums in
         * bits 2-3 (0xC) and 0-1 (0x3). Five bits are used, so a byte is enough.
         */
        @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();
        private int myModificationVersion = 0;

        static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
            private int myHashCode;

            @Nullable
            private String myComment = null;

            @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

            private int myModificationVersion = 0;

            @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            /**
             * Long.MIN_VALUE marks an unset object id, as it does for schemas.
             */
            private long myObjectId = Long.MIN_VALUE;

            private BasicReference myOwner = null;

            static final class LightSchema extends LightBaseRegularElement implements RsSchema {
                private int myHashCode;

                /**
                 * This schema stands alone: it has no parent family and no database, and it is its
                 * own schema.
                 */
                @Nullable
                @Override
                public ModNamingIdentifyingFamily<RsSchema> getParentFamily() {
                    return null;
                }

                @Override
                public RsDatabase getDatabase() {
                    return null;
                }

                @Override
                public RsSchema getSchema() {
                    return this;
                }

                protected void setStoredHashCode(int hashCode) {
                    myHashCode = hashCode;
                }

                public int getStoredHashCode() {
                    return myHashCode;
                }

                @NotNull
                @Override
                public ModNamingIdentifyingFamily<RsAggregate> getAggregates() {
                    // Every child family getter returns the one shared NullFamily, cast to the
                    // requested element type, which matches hasChildren returning false. The null
                    // check only backs the @NotNull contract.
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(1);
                    }
                    return (ModNamingIdentifyingFamily)family;
                }

                @NotNull
                @Override
                public ModNamingIdentifyingFamily<RsMatView> getMatViews() {
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(2);
                    }
                    return (ModNamingIdentifyingFamily)family;
                }

                @NotNull
                @Override
                public ModNamingIdentifyingFamily<RsDefType> getDefTypes() {
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(3);
                    }
                    return (ModNamingIdentifyingFamily)family;
                }

                @NotNull
                @Override
                public ModNamingIdentifyingFamily<RsOperator> getOperators() {
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(4);
                    }
                    return (ModNamingIdentifyingFamily)family;
                }

                @NotNull
                @Override
                public ModNamingIdentifyingFamily<RsRoutine> getRoutines() {
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(5);
                    }
                    return (ModNamingIdentifyingFamily)family;
                }

                @NotNull
                @Override
                public ModNamingIdentifyingFamily<RsTable> getTables() {
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(6);
                    }
                    return (ModNamingIdentifyingFamily)family;
                }

                @NotNull
                @Override
                public ModNamingIdentifyingFamily<RsView> getViews() {
                    BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
                    if (family == null) {
                        $$$reportNull$$$0(7);
                    }
                    return (ModNamingIdentifyingFamily)family;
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
                    JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
                    if (predecessors == null) {
                        $$$reportNull$$$0(8);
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
                        $$$reportNull$$$0(9);
                    }
                    // An element that is not a schema gets display order 0 rather than failing the
                    // cast.
                    if (!(other instanceof RsSchema)) return 0;
                    return RsGeneratedModelUtil.getDisplayOrder(this, (RsSchema)other);
                }

                @NotNull
                public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                    String s = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
                    if (s == null) {
                        $$$reportNull$$$0(10);
                    }
                    return s;
                }

                @NotNull
                public String getDisplayName() {
                    String displayName = RsGeneratedModelUtil.getDisplayName(this);
                    if (displayName == null) {
                        $$$reportNull$$$0(11);
                    }
                    return displayName;
                }

                public boolean isAutoCreated() {
                    return RsGeneratedModelUtil.getAutoCreated(this);
                }

                public void setSubstituted(boolean substituted) {
                }

                public boolean isSubstituted() {
                    return false;
                }

                // Boolean and nullable enum properties packed into bit fields (shift, mask)
                private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 0x400)
                    | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x200)
                    | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 0x100)
                    | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80)
                    | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40)
                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 4, 0x30)
                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xC)
                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3));

                /**
                 * Layout of _compact0 above, lowest bit first: bits 0-1 last introspection level,
                 * 2-3 auto introspection level, 4-5 explicit introspection level, 6 current, 7
                 * outdated, 8 name quoted, 9 name scripted, 10 name surrogate. Each getter and
                 * setter below must use the same shift and mask as this table, or it reads or
                 * overwrites a neighbouring property. Each nullable Level has only two bits, so
                 * its encoded form, null included, must fit in four codes.
                 */
                @Nullable
                @Override
                public Level getAutoIntrospectionLevel() {
                    int compact0 = _compact0;
                    // Shift 2 with mask 0xC (binary 1100, i.e. 3 << 2) selects bits 2 and 3 only.
                    int iLevel = PropertyConverter.extractCompact(compact0, 2, 0xC);
                    return (Level)PropertyConverter.extractNullableEnum(iLevel, PropertyConverter.T_LEVEL);
                }

                @Override
                public void setAutoIntrospectionLevel(@Nullable Level autoIntrospectionLevel) {
                    // checkFrozen runs before anything is written, so if it rejects the change the
                    // packed word keeps its old value.
                    checkFrozen();
                    // applyCompact works on int. Narrowing back to short loses nothing because the
                    // highest used bit is 10 (0x400), well inside the 15 value bits of a short.
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(autoIntrospectionLevel), 2, 0xC);
                    _compact0 = (short)compact0;
                }

                @Nullable
                private String myComment = null;

                @Nullable
                @Override
                public String getComment() {
                    return myComment;
                }

                @Override
                public void setComment(@Nullable String comment) {
                    checkFrozen();
                    // A null comment is allowed here and is left out of the export.
                    myComment = RsGeneratedModelUtil.deduplicateNullable(comment);
                }

                public boolean isCurrent() {
                    int compact0 = _compact0;
                    return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(compact0, 6, 0x40));
                }

                @Override
                public void setCurrent(boolean current) {
                    checkFrozen();
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(current), 6, 0x40);
                    _compact0 = (short)compact0;
                }

                @Nullable
                @Override
                public Level getExplicitIntrospectionLevel() {
                    int compact0 = _compact0;
                    int iLevel = PropertyConverter.extractCompact(compact0, 4, 0x30);
                    return (Level)PropertyConverter.extractNullableEnum(iLevel, PropertyConverter.T_LEVEL);
                }

                @Override
                public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
                    checkFrozen();
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(explicitIntrospectionLevel), 4, 0x30);
                    _compact0 = (short)compact0;
                }

                @NotNull private Grants<PgObjectGrant> myGrants = PgObjectGrantController.INSTANCE.getNoGrants();

                @NotNull
                @Override
                public Grants<PgObjectGrant> getGrants() {
                    // Read the field once into a local so the null check and the return see the
                    // same reference.
                    Grants<PgObjectGrant> myGrants = this.myGrants;
                    if (myGrants == null) {
                        $$$reportNull$$$0(12);
                    }
                    return myGrants;
                }

                @Override
                public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
                    // A null argument is reported before checkFrozen, so the @NotNull contract is
                    // checked even on a frozen model.
                    if (grants == null) {
                        $$$reportNull$$$0(13);
                    }
                    checkFrozen();
                    myGrants = grants;
                }

                /**
                 * 0 is the unset value for each of the three transaction ids, and exportProperties
                 * skips it.
                 */
                private long myLastIntrospectionL1Xid = 0;

                @Override
                public long getLastIntrospectionL1Xid() {
                    return myLastIntrospectionL1Xid;
                }

                @Override
                public void setLastIntrospectionL1Xid(long lastIntrospectionL1Xid) {
                    checkFrozen();
                    myLastIntrospectionL1Xid = lastIntrospectionL1Xid;
                }

                private long myLastIntrospectionL2Xid = 0;

                @Override
                public long getLastIntrospectionL2Xid() {
                    return myLastIntrospectionL2Xid;
                }

                @Override
                public void setLastIntrospectionL2Xid(long lastIntrospectionL2Xid) {
                    checkFrozen();
                    myLastIntrospectionL2Xid = lastIntrospectionL2Xid;
                }

                private long myLastIntrospectionL3Xid = 0;

                @Override
                public long getLastIntrospectionL3Xid() {
                    return myLastIntrospectionL3Xid;
                }

                @Override
                public void setLastIntrospectionL3Xid(long lastIntrospectionL3Xid) {
                    checkFrozen();
                    myLastIntrospectionL3Xid = lastIntrospectionL3Xid;
                }

                @Nullable
                @Override
                public Level getLastIntrospectionLevel() {
                    int compact0 = _compact0;
                    int iLevel = PropertyConverter.extractCompact(compact0, 0, 0x3);
                    return (Level)PropertyConverter.extractNullableEnum(iLevel, PropertyConverter.T_LEVEL);
                }

                @Override
                public void setLastIntrospectionLevel(@Nullable Level lastIntrospectionLevel) {
                    checkFrozen();
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(lastIntrospectionLevel), 0, 0x3);
                    _compact0 = (short)compact0;
                }

                @Nullable
                private Instant myLastIntrospectionLocalTimestamp = null;

                @Nullable
                @Override
                public Instant getLastIntrospectionLocalTimestamp() {
                    return myLastIntrospectionLocalTimestamp;
                }

                @Override
                public void setLastIntrospectionLocalTimestamp(@Nullable Instant lastIntrospectionLocalTimestamp) {
                    checkFrozen();
                    myLastIntrospectionLocalTimestamp = lastIntrospectionLocalTimestamp;
                }

                /**
                 * 0 means no introspection version has been recorded and is not exported.
                 */
                private int myLastIntrospectionVersion = 0;

                @Override
                public int getLastIntrospectionVersion() {
                    return myLastIntrospectionVersion;
                }

                @Override
                public void setLastIntrospectionVersion(int lastIntrospectionVersion) {
                    checkFrozen();
                    myLastIntrospectionVersion = lastIntrospectionVersion;
                }

                private int myModificationVersion = 0;

                @Override
                public int getModificationVersion() {
                    return myModificationVersion;
                }

                @Override
                public void setModificationVersion(int modificationVersion) {
                    checkFrozen();
                    myModificationVersion = modificationVersion;
                }

                /**
                 * The default name is ModelConsts.NO_NAME, which exportProperties treats as absent
                 * and does not write.
                 */
                @NotNull private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

                @NotNull
                @Override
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
                    // Every stored name, the initial NO_NAME included, goes through the same
                    // deduplicate helper.
                    myName = RsGeneratedModelUtil.deduplicate(name);
                }

                @Override
                public boolean isNameQuoted() {
                    int compact0 = _compact0;
                    return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(compact0, 8, 0x100));
                }

                @Override
                public void setNameQuoted(boolean nameQuoted) {
                    checkFrozen();
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 8, 0x100);
                    _compact0 = (short)compact0;
                }

                @Override
                public boolean isNameScripted() {
                    int compact0 = _compact0;
                    return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(compact0, 9, 0x200));
                }

                @Override
                public void setNameScripted(boolean nameScripted) {
                    checkFrozen();
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 9, 0x200);
                    _compact0 = (short)compact0;
                }

                @Override
                public boolean isNameSurrogate() {
                    int compact0 = _compact0;
                    return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(compact0, 10, 0x400));
                }

                @Override
                public void setNameSurrogate(boolean nameSurrogate) {
                    checkFrozen();
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 10, 0x400);
                    _compact0 = (short)compact0;
                }

                /**
                 * Long.MIN_VALUE marks an object id that was never set, so 0 remains a usable id.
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
                    int compact0 = _compact0;
                    return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(compact0, 7, 0x80));
                }

                @Override
                public void setOutdated(boolean outdated) {
                    checkFrozen();
                    int compact0 = PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 7, 0x80);
                    _compact0 = (short)compact0;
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

                /**
                 * The owner role is never resolved on this element. Only the reference in myOwner
                 * is kept, and getOwnerRefInfo is built from that reference.
                 */
                @Nullable
                public PgBaseRole getOwner() { return null; }

                @Nullable
                public BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() { return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef()); }

                private BasicReference myOwner = null;

                @Nullable
                @Override
                public BasicReference getOwnerRef() {
                    return myOwner;
                }

                @Override
                public void setOwnerRef(@Nullable BasicReference ref) {
                    myOwner = ref;
                }

                public boolean hasChildren() {
                    return false;
                }

                /**
                 * Writes only properties that differ from their field defaults (null, false, 0,
                 * Long.MIN_VALUE, ModelConsts.NO_NAME, the controller's no-grants value), so a
                 * default is represented by the key being absent. If an initializer changes, the
                 * matching test here must change with it. Otherwise the new default is exported
                 * for every element, or a real value that equals the old default is dropped.
                 */
                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    if (consumer == null) {
                        $$$reportNull$$$0(16);
                    }
                    LightSchema _obj = this;
                    Level autoIntrospectionLevel = _obj.getAutoIntrospectionLevel();
                    if (autoIntrospectionLevel != null) consumer.accept("AutoIntrospectionLevel", PropertyConverter.export(autoIntrospectionLevel));
                    String comment = _obj.getComment();
                    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
                    boolean current = _obj.isCurrent();
                    if (current) consumer.accept("Current", PropertyConverter.export(current));
                    Level explicitIntrospectionLevel = _obj.getExplicitIntrospectionLevel();
                    if (explicitIntrospectionLevel != null) consumer.accept("ExplicitIntrospectionLevel", PropertyConverter.export(explicitIntrospectionLevel));
                    Grants<PgObjectGrant> grants = _obj.getGrants();
                    // Grants equal to the controller's shared empty value count as the default and
                    // are omitted.
                    if (grants != null && !RsGeneratedModelUtil.eq(grants, PgObjectGrantController.INSTANCE.getNoGrants())) consumer.accept("Grants", PropertyConverter.export(grants));
                    long lastIntrospectionL1Xid = _obj.getLastIntrospectionL1Xid();
                    if (lastIntrospectionL1Xid != 0) consumer.accept("LastIntrospectionL1Xid", PropertyConverter.export(lastIntrospectionL1Xid));
                    long lastIntrospectionL2Xid = _obj.getLastIntrospectionL2Xid();
                    if (lastIntrospectionL2Xid != 0) consumer.accept("LastIntrospectionL2Xid", PropertyConverter.export(lastIntrospectionL2Xid));
                    long lastIntrospectionL3Xid = _obj.getLastIntrospectionL3Xid();
                    if (lastIntrospectionL3Xid != 0) consumer.accept("LastIntrospectionL3Xid", PropertyConverter.export(lastIntrospectionL3Xid));
                    Level lastIntrospectionLevel = _obj.getLastIntrospectionLevel();
                    if (lastIntrospectionLevel != null) consumer.accept("LastIntrospectionLevel", PropertyConverter.export(lastIntrospectionLevel));
                    Instant lastIntrospectionLocalTimestamp = _obj.getLastIntrospectionLocalTimestamp();
                    if (lastIntrospectionLocalTimestamp != null) consumer.accept("LastIntrospectionLocalTimestamp", PropertyConverter.export(lastIntrospectionLocalTimestamp));
                    int lastIntrospectionVersion = _obj.getLastIntrospectionVersion();
                    if (lastIntrospectionVersion != 0) consumer.accept("LastIntrospectionVersion", PropertyConverter.export(lastIntrospectionVersion));
                    String name = _obj.getName();
                    if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
                    boolean nameQuoted = _obj.isNameQuoted();
                    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                    boolean nameScripted = _obj.isNameScripted();
                    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                    boolean nameSurrogate = _obj.isNameSurrogate();
                    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                    long objectId = _obj.getObjectId();
                    // An object id of 0 is still exported; only the Long.MIN_VALUE sentinel is
                    // skipped.
                    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
                    boolean outdated = _obj.isOutdated();
                    if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
                    long stateNumber = _obj.getStateNumber();
                    if (stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
                    // The owner is exported as a reference under OWNER_REF, not as a resolved
                    // role, and it comes after all plain properties.
                    BasicReference owner = _obj.getOwnerRef();
                    RsGeneratedModelUtil.refImporter();
                    BasicRefImporter.exportReference(owner, OWNER_REF, consumer);
                }

                public void importProperties(@NotNull NameValueGetter<String> _properties) {
                    if (_properties == null) {
                        $$$reportNull$$$0(17);
                    }
                    // Parsing is handled by the enclosing model's static importProperties, which
                    // receives this schema and the raw name/value source.
                    RsImplModel.importProperties(this, _properties);
                }
            }
        }
    }
}
