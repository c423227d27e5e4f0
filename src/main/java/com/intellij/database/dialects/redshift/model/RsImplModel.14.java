package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRole;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Light (in-memory) model for Redshift. Element classes nest by containment, from root to
 * database, schema, materialized view and column.
 */
final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Links the Redshift DBMS, the root's meta object and the RsModel interface to the constructor
   * that builds a new model.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class,
      RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    /**
     * Root flags packed into one byte: a boolean at bit 4 (mask 16), a nullable enum at bits 2-3
     * (mask 12 = 0b1100) and another at bits 0-1 (mask 3).
     */
    private byte _compact0 = (byte)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );
    /**
     * The root declares no reference properties, so this is null rather than an empty array.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {

      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE means no object id has been assigned yet.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;
      /**
       * The owner is the database's only reference property.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        (BasicMetaProperty)new BasicMetaReference(LightDatabase.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {

        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        private long myObjectId = Long.MIN_VALUE;

        /**
         * A state number of 0 is the default.
         */
        private long myStateNumber = 0L;

        private BasicReference myOwner = null;
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {
          (BasicMetaProperty)new BasicMetaReference(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
        };

        static final class LightMatView extends LightBaseRegularElement implements RsMatView {
          static final class LightMatViewColumn extends LightBaseRegularElement implements RsMatViewColumn {
            LightMatViewColumn(@NotNull BasicMetaObject<RsMatViewColumn> m) {
              super();
              // This check runs only when assertions are enabled. Without them, a column built
              // with a different meta object is accepted as is.
              assert META == m : "Invalid meta passed";
            }

            
            private int myHashCode;

            @Override
            @Nullable
            public MatView getParent() {return null;}

            @Nullable
            public BasicMajorObject getMajorObject() {return null;}
          }

          
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // The helper's result is declared non-null, and a null result is reported here.
            @NotNull JBIterable<? extends BasicElement> ptr = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (ptr == null) $$$reportNull$$$0(6);
            return ptr;
          }

          @NotNull
          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          @NotNull
          public int getDisplayOrder(@NotNull BasicElement o) {
            if (o == null) $$$reportNull$$$0(7);
            // Elements that are not materialized views get order 0, so they are not ranked against
            // this view.
            if (!(o instanceof RsMatView)) return 0;
            return RsGeneratedModelUtil.getDisplayOrder(this, (RsMatView)o);
          }

          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
            if (s == null) $$$reportNull$$$0(8);
            return s;
          }

          @NotNull
          public String getDisplayName() {
            String displayName = RsGeneratedModelUtil.getDisplayName(this);
            if (displayName == null) $$$reportNull$$$0(9);
            return displayName;
          }

          @Override
          public boolean isObfuscated() {
            return RsGeneratedModelUtil.isObfuscated(this);
          }

          @Override
          public void setObfuscated(boolean v) {
            RsGeneratedModelUtil.setObfuscated(this, v);
          }

          @Override
          @Nullable
          public CompositeText getSourceText() {
            return RsGeneratedModelUtil.getSourceText(this);
          }

          @Override
          public void setSourceText(@Nullable CompositeText text) {
            RsGeneratedModelUtil.setSourceText(this, text);
          }

          @Override
          public boolean isTemporary() {return RsGeneratedModelUtil.isTemporary(this);}

          @Override
          public void setTemporary(boolean v) {RsGeneratedModelUtil.setTemporary(this, v);}

          @Override
          public boolean isWithDebugInfo() {return RsGeneratedModelUtil.isWithDebugInfo(this);}

          @Override
          public void setWithDebugInfo(boolean v) {RsGeneratedModelUtil.setWithDebugInfo(this, v);}

          public boolean isAutoCreated() {return RsGeneratedModelUtil.getAutoCreated(this);}

          /**
           * Built from the current owner reference, which may be null.
           */
          @Nullable
          public BasicReferenceInfo<? extends PgBaseRole> getOwnerRefInfo() {return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());}

          @Override
          @Nullable
          public BasicReference getOwnerRef() {return myOwner;}

          @Override
          public void setOwnerRef(@Nullable BasicReference reference) {this.myOwner = reference;}

          
          private BasicReference myOwner = null;

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> ctx) {
            if (ctx == null) $$$reportNull$$$0(13);
            String comment = getComment();
            if (comment != null) ctx.accept("Comment", PropertyConverter.export(comment));
            Level detailsLevel = getDetailsLevel();
            if (detailsLevel != null) ctx.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            List<SourceError> errors = getErrors();
            if (!errors.isEmpty()) ctx.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
            boolean invalid = isInvalid();
            if (invalid) ctx.accept("Invalid", PropertyConverter.export(invalid));
            String name = getName();
            // NO_NAME is the default name, so it is left out. On import, a missing "Name" key
            // becomes NO_NAME again.
            if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) ctx.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) ctx.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) ctx.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) ctx.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            long objectId = getObjectId();
            if (objectId != Long.MIN_VALUE) ctx.accept("ObjectId", PropertyConverter.export(objectId));
            boolean outdated = isOutdated();
            if (outdated) ctx.accept("Outdated", PropertyConverter.export(outdated));
            int sourceTextLength = getSourceTextLength();
            if (sourceTextLength != 0) ctx.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
            long stateNumber = getStateNumber();
            if (stateNumber != 0) ctx.accept("StateNumber", PropertyConverter.export(stateNumber));
            boolean system = isSystem();
            if (system) ctx.accept("System", PropertyConverter.export(system));

            BasicReference ownerRef = getOwnerRef();
            RsGeneratedModelUtil.refImporter();
            // The owner is written last, after the scalar properties, under the OWNER_REF key.
            BasicRefImporter.exportReference(ownerRef, OWNER_REF, ctx);
          }

          public void importProperties(@NotNull NameValueGetter<String> ctx) {
            if (ctx == null) $$$reportNull$$$0(14);
            importProperties(this, ctx);
          }

          /**
           * Every key is read before any setter runs. A missing key sets the property to its
           * default rather than leaving it unchanged, so importing into an existing view resets
           * every property absent from ctx. Each setter calls checkFrozen() before it changes
           * anything.
           */
          static void importProperties(@NotNull RsMatView p, @NotNull NameValueGetter<String> ctx) {
            if (p == null) $$$reportNull$$$0(15);
            if (ctx == null) $$$reportNull$$$0(16);
            String comment = ctx.get("Comment");
            String detailsLevel = ctx.get("DetailsLevel");
            String errors = ctx.get("Errors");
            String invalid = ctx.get("Invalid");
            String name = ctx.get("Name");
            String nameQuoted = ctx.get("NameQuoted");
            String nameScripted = ctx.get("NameScripted");
            String nameSurrogate = ctx.get("NameSurrogate");
            String objectId = ctx.get("ObjectId");
            String outdated = ctx.get("Outdated");
            String sourceTextLength = ctx.get("SourceTextLength");
            String stateNumber = ctx.get("StateNumber");
            String system = ctx.get("System");
            p.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            p.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            // An absent "Errors" key gives an empty list, never null, which keeps getErrors()
            // non-null.
            p.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
            p.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
            p.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            p.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            p.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            p.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            // Long.MIN_VALUE here must match the sentinel that exportProperties skips. Otherwise
            // an element with no id would gain one after a round trip.
            p.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            p.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            p.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
            p.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            p.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);

            // The owner reference is resolved through the shared reference importer against this
            // element's meta object.
            p.setOwnerRef(RsGeneratedModelUtil.refImporter().importReference(p.getMetaObject(), OWNER_REF, ctx));
          }

          /**
           * Property table for the view. Each entry holds a key, a default, a getter and a setter.
           * The defaults must equal the ones used in exportProperties and importProperties, or a
           * round trip would change values.
           */
          static final BasicMetaProperty<RsMatView, ?>[] _PROPERTIES = {
            new BasicMetaProperty(LightMatView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0, Level.L2),
            new BasicMetaProperty(LightMatView.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1, null),
            new BasicMetaProperty(LightMatView.ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, BasicModSourceAware::setErrors, 1, null),
            new BasicMetaProperty(LightMatView.INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1, null),
            new BasicMetaProperty(LightMatView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
            new BasicMetaProperty(LightMatView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
            new BasicMetaProperty(LightMatView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
            new BasicMetaProperty(LightMatView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
            new BasicMetaProperty(LightMatView.OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 3, null),
            new BasicMetaProperty(LightMatView.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1, null),
            new BasicMetaProperty(LightMatView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
            new BasicMetaProperty(LightMatView.SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2, Level.L3),
            new BasicMetaProperty(LightMatView.SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1, Level.L3),
            new BasicMetaProperty(LightMatView.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1, null),
            new BasicMetaProperty(LightMatView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1, null),
            new BasicMetaProperty(LightMatView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2, Level.L2),
            new BasicMetaProperty(LightMatView.WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 3, null)
          };

          /**
           * The owner is the view's only reference property. It is handled separately from the
           * scalar table above.
           */
          static final BasicMetaProperty<RsMatView, ?>[] _REFERENCES = {
            (BasicMetaProperty)new BasicMetaReference(LightMatView.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
          };

          // boolean flags and the details level packed into one byte
          private byte _compact0 = (byte)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
              PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
          );

          @Override
          @Nullable
          public String getComment() {return this.myComment;}

          @Override
          public void setComment(@Nullable String v) {
            checkFrozen();
            // Null is allowed and stored as null. Other strings are passed through the shared
            // deduplicator, so equal comments can share one instance.
            this.myComment = RsGeneratedModelUtil.deduplicateNullable(v);
          }

          
          @Nullable
          private String myComment = null;

          /**
           * Byte layout for _compact0: bit 7 NameSurrogate (128), bit 6 NameScripted (64), bit 5
           * NameQuoted (32), bit 4 Outdated (16), bit 3 Invalid (8), bit 2 System (4), bits 0-1
           * DetailsLevel (3). The two bits under mask 3 give four codes for null and every level.
           */
          @Override
          @Nullable
          public Level getDetailsLevel() {return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(this._compact0, 0, 3), PropertyConverter.T_LEVEL);}

          @Override
          public void setDetailsLevel(@Nullable Level v) {
            checkFrozen();
            // Only the bits under mask 3 are replaced, and the six boolean flags keep their
            // values.
            this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactNullableEnum(v), 0, 3);
          }

          @Override
          @NotNull
          public List<SourceError> getErrors() {
            @NotNull List<SourceError> ptr = this.myErrors;
            if (ptr == null) $$$reportNull$$$0(10);
            return ptr;
          }

          @Override
          public void setErrors(@Nullable List<SourceError> v) {
            checkFrozen();
            // The list is stored through RsGeneratedModelUtil.immutable(), so a caller who later
            // changes its own list does not change this element's errors.
            this.myErrors = RsGeneratedModelUtil.immutable(v);
          }

          /**
           * The varargs array is wrapped by Arrays.asList and then passed through the same
           * immutable() step as the list overload.
           */
          public void setErrors(SourceError... v) {setErrors(Arrays.asList(v));}


          /**
           * Starts as an empty list, so getErrors() has a non-null value before any import.
           */
          @NotNull
          private List<SourceError> myErrors = RsGeneratedModelUtil.immutable(Collections.emptyList());

          /**
           * Bit 3, mask 8. The mask must not overlap any other flag in _compact0.
           */
          @Override
          public boolean isInvalid() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 3, 8));}

          @Override
          public void setInvalid(boolean v) {
            checkFrozen();
            this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(v), 3, 8);
          }

          @Override
          @NotNull
          public String getName() {
            String ptr = this.myName;
            if (ptr == null) $$$reportNull$$$0(11);
            return ptr;
          }

          @Override
          public void setName(@NotNull String v) {
            // A null name is reported before checkFrozen(), so a null argument fails even on a
            // frozen element.
            if (v == null) $$$reportNull$$$0(12);
            checkFrozen();
            // Names go through the deduplicator, so equal names can share one instance.
            this.myName = RsGeneratedModelUtil.deduplicate(v);
          }

          
          @NotNull
          private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 5, 32));}

          @Override
          public void setNameQuoted(boolean v) {
            checkFrozen();
            this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(v), 5, 32);
          }

          @Override
          public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 6, 64));}

          @Override
          public void setNameScripted(boolean v) {
            checkFrozen();
            this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(v), 6, 64);
          }

          /**
           * Bit 7, mask 128, is the byte's sign bit. When NameSurrogate is set, _compact0 is
           * negative as a Java byte, since (byte)128 == -128.
           */
          @Override
          public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 7, 128));}

          @Override
          public void setNameSurrogate(boolean v) {
            checkFrozen();
            // The (byte) cast keeps the low eight bits, so setting bit 7 stores -128 and the other
            // flags are preserved.
            this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(v), 7, 128);
          }

          @Override
          public long getObjectId() {return this.myObjectId;}

          @Override
          public void setObjectId(long v) {
            checkFrozen();
            this.myObjectId = v;
          }

          
          /**
           * Long.MIN_VALUE is the no-id sentinel that export skips and import restores.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 4, 16));}

          @Override
          public void setOutdated(boolean v) {
            checkFrozen();
            this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(v), 4, 16);
          }

          @Override
          public int getSourceTextLength() {return this.mySourceTextLength;}

          @Override
          public void setSourceTextLength(int v) {
            checkFrozen();
            this.mySourceTextLength = v;
          }

          
          /**
           * A length of 0 is the default, so it is not exported.
           */
          private int mySourceTextLength = 0;

          @Override
          public long getStateNumber() {return this.myStateNumber;}

          @Override
          public void setStateNumber(long v) {
            checkFrozen();
            this.myStateNumber = v;
          }

          
          /**
           * Starts at 0, the default used by export, import and the property table.
           */
          private long myStateNumber = 0;

          @Override
          public boolean isSystem() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 2, 4));}

          @Override
          public void setSystem(boolean v) {
            checkFrozen();
            this._compact0 = (byte)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(v), 2, 4);
          }

          @Nullable
          public PgBaseRole getOwner() {return null;}

          public boolean hasChildren() {return false;}

        }

      }

    }

  }

}
