package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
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
import com.intellij.database.types.DasType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * This is the Redshift model's metadata. The root metadata is LightRoot.META and new models are
   * built through RsImplModel::new.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META,
                                                                          RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;
    // several property defaults packed into one byte as (value, shift, mask) slots
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no reference properties.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;
      /**
       * The database's only reference is its owner, read and written through the
       * PgBaseObjectWithOwner accessors at Level.L2.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        (BasicMetaProperty)new BasicMetaReference(LightDatabase.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef,
                                                  PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private int myHashCode;
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {(BasicMetaProperty)new BasicMetaReference(
          LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)};

        static final class LightAggregate extends LightBaseRegularElement implements RsAggregate {

          static final class LightAggregateArgument extends LightBaseRegularElement implements RsAggregateArgument {

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              // Bit 5 (mask 32 = 1 << 5) holds NameScripted. Setting it true ORs in 0x20 and
              // setting it false clears only that bit. The cast back to byte keeps bits 0..7, so a
              // new boolean slot must have a mask below 256.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              // NameSurrogate lives in bit 6 (mask 64). It must stay distinct from bits 3 and 5
              // used by the other flags on this element.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              // Outdated uses bit 3 (mask 8), which sits between the enum slots at bits 0..2 and
              // the scripted flag at bit 5.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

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

            @NotNull
            private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

            @Override
            @NotNull
            public DasType getStoredType() {
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              checkFrozen();
              myStoredType = storedType;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written. Each skipped default must
             * equal the fallback in importProperties and the default in _PROPERTIES, or a round
             * trip would change the value. For example, an argument with direction IN, no name and
             * position 0 exports nothing for those three.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              ArgumentDirection argumentDirection = getArgumentDirection();
              // A null direction is skipped just like IN, so it reads back as IN after import.
              if (argumentDirection != null && !RsGeneratedModelUtil.eq(argumentDirection, ArgumentDirection.IN)) {
                consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
              }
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
              short position = getPosition();
              // Position 0 is the default and is not written. Any other short value, including a
              // negative one, is exported.
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              DasType storedType = getStoredType();
              // Comparing with the NO_DAS_TYPE placeholder keeps "no type" out of the output.
              if (storedType != null && !RsGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }

            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }

            /**
             * Every property is assigned whether or not its key is present. A missing key resets
             * the value to its default instead of keeping what the object already held, so
             * importing an empty getter yields a fully default argument.
             */
            static void importProperties(@NotNull RsAggregateArgument _obj, @NotNull NameValueGetter<String> _properties) {
              String argumentDirection = _properties.get("ArgumentDirection");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              // IN is the fallback direction, matching the default that exportProperties omits.
              _obj.setArgumentDirection(argumentDirection != null
                                        ? PropertyConverter.importArgumentDirection(argumentDirection)
                                        : ArgumentDirection.IN);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              // The target object is passed to importDasType along with the stored text.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * The second constructor argument is each property's default. These must stay in step
             * with the fallbacks in importProperties and the values exportProperties skips.
             */
            static final BasicMetaProperty<RsAggregateArgument, ?>[] _PROPERTIES = {
              new BasicMetaProperty(LightAggregateArgument.ARGUMENT_DIRECTION, ArgumentDirection.IN,
                                    BasicArgument::getArgumentDirection, BasicModArgument::setArgumentDirection, 1, Level.L1),
              new BasicMetaProperty(LightAggregateArgument.COMMENT, null,
                                    BasicNamedElement::getComment, BasicModNamedElement::setComment, 2, Level.L2),
              new BasicMetaProperty(LightAggregateArgument.DEFAULT_EXPRESSION, null,
                                    BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2, Level.L2),
              new BasicMetaProperty(LightAggregateArgument.NAME, ModelConsts.NO_NAME,
                                    BasicNamedElement::getName, BasicModNamedElement::setName, 0, null),
              new BasicMetaProperty(LightAggregateArgument.NAME_QUOTED, false,
                                    BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0, null),
              new BasicMetaProperty(LightAggregateArgument.NAME_SCRIPTED, false,
                                    BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0, null),
              new BasicMetaProperty(LightAggregateArgument.NAME_SURROGATE, false,
                                    BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0, null),
              new BasicMetaProperty(LightAggregateArgument.NOT_NULL, false,
                                    BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2, Level.L2),
              new BasicMetaProperty(LightAggregateArgument.OUTDATED, false,
                                    BasicElement::isOutdated, BasicModElement::setOutdated, 1, null),
              new BasicMetaProperty(LightAggregateArgument.POSITION, (short)0,
                                    BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1, null),
              new BasicMetaProperty(LightAggregateArgument.STORED_TYPE, ModelConsts.NO_DAS_TYPE,
                                    BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 1, Level.L1)};
            static final BasicMetaProperty<RsAggregateArgument, ?>[] _REFERENCES = null;
            /**
             * Arguments declare no child kinds (null), which agrees with hasChildren returning
             * false.
             */
            static BasicMetaObject<RsAggregateArgument> META = new BasicMetaObject(ObjectKind.ARGUMENT, RsAggregateArgument.class,
                                                                                   LightAggregateArgument::new,
                                                                                   LightAggregateArgument::importProperties,
                                                                                   _PROPERTIES, _REFERENCES, (BasicMetaObject[])null,
                                                                                   Level.L1);

            @NotNull
            public BasicMetaObject<RsAggregateArgument> getMetaObject() {
              return META;
            }
          }

          /**
           * Aggregates list argument metadata as their only child kind, so arguments are created
           * and imported through LightAggregateArgument.META.
           */
          static BasicMetaObject<RsAggregate> META = new BasicMetaObject(ObjectKind.AGGREGATE, RsAggregate.class, LightAggregate::new,
                                                                         LightAggregate::importProperties, _PROPERTIES, _REFERENCES,
                                                                         new BasicMetaObject[] { LightAggregateArgument.META }, Level.L1);

          @Override
          @NotNull
          public BasicMetaObject<RsAggregate> getMetaObject() {
            return META;
          }
        }

        static final class LightMatView extends LightBaseRegularElement implements RsMatView {
          private int myHashCode;

          LightMatView(@NotNull BasicMetaObject<RsMatView> meta) {
            // The constructor accepts only this class's own META. The check runs only when
            // assertions are enabled; otherwise any meta is accepted silently.
            assert META == meta : "Invalid meta passed";
          }

          /**
           * This always returns null, so callers must cope with a materialized view that has no
           * parent here.
           */
          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsMatView> getParentFamily() {
            return null;
          }

          @Override
          public RsSchema getSchema() {
            return null;
          }

          /**
           * This stores a precomputed hash code. It is 0 until set.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            // One shared NullFamily instance stands in for every empty family. The raw cast lets
            // that single untyped object satisfy each element type's signature.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            return (ModFamily)family;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModKey> getKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            return (ModNamingFamily)family;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            return (ModNamingFamily)family;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            return (ModNamingFamily)family;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<RsMatViewColumn> getColumns() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            return (ModPositioningNamingFamily)family;
          }

          /**
           * The result may be null, as the annotation allows. The resolution is delegated to
           * RsGeneratedModelUtil.
           */
          @Nullable
          public String getRealName() {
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
}
