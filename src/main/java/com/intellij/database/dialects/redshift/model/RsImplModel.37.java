package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Ties the Redshift model to LightRoot.META as its root meta object, with RsImplModel::new as
   * the factory for new models.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel(Dbms.REDSHIFT, LightRoot.META, RsModel.class,
    RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    private int myHashCode;

    /**
     * Packs three root properties into one byte. A boolean sits at bit 4 (mask 0x10), and two
     * nullable enums take two bits each: bits 2-3 (mask 0x0C) and bits 0-1 (mask 0x03). The masks
     * do not overlap, and each shift and mask pair must stay matched with the code that reads or
     * writes that field.
     */
    private byte _compact0 = (byte)(0 |
      (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)) |
      (PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0x0C)) |
      (PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x03)) |
      0);

    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightGroup extends LightBaseRegularElement implements RsGroup {

      @SuppressWarnings("unused")
      LightGroup(@NotNull BasicMetaObject<RsGroup> meta) {
        super();
        // Only checked when assertions are enabled; it catches a group being built from a meta
        // object other than LightGroup.META.
        assert META == meta : "Invalid meta passed";
      }

      /**
       * A group has no parent element, parent family or schema in this class; all three return
       * null.
       */
      public @Nullable Root getParent() {
        return null;
      }

      public @Nullable ModNamingIdentifyingFamily<RsGroup> getParentFamily() {
        return null;
      }

      public BasicSchema getSchema() {
        return null;
      }

      private int myHashCode;

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * @see RsGeneratedModelUtil#getRealName(BasicNamedElement)
       */
      @Override
      public @Nullable String getRealName() {
        return RsGeneratedModelUtil.getRealName(this);
      }

      /**
       * @see RsGeneratedModelUtil#getNaturalName(BasicNamedElement)
       */
      @Override
      public @Nullable String getNaturalName() {
        return RsGeneratedModelUtil.getNaturalName(this);
      }

      /**
       * @see RsGeneratedModelUtil#getPredecessors(BasicElement)
       */
      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return RsGeneratedModelUtil.getPredecessors(this);
      }

      public boolean isElementSurrogate() {
        return RsGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public int getDisplayOrder(@NotNull BasicElement other) {
        // An element of another kind compares as equal (0); only two groups are ordered by the
        // utility.
        if (!(other instanceof RsGroup)) { return 0;}
        return RsGeneratedModelUtil.getDisplayOrder(this, (RsGroup)other);
      }

      /**
       * @see RsGeneratedModelUtil#identity(BasicElement, boolean, boolean, boolean)
       */
      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return RsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return RsGeneratedModelUtil.getDisplayName(this);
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
      public boolean isAutoCreated() {
        return RsGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Four boolean flags share this byte, one bit each, and each mask equals 1 shifted left by
       * its position. They are outdated at bit 0 (0x01), nameQuoted at bit 1 (0x02), nameScripted
       * at bit 2 (0x04) and nameSurrogate at bit 3 (0x08). The accessors below repeat these pairs,
       * so moving a flag means changing the initializer, getter and setter together.
       */
      private byte _compact0 = (byte)(0 |
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08)) | /* nameSurrogate */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04)) | /* nameScripted */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02)) | /* nameQuoted */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01)) | /* outdated */
        0);

      /**
       * The field always holds the result of immutable(...), both at start and after every
       * setMemberIds call.
       */
      @SuppressWarnings("unchecked")
      private @NotNull List<Long> myMemberIds = RsGeneratedModelUtil.immutable(Collections.<Long>emptyList());
      /**
       * @see RsGroup#getMemberIds()
       *
       * @see PropertyConverter
       */
      @Override
      public @NotNull List<Long> getMemberIds() {return myMemberIds;}

      /**
       * @see RsGroup#setMemberIds(java.util.List)
       *
       * @see PropertyConverter
       */
      public void setMemberIds(@Nullable List<Long> value) {
        // Every setter calls checkFrozen before it changes any state.
        checkFrozen();
        myMemberIds = RsGeneratedModelUtil.immutable(value);
      }

      /**
       * @see RsGroup#setMemberIds(java.util.List)
       */
      public void setMemberIds(Long... value) {
        // Arrays.asList throws NullPointerException for a null array, and a call with no arguments
        // gives an empty list. A call with a single List argument picks the List overload, not
        // this one.
        setMemberIds(Arrays.asList(value));
      }

      /**
       * The name defaults to ModelConsts.NO_NAME, the value exportProperties skips and
       * importProperties restores.
       */
      private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * @see RsGroup#getName()
       *
       * @see PropertyConverter
       */
      @Override
      public @NotNull String getName() {return myName;}

      /**
       * @see RsGroup#setName(String)
       *
       * @see PropertyConverter
       */
      public void setName(@NotNull String value) {
        checkFrozen();
        myName = RsGeneratedModelUtil.deduplicate(value);
      }

      /*aux*/
      @Override
      public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));}
      /*aux*/
      public void setNameQuoted(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 1, 0x02);}

      /*aux*/
      @Override
      public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));}
      /*aux*/
      public void setNameScripted(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 0x04);}

      /*aux*/
      @Override
      public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));}
      /*aux*/
      public void setNameSurrogate(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 0x08);}

      /**
       * Long.MIN_VALUE is the not-set value for object ids, shared with export, import and
       * _PROPERTIES.
       */
      private long myObjectId = Long.MIN_VALUE;
      /**
       * @see RsGroup#getObjectId()
       *
       * @see PropertyConverter
       */
      public long getObjectId() {return myObjectId;}

      /**
       * @see RsGroup#setObjectId(long)
       *
       * @see PropertyConverter
       */
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /*aux*/
      public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));}
      /*aux*/
      public void setOutdated(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 0, 0x01);}

      @Override
      public boolean hasChildren() {
        return false;
      }

      /**
       * Writes only values that differ from their defaults: an empty member list, NO_NAME, false
       * flags and a Long.MIN_VALUE object id. An element with all defaults produces no entries at
       * all. importProperties restores exactly these defaults for missing keys, so the two
       * round-trip. A changed default must be updated in the field initializer, here, in
       * importProperties and in _PROPERTIES together.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        final List<Long> list = getMemberIds();
        if (!list.isEmpty()) {
          consumer.accept("MemberIds", PropertyConverter.exportListOfLong(list));
        }
        final String name = getName();
        // Comparing against NO_NAME keeps the placeholder name out of the export.
        if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
          consumer.accept("Name", PropertyConverter.export(name));
        }
        final boolean nameQuoted = isNameQuoted();
        if (nameQuoted) {
          consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
        }
        final boolean nameScripted = isNameScripted();
        if (nameScripted) {
          consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
        }
        final boolean nameSurrogate = isNameSurrogate();
        if (nameSurrogate) {
          consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
        }
        final long objectId = getObjectId();
        // Long.MIN_VALUE marks an object id that was never set, so an id of 0 or any other
        // negative value is still exported.
        if (objectId != Long.MIN_VALUE) {
          consumer.accept("ObjectId", PropertyConverter.export(objectId));
        }
        final boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Static, so the same import can run on any RsGroup, not only LightGroup. All keys are read
       * first, then every property is set, to its default when the key is absent. Importing
       * therefore overwrites all earlier values instead of merging. Each setter calls checkFrozen
       * before changing anything.
       */
      static void importProperties(@NotNull final RsGroup _obj, @NotNull final NameValueGetter<String> _properties) {
        final String memberIds = _properties.get("MemberIds");
        final String name = _properties.get("Name");
        final String nameQuoted = _properties.get("NameQuoted");
        final String nameScripted = _properties.get("NameScripted");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String objectId = _properties.get("ObjectId");
        final String outdated = _properties.get("Outdated");
        // An absent key yields an empty list, the same value the field starts with.
        _obj.setMemberIds(memberIds != null ? PropertyConverter.importListOfLong(memberIds) : Collections.<Long>emptyList());
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        // An absent ObjectId falls back to Long.MIN_VALUE, the unset marker that exportProperties
        // skips.
        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
      }

      /**
       * Default values here must equal the field initializers and the import fallbacks, or this
       * table and exportProperties disagree on what counts as a default. Static initializers run
       * in text order, so this array must stay above META, which captures it; if moved below, META
       * would receive null.
       */
      static final BasicMetaProperty<RsGroup, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty(COMMENT, null,
          BasicNamedElement::getComment,
          BasicModNamedElement::setComment,
          2, Level.L2),
        new BasicMetaProperty(MEMBER_IDS, Collections.<Long>emptyList(),
          RsGroup::getMemberIds,
          RsGroup::setMemberIds,
          0,
          Level.L2),
        new BasicMetaProperty(NAME, ModelConsts.NO_NAME,
          BasicNamedElement::getName,
          BasicModNamedElement::setName,
          0,
          null),
        new BasicMetaProperty(NAME_QUOTED, false,
          BasicNamedElement::isNameQuoted,
          BasicModNamedElement::setNameQuoted,
          0,
          null),
        new BasicMetaProperty(NAME_SCRIPTED, false,
          BasicNamedElement::isNameScripted,
          BasicModNamedElement::setNameScripted,
          0,
          null),
        new BasicMetaProperty(NAME_SURROGATE, false,
          BasicNamedElement::isNameSurrogate,
          BasicModNamedElement::setNameSurrogate,
          0,
          null),
        new BasicMetaProperty(OBJECT_ID, Long.MIN_VALUE,
          BasicIdentifiedElement::getObjectId,
          BasicModIdentifiedElement::setObjectId,
          1,
          null),
        new BasicMetaProperty(OUTDATED, false,
          BasicElement::isOutdated,
          BasicModElement::setOutdated,
          1,
          null),
      };

      static final BasicMetaProperty<RsGroup, ?>[] _REFERENCES = null;

      /**
       * The constructor asserts that it receives exactly this object, so a LightGroup must be
       * created through this META.
       */
      static BasicMetaObject<RsGroup> META = new BasicMetaObject(
        ObjectKind.GROUP,
        RsGroup.class,
        LightGroup::new, LightGroup::importProperties, _PROPERTIES, _REFERENCES, null,
        Level.L2);

      @Override
      public @NotNull BasicMetaObject<RsGroup> getMetaObject() {return META;}
    }

    static final class LightUser extends LightBaseRegularElement implements RsUser {

      @SuppressWarnings("unused")
      LightUser(@NotNull BasicMetaObject<RsUser> meta) {
        super();
        assert META == meta : "Invalid meta passed";
      }

      public @Nullable Root getParent() {
        return null;
      }

      public @Nullable ModNamingIdentifyingFamily<RsUser> getParentFamily() {
        return null;
      }

      public BasicSchema getSchema() {
        return null;
      }

      private int myHashCode;

      @Override
      protected void setStoredHashCode(int hashCode) {
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      /**
       * @see RsGeneratedModelUtil#getRealName(BasicNamedElement)
       */
      @Override
      public @Nullable String getRealName() {
        return RsGeneratedModelUtil.getRealName(this);
      }

      /**
       * @see RsGeneratedModelUtil#getNaturalName(BasicNamedElement)
       */
      @Override
      public @Nullable String getNaturalName() {
        return RsGeneratedModelUtil.getNaturalName(this);
      }

      /**
       * @see RsGeneratedModelUtil#getPredecessors(BasicElement)
       */
      @Override
      public @NotNull Iterable<? extends BasicElement> getPredecessors() {
        return RsGeneratedModelUtil.getPredecessors(this);
      }

      public boolean isElementSurrogate() {
        return RsGeneratedModelUtil.isElementSurrogate(this);
      }

      @Override
      public int getDisplayOrder(@NotNull BasicElement other) {
        if (!(other instanceof RsUser)) { return 0;}
        return RsGeneratedModelUtil.getDisplayOrder(this, (RsUser)other);
      }

      /**
       * @see RsGeneratedModelUtil#identity(BasicElement, boolean, boolean, boolean)
       */
      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return RsGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return RsGeneratedModelUtil.getDisplayName(this);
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
      public boolean isAutoCreated() {
        return RsGeneratedModelUtil.getAutoCreated(this);
      }

      /**
       * Same packing for users, with six one-bit booleans: bit 0 (0x01), createDb at bit 1 (0x02),
       * outdated at bit 2 (0x04), nameQuoted at bit 3 (0x08), nameScripted at bit 4 (0x10) and
       * nameSurrogate at bit 5 (0x20). The positions differ from LightGroup, so accessor code
       * cannot be copied between the two classes without changing the shifts and masks.
       */
      private byte _compact0 = (byte)(0 |
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20)) | /* nameSurrogate */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)) | /* nameScripted */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08)) | /* nameQuoted */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04)) | /* outdated */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02)) | /* createDb */
        (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01)) |
        0);

      @SuppressWarnings("unchecked")
      private @NotNull List<String> myConfig = RsGeneratedModelUtil.immutable(Collections.<String>emptyList());
      /**
       * @see RsUser#getConfig()
       *
       * @see PropertyConverter
       */
      @Override
      public @NotNull List<String> getConfig() {return myConfig;}

      /**
       * @see RsUser#setConfig(java.util.List)
       *
       * @see PropertyConverter
       */
      public void setConfig(@Nullable List<String> value) {
        checkFrozen();
        myConfig = RsGeneratedModelUtil.immutable(value);
      }

      /**
       * @see RsUser#setConfig(java.util.List)
       */
      public void setConfig(String... value) {
        setConfig(Arrays.asList(value));
      }

      private long myConnectionLimit = -1L;
      /**
       * @see RsUser#getConnectionLimit()
       *
       * @see PropertyConverter
       */
      @Override
      public long getConnectionLimit() {return myConnectionLimit;}

      /**
       * @see RsUser#setConnectionLimit(long)
       *
       * @see PropertyConverter
       */
      public void setConnectionLimit(long value) {
        checkFrozen();
        myConnectionLimit = value;
      }

      /*aux*/
      @Override
      public boolean isCreateDb() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));}
      /*aux*/
      public void setCreateDb(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 1, 0x02);}

      private @NotNull String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * @see RsUser#getName()
       *
       * @see PropertyConverter
       */
      @Override
      public @NotNull String getName() {return myName;}

      /**
       * @see RsUser#setName(String)
       *
       * @see PropertyConverter
       */
      public void setName(@NotNull String value) {
        checkFrozen();
        myName = RsGeneratedModelUtil.deduplicate(value);
      }

      /*aux*/
      @Override
      public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));}
      /*aux*/
      public void setNameQuoted(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 3, 0x08);}

      /*aux*/
      @Override
      public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));}
      /*aux*/
      public void setNameScripted(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 4, 0x10);}

      /*aux*/
      @Override
      public boolean isNameSurrogate() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));}
      /*aux*/
      public void setNameSurrogate(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 5, 0x20);}

      private long myObjectId = Long.MIN_VALUE;
      /**
       * @see RsUser#getObjectId()
       *
       * @see PropertyConverter
       */
      public long getObjectId() {return myObjectId;}

      /**
       * @see RsUser#setObjectId(long)
       *
       * @see PropertyConverter
       */
      public void setObjectId(long value) {
        checkFrozen();
        myObjectId = value;
      }

      /*aux*/
      public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));}
      /*aux*/
      public void setOutdated(boolean value) {checkFrozen(); _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(value), 2, 0x04);}

      static BasicMetaObject<RsUser> META = new BasicMetaObject(
        ObjectKind.USER,
        RsUser.class,
        LightUser::new, LightUser::importProperties, LightUser._PROPERTIES, LightUser._REFERENCES, null,
        Level.L2);
    }

  }

}
