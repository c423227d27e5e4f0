package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model. META registers Dbms.REDSHIFT with LightRoot.META as the root and
 * RsImplModel::new as the factory for new models.
 */
final class RsImplModel extends BaseModel implements RsModel {
    public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class,
            RsImplModel::new);

    /**
     * Root keeps three values in _compact0: a boolean at bit 4 (shift 4, mask 16), a nullable enum
     * in bits 2–3 (shift 2, mask 12) and another in bits 0–1 (shift 0, mask 3). Bits 5–7 are free.
     * The classes nest as root, shared database, shared schema, shared table and shared table
     * column.
     */
    static final class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
        private int myHashCode;

        // flags and enums packed into a single byte
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4,
                16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
        /**
         * null here means the root declares no references; the shared schema and the shared table
         * do the same.
         */
        static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

        static final class LightSharedDatabase extends BaseModel.LightBaseRegularElement implements RsSharedDatabase {
            private int myHashCode;
            @NotNull
            private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
            /**
             * The shared database has one reference, its owner, read and written through
             * getOwnerRef and setOwnerRef.
             */
            static final BasicMetaProperty<RsSharedDatabase, ?>[] _REFERENCES = {(BasicMetaProperty) new BasicMetaReference(LightSharedDatabase.OWNER_REF,
                    PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

            static final class LightSharedSchema extends BaseModel.LightBaseRegularElement implements RsSharedSchema {
                private int myHashCode;

                @NotNull
                private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
                static final BasicMetaProperty<RsSharedSchema, ?>[] _REFERENCES = null;

                static final class LightSharedTable extends BaseModel.LightBaseRegularElement implements RsSharedTable {
                    private int myHashCode;

                    @NotNull
                    public int getDisplayOrder(@NotNull BasicElement other) {
                        // An element of another type is ordered as equal (0) rather than causing
                        // an exception; only two shared tables are compared through
                        // RsGeneratedModelUtil.
                        if (!(other instanceof RsSharedTable)) {
                            return 0;
                        }
                        return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedTable) other);
                    }

                    @NotNull
                    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                        return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath,
                                normalize);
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

                    /**
                     * Read-only here: the value comes from RsGeneratedModelUtil.getAutoCreated and
                     * is neither stored in a field nor exported.
                     */
                    public boolean isAutoCreated() {
                        return RsGeneratedModelUtil.getAutoCreated(this);
                    }

                    // name flags, outdated flag and details level packed into a single byte
                    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                            5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

                    /**
                     * Table byte layout: bits 0–1 hold the details level (shift 0, mask 3), bit 2
                     * outdated (mask 4), bit 3 name quoted (mask 8), bit 4 name scripted (mask 16)
                     * and bit 5 name surrogate (mask 32). Bits 6 and 7 are free. Each single-bit
                     * mask equals 1 << shift, e.g. 8 = 1 << 3, so with bits 3 and 2 set the byte
                     * holds 8 + 4 = 12. The two-bit field leaves the nullable enum at most four
                     * encodings, and its null initial value takes one of them. A new flag must go
                     * in a free bit, or the layout must widen.
                     */
                    @Override
                    @Nullable
                    public Level getDetailsLevel() {
                        return (Level) PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(this._compact0,
                                0, 3), PropertyConverter.T_LEVEL);
                    }

                    @Override
                    public void setDetailsLevel(@Nullable Level detailsLevel) {
                        // checkFrozen() runs before the byte is rewritten, so if it rejects the
                        // call, no flag sharing _compact0 has changed.
                        checkFrozen();
                        // Shift 0 and mask 3 must match the pair getDetailsLevel reads; otherwise
                        // the setter and getter touch different bits and can overwrite a
                        // neighbouring flag.
                        this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
                    }

                    @NotNull
                    private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

                    @Override
                    @NotNull
                    public String getName() {
                        return this.myName;
                    }

                    @Override
                    public void setName(@NotNull String name) {
                        checkFrozen();
                        // Every stored name goes through deduplicate, the initial NO_NAME
                        // included. Any new path that writes myName should do the same so that all
                        // names are handled alike.
                        this.myName = RsGeneratedModelUtil.deduplicate(name);
                    }

                    @Override
                    public boolean isNameQuoted() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 3, 8));
                    }

                    @Override
                    public void setNameQuoted(boolean nameQuoted) {
                        checkFrozen();
                        this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                PropertyConverter.compactBoolean(nameQuoted), 3, 8);
                    }

                    @Override
                    public boolean isNameScripted() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 4, 16));
                    }

                    @Override
                    public void setNameScripted(boolean nameScripted) {
                        checkFrozen();
                        this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                PropertyConverter.compactBoolean(nameScripted), 4, 16);
                    }

                    @Override
                    public boolean isNameSurrogate() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 5, 32));
                    }

                    @Override
                    public void setNameSurrogate(boolean nameSurrogate) {
                        checkFrozen();
                        this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                PropertyConverter.compactBoolean(nameSurrogate), 5, 32);
                    }

                    @Override
                    public boolean isOutdated() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 2, 4));
                    }

                    @Override
                    public void setOutdated(boolean outdated) {
                        checkFrozen();
                        this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                PropertyConverter.compactBoolean(outdated), 2, 4);
                    }

                    /**
                     * A shared table reports no children, though the column class is nested inside
                     * it.
                     */
                    public boolean hasChildren() {
                        return false;
                    }

                    /**
                     * Writes only values that differ from their defaults, with keys in
                     * alphabetical order. Comment, system and temporary are listed in _PROPERTIES
                     * but are not written here.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        Level detailsLevel = getDetailsLevel();
                        if (detailsLevel != null) {
                            consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
                        }
                        String name = getName();
                        // The name is written only when it differs from NO_NAME, so a table still
                        // holding its initial name exports no Name key and reads back as NO_NAME.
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
                    }

                    public void importProperties(@NotNull NameValueGetter<String> _properties) {
                        importProperties(this, _properties);
                    }

                    /**
                     * All six keys are read first, then every property is set. A missing key
                     * resets its property to the default (null, NO_NAME or false) instead of
                     * keeping the current value, so importing onto a filled-in table replaces
                     * rather than merges. These are the same defaults exportProperties skips, so
                     * an export followed by an import restores the same values.
                     */
                    static void importProperties(@NotNull RsSharedTable _obj,
                            @NotNull NameValueGetter<String> _properties) {
                        String detailsLevel = (String) _properties.get("DetailsLevel");
                        String name = (String) _properties.get("Name");
                        String nameQuoted = (String) _properties.get("NameQuoted");
                        String nameScripted = (String) _properties.get("NameScripted");
                        String nameSurrogate = (String) _properties.get("NameSurrogate");
                        String outdated = (String) _properties.get("Outdated");
                        // A missing DetailsLevel key sets null, the same value the field starts
                        // with and the one export skips.
                        _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
                        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted)
                                : false);
                        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate)
                                : false);
                        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    }

                    /**
                     * The defaults listed here (NO_NAME and false) must match the field
                     * initializers, the checks in exportProperties and the fallbacks in
                     * importProperties. Changing one without the others makes a round trip alter
                     * values. Comment, system and temporary go through RsGeneratedModelUtil rather
                     * than fields of this class, and they share the same pair of trailing
                     * arguments, 2 and Level.L2.
                     */
                    static final BasicMetaProperty<RsSharedTable, ?>[] _PROPERTIES = {new BasicMetaProperty(LightSharedTable.COMMENT,
                            null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2, Level.L2),
                            new BasicMetaProperty(LightSharedTable.DETAILS_LEVEL, null,
                            BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1, null),
                            new BasicMetaProperty(LightSharedTable.NAME, ModelConsts.NO_NAME,
                            BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
                            new BasicMetaProperty(LightSharedTable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted,
                            BasicModNamedElement::setNameQuoted, 0, null),
                            new BasicMetaProperty(LightSharedTable.NAME_SCRIPTED, false,
                            BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
                            new BasicMetaProperty(LightSharedTable.NAME_SURROGATE, false,
                            BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
                            new BasicMetaProperty(LightSharedTable.OUTDATED, false, BasicElement::isOutdated,
                            BasicModElement::setOutdated, 1, null),
                            new BasicMetaProperty(LightSharedTable.SYSTEM, false, BasicTableOrView::isSystem,
                            BasicModTableOrView::setSystem, 2, Level.L2),
                            new BasicMetaProperty(LightSharedTable.TEMPORARY, false, BasicTableOrView::isTemporary,
                            BasicModTableOrView::setTemporary, 2, Level.L2)};
                    static final BasicMetaProperty<RsSharedTable, ?>[] _REFERENCES = null;

                    static final class LightSharedTableColumn extends BaseModel.LightBaseRegularElement
                            implements RsSharedTableColumn {
                        private int myHashCode;

                        LightSharedTableColumn(@NotNull BasicMetaObject<RsSharedTableColumn> meta) {
                            super();
                            // Only the identical META instance is accepted. The check runs only
                            // when assertions are enabled, so without them any meta passes
                            // unnoticed.
                            assert META == meta : "Invalid meta passed";
                        }

                        /**
                         * A column reports no parent, major object, parent family or schema;
                         * callers must handle null from each of these four methods.
                         */
                        @Override
                        @Nullable
                        public SharedTable getParent() {
                            return null;
                        }

                        @Nullable
                        public BasicMajorObject getMajorObject() {
                            return null;
                        }

                        @Override
                        @Nullable
                        public ModPositioningNamingFamily<RsSharedTableColumn> getParentFamily() {
                            return null;
                        }

                        @Override
                        public RsSharedSchema getSchema() {
                            return null;
                        }

                        /**
                         * The stored hash is 0 until set here. It is plain state and is not
                         * recomputed when the name or any flag changes.
                         */
                        protected void setStoredHashCode(int hashCode) {
                            this.myHashCode = hashCode;
                        }

                        public int getStoredHashCode() {
                            return this.myHashCode;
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
                            return RsGeneratedModelUtil.getPredecessors((BasicElement) this);
                        }

                        @NotNull
                        public boolean isElementSurrogate() {
                            return RsGeneratedModelUtil.isElementSurrogate(this);
                        }

                        @NotNull
                        public int getDisplayOrder(@NotNull BasicElement other) {
                            // Same rule as for tables: an element that is not a shared table
                            // column compares as 0.
                            if (!(other instanceof RsSharedTableColumn)) {
                                return 0;
                            }
                            return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedTableColumn) other);
                        }

                        @NotNull
                        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                            return RsGeneratedModelUtil.identity((BasicElement) this, includingSurrogate, forPath,
                                    normalize);
                        }

                        @NotNull
                        public String getDisplayName() {
                            return RsGeneratedModelUtil.getDisplayName(this);
                        }

                        @Override
                        public boolean isAutoInc() {
                            return RsGeneratedModelUtil.isAutoInc(this);
                        }

                        @Override
                        public void setAutoInc(boolean autoInc) {
                            RsGeneratedModelUtil.setAutoInc(this, autoInc);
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
                        public boolean isComputed() {
                            return RsGeneratedModelUtil.isComputed(this);
                        }

                        @Override
                        public void setComputed(boolean computed) {
                            RsGeneratedModelUtil.setComputed(this, computed);
                        }

                        @Override
                        @Nullable
                        public String getDefaultExpression() {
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
                        @Nullable
                        public SequenceIdentity getSequenceIdentity() {
                            return RsGeneratedModelUtil.getSequenceIdentity(this);
                        }

                        @Override
                        public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
                            RsGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
                        }

                        public boolean isAutoCreated() {
                            return RsGeneratedModelUtil.getAutoCreated(this);
                        }

                        // name flags and outdated flag packed into a single byte
                        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false),
                                3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                                | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));
                        @NotNull
                        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

                        @Override
                        @NotNull
                        public String getName() {
                            return this.myName;
                        }

                        @Override
                        public void setName(@NotNull String name) {
                            checkFrozen();
                            // As in the table, the name is passed through deduplicate on every
                            // write, and checkFrozen() runs first so a rejected call leaves the
                            // old name in place.
                            this.myName = RsGeneratedModelUtil.deduplicate(name);
                        }

                        /**
                         * Column byte layout: bit 0 outdated, bit 1 name quoted, bit 2 name
                         * scripted and bit 3 name surrogate, each with mask 1 << shift. Bits 4–7
                         * are free. The positions differ from the table's, which also holds a
                         * details level in bits 0–1, so shifts and masks cannot be copied between
                         * the two classes.
                         */
                        @Override
                        public boolean isNameQuoted() {
                            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 1, 2));
                        }

                        @Override
                        public void setNameQuoted(boolean nameQuoted) {
                            checkFrozen();
                            this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                    PropertyConverter.compactBoolean(nameQuoted), 1, 2);
                        }

                        @Override
                        public boolean isNameScripted() {
                            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 2, 4));
                        }

                        @Override
                        public void setNameScripted(boolean nameScripted) {
                            checkFrozen();
                            this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                    PropertyConverter.compactBoolean(nameScripted), 2, 4);
                        }

                        @Override
                        public boolean isNameSurrogate() {
                            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 3, 8));
                        }

                        @Override
                        public void setNameSurrogate(boolean nameSurrogate) {
                            checkFrozen();
                            this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                    PropertyConverter.compactBoolean(nameSurrogate), 3, 8);
                        }

                        @Override
                        public boolean isOutdated() {
                            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 0, 1));
                        }

                        @Override
                        public void setOutdated(boolean outdated) {
                            checkFrozen();
                            this._compact0 = (byte) PropertyConverter.applyCompact(this._compact0,
                                    PropertyConverter.compactBoolean(outdated), 0, 1);
                        }

                        /**
                         * Position starts at 0 and is exported only when nonzero. As a short it
                         * ranges from -32768 to 32767.
                         */
                        private short myPosition = 0;

                        @Override
                        public short getPosition() {
                            return this.myPosition;
                        }

                        @Override
                        public void setPosition(short position) {
                            checkFrozen();
                            this.myPosition = position;
                        }

                        /**
                         * Starts as NO_DAS_TYPE rather than null, so getStoredType always returns
                         * a value, and export treats that value as unset.
                         */
                        @NotNull
                        private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

                        @Override
                        @NotNull
                        public DasType getStoredType() {
                            return this.myStoredType;
                        }

                        @Override
                        public void setStoredType(@NotNull DasType storedType) {
                            checkFrozen();
                            this.myStoredType = storedType;
                        }

                        /**
                         * Columns are leaves and report no children.
                         */
                        public boolean hasChildren() {
                            return false;
                        }

                        @Override
                        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                            String name = getName();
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
                            // A position of 0 cannot be told apart from an unset one, so it is
                            // never written.
                            short position = getPosition();
                            if (position != 0) {
                                consumer.accept("Position", PropertyConverter.export(position));
                            }
                            // StoredType is skipped when it equals NO_DAS_TYPE, the field's
                            // initial value, in the same way Name is skipped when it equals
                            // NO_NAME.
                            DasType storedType = getStoredType();
                            if (storedType != null && !RsGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                                consumer.accept("StoredType", PropertyConverter.export(storedType));
                            }
                        }

                        public void importProperties(@NotNull NameValueGetter<String> _properties) {
                            importProperties(this, _properties);
                        }
                    }
                }
            }
        }
    }
}
