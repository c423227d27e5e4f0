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
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Binds the model to the Redshift dialect, with LightRoot.META as the root object description
   * and RsImplModel::new as the factory.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {

    private int myHashCode;

    // packed flag and enum bits with their default values
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
                                    | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * The root declares no reference properties, so this is null rather than an empty array.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;

    static final class LightSharedDatabase extends LightBaseRegularElement implements RsSharedDatabase {

      private int myHashCode;

      /**
       * Shared databases carry exactly one reference, the owner, read and written through the
       * PgBaseObjectWithOwner accessors.
       */
      static final BasicMetaProperty<RsSharedDatabase, ?>[] _REFERENCES = {
        new BasicMetaReference<>(
          OWNER_REF,
          PgBaseObjectWithOwner::getOwnerRef,
          PgBaseObjectWithOwner::setOwnerRef,
          0,
          Level.L2)
      };

      static final class LightSharedSchema extends LightBaseRegularElement implements RsSharedSchema {

        private int myHashCode;

        static final BasicMetaProperty<RsSharedSchema, ?>[] _REFERENCES = null;

        static final class LightSharedFunction extends LightBaseRegularElement implements RsSharedFunction {

          static final BasicMetaProperty<RsSharedFunction, ?>[] _REFERENCES = null;

          static final class LightSharedFunctionArgument extends LightBaseRegularElement implements RsSharedFunctionArgument {

            @Override
            public boolean isNameSurrogate() {
              // The flag sits in bit 6 of _compact0 (mask 1 << 6 = 64). The other bits of the same
              // byte hold other values, so the mask must never overlap theirs.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 1 << 6));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              // checkFrozen runs before the write, so if it throws, the packed byte is left
              // untouched.
              checkFrozen();
              // applyCompact replaces only the bits under mask 64. For example, 0b0000_1000 with
              // true becomes 0b0100_1000, and the Outdated bit is kept.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 1 << 6);
            }

            @Override
            public boolean isOutdated() {
              // Outdated sits in bit 3 (mask 1 << 3 = 8) of the same byte that holds
              // NameSurrogate.
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 1 << 3));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              // Only bit 3 changes. Clearing it on 0b0100_1000 gives 0b0100_0000.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 1 << 3);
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

            @NotNull
            @Override
            public DasType getStoredType() {
              DasType myStoredType = this.myStoredType;
              // The field starts as NO_DAS_TYPE and the setter rejects null, so this branch only
              // fires if that rule is broken elsewhere. Index 9 then raises an
              // IllegalStateException naming getStoredType.
              if (myStoredType == null) {
                $$$reportNull$$$0(9);
              }
              return myStoredType;
            }

            @Override
            public void setStoredType(@NotNull DasType storedType) {
              // A null argument raises an IllegalArgumentException (index 10) before checkFrozen,
              // so the field never becomes null through this setter.
              if (storedType == null) {
                $$$reportNull$$$0(10);
              }
              checkFrozen();
              myStoredType = storedType;
            }

            public boolean hasChildren() {
              return false;
            }

            /**
             * Writes only values that differ from their defaults: direction IN, NO_NAME, false
             * flags, position 0 and NO_DAS_TYPE. importProperties restores exactly these defaults
             * for missing keys, so an export followed by an import gives the same values.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              if (consumer == null) {
                $$$reportNull$$$0(11);
              }
              ArgumentDirection argumentDirection = getArgumentDirection();
              // IN is the default direction and is left out. For example, an IN argument produces
              // no "ArgumentDirection" entry.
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
              // Position 0 is the default and is skipped. Position 3 is written as "Position" with
              // the exported short.
              if (position != 0) {
                consumer.accept("Position", PropertyConverter.export(position));
              }
              DasType storedType = getStoredType();
              // NO_DAS_TYPE marks "no type" and is not written out.
              if (storedType != null && !RsGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
                consumer.accept("StoredType", PropertyConverter.export(storedType));
              }
            }

            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              if (_properties == null) {
                $$$reportNull$$$0(12);
              }
              // Forwards to the static form, which META also uses as its import routine, so both
              // paths share one implementation.
              importProperties(this, _properties);
            }

            static void importProperties(@NotNull RsSharedFunctionArgument _obj, @NotNull NameValueGetter<String> _properties) {
              if (_obj == null) {
                $$$reportNull$$$0(13);
              }
              if (_properties == null) {
                $$$reportNull$$$0(14);
              }
              // Every key is read before any setter runs.
              String argumentDirection = _properties.get("ArgumentDirection");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String position = _properties.get("Position");
              String storedType = _properties.get("StoredType");
              // A missing key resets the property to its default rather than keeping the current
              // value, so an import always overwrites all eight properties.
              _obj.setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              // An absent Position becomes 0, matching the value export skips.
              _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
              // The stored type is imported last, and the target object is passed to importDasType
              // along with the text.
              _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            }

            /**
             * Each entry pairs a property with its default, getter and setter. The defaults here
             * must agree with those used by exportProperties and importProperties, or values equal
             * to a default would be lost or wrongly restored.
             */
            static final BasicMetaProperty<RsSharedFunctionArgument, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(
                ARGUMENT_DIRECTION,
                ArgumentDirection.IN,
                BasicArgument::getArgumentDirection,
                BasicModArgument::setArgumentDirection,
                0,
                Level.L1),
              new BasicMetaProperty<>(
                COMMENT,
                (String)null,
                BasicNamedElement::getComment,
                BasicModNamedElement::setComment,
                2,
                Level.L2),
              new BasicMetaProperty<>(
                DEFAULT_EXPRESSION,
                (String)null,
                BasicTypedElement::getDefaultExpression,
                BasicModTypedElement::setDefaultExpression,
                2,
                Level.L2),
              new BasicMetaProperty<>(
                NAME,
                ModelConsts.NO_NAME,
                BasicNamedElement::getName,
                BasicModNamedElement::setName,
                0,
                null),
              new BasicMetaProperty<>(
                NAME_QUOTED,
                false,
                BasicNamedElement::isNameQuoted,
                BasicModNamedElement::setNameQuoted,
                0,
                null),
              new BasicMetaProperty<>(
                NAME_SCRIPTED,
                false,
                BasicNamedElement::isNameScripted,
                BasicModNamedElement::setNameScripted,
                0,
                null),
              new BasicMetaProperty<>(
                NAME_SURROGATE,
                false,
                BasicNamedElement::isNameSurrogate,
                BasicModNamedElement::setNameSurrogate,
                0,
                null),
              new BasicMetaProperty<>(
                NOT_NULL,
                false,
                BasicTypedElement::isNotNull,
                BasicModTypedElement::setNotNull,
                2,
                Level.L2),
              new BasicMetaProperty<>(
                OUTDATED,
                false,
                BasicElement::isOutdated,
                BasicModElement::setOutdated,
                1,
                null),
              new BasicMetaProperty<>(
                POSITION,
                (short)0,
                BasicArrangedElement::getPosition,
                BasicModArrangedElement::setPosition,
                1,
                null),
              new BasicMetaProperty<>(
                STORED_TYPE,
                ModelConsts.NO_DAS_TYPE,
                BasicTypedElement::getStoredType,
                BasicModTypedElement::setStoredType,
                0,
                Level.L2)};

            /**
             * Arguments declare no reference properties.
             */
            static final BasicMetaProperty<RsSharedFunctionArgument, ?>[] _REFERENCES = null;
            /**
             * Describes arguments as ObjectKind.ARGUMENT at Level.L1, with no child object kinds
             * (null).
             */
            static BasicMetaObject<RsSharedFunctionArgument> META = new BasicMetaObject<>(
                  ObjectKind.ARGUMENT,
                  RsSharedFunctionArgument.class,
                  LightSharedFunctionArgument::new,
                  LightSharedFunctionArgument::importProperties,
                  _PROPERTIES,
                  _REFERENCES,
                  null,
                  Level.L1);

            @NotNull
            public BasicMetaObject<RsSharedFunctionArgument> getMetaObject() {

              // META is a non-final static field, so it is checked here. A null value raises an
              // IllegalStateException with index 15.
              BasicMetaObject metaObject = META;
              if (metaObject == null) {
                $$$reportNull$$$0(15);
              }
              return metaObject;
            }

            // reports a broken @NotNull contract for the given check index
            private static void $$$reportNull$$$0(int i) {
              // The index picks the message. Indices 1, 3, 4, 5, 7, 9 and 15 are return-value
              // checks and use the two-placeholder "must not return null" text; every other index
              // is a parameter check with three placeholders. The same index sets must stay
              // identical in all five switches below.
              String format;
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 15:
                  format = "@NotNull method %s.%s must not return null";
                  break;
                default:
                  format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
              }
              int argCount;
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 15:
                  argCount = 2;
                  break;
                default:
                  argCount = 3;
                  break;
              }
              // The array length matches the placeholder count: 2 gives (class, method) and 3
              // gives (parameter, class, method).
              Object[] args = new Object[argCount];
              // For parameter checks, args[0] is the parameter name. For example, index 10 gives
              // "storedType".
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 15:
                  args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightSharedDatabase$LightSharedSchema$LightSharedFunction$LightSharedFunctionArgument";
                  break;
                case 2:
                  args[0] = "other";
                  break;
                case 6:
                  args[0] = "argumentDirection";
                  break;
                case 8:
                  args[0] = "name";
                  break;
                case 10:
                  args[0] = "storedType";
                  break;
                case 11:
                  args[0] = "consumer";
                  break;
                case 12:
                case 14:
                  args[0] = "_properties";
                  break;
                case 13:
                  args[0] = "_obj";
                  break;
                default:
                  args[0] = "meta";
                  break;
              }
              // For parameter checks, the class name moves to args[1].
              switch (i) {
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
                  args[1] = "getArgumentDirection";
                  break;
                case 7:
                  args[1] = "getName";
                  break;
                case 9:
                  args[1] = "getStoredType";
                  break;
                case 15:
                  args[1] = "getMetaObject";
                  break;
                default:
                  args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightSharedDatabase$LightSharedSchema$LightSharedFunction$LightSharedFunctionArgument";
                  break;
              }
              // Return checks leave this slot out, since their array has only two elements.
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 15:
                  break;
                case 2:
                  args[2] = "getDisplayOrder";
                  break;
                case 6:
                  args[2] = "setArgumentDirection";
                  break;
                case 8:
                  args[2] = "setName";
                  break;
                case 10:
                  args[2] = "setStoredType";
                  break;
                case 11:
                  args[2] = "exportProperties";
                  break;
                case 12:
                case 13:
                case 14:
                  args[2] = "importProperties";
                  break;
                default:
                  args[2] = "<init>";
                  break;
              }
              // Index 10 yields "Argument for @NotNull parameter 'storedType' of
              // <class>.setStoredType must not be null".
              String message = String.format(format, args);
              RuntimeException exception;
              // Return-value failures throw IllegalStateException and argument failures throw
              // IllegalArgumentException. The method never returns normally.
              switch (i) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 15:
                  exception = new IllegalStateException(message);
                  break;
                default:
                  exception = new IllegalArgumentException(message);
                  break;
              }
              throw exception;
            }

          }

          /**
           * Shared functions are FOREIGN_FUNCTION objects whose only child kind is the argument
           * described by LightSharedFunctionArgument.META.
           */
          static BasicMetaObject<RsSharedFunction> META = new BasicMetaObject<>(
                ObjectKind.FOREIGN_FUNCTION,
                RsSharedFunction.class,
                LightSharedFunction::new,
                LightSharedFunction::importProperties,
                _PROPERTIES,
                _REFERENCES,
                new BasicMetaObject[]{LightSharedFunctionArgument.META},
                Level.L1);

          @Override
          @NotNull
          public BasicMetaObject<RsSharedFunction> getMetaObject() {

            // A null META raises an IllegalStateException with index 16.
            BasicMetaObject metaObject = META;
            if (metaObject == null) {
              $$$reportNull$$$0(16);
            }
            return metaObject;
          }

          // reports a broken @NotNull contract for the given check index
          private static void $$$reportNull$$$0(int i) {
            // Indices are numbered per class. Here the return checks are 1, 2, 4, 5, 6, 8, 10 and
            // 16, which differs from the argument class, so one class's numbers cannot be reused
            // in the other.
            String format;
            switch (i) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 10:
              case 16:
                format = "@NotNull method %s.%s must not return null";
                break;
              default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }
            int argCount;
            switch (i) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 10:
              case 16:
                argCount = 2;
                break;
              default:
                argCount = 3;
                break;
            }
            // Sized 2 for return checks and 3 for parameter checks, as in the argument class.
            Object[] args = new Object[argCount];
            switch (i) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 10:
              case 16:
                args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightSharedDatabase$LightSharedSchema$LightSharedFunction";
                break;
              case 3:
                args[0] = "other";
                break;
              case 7:
                args[0] = "errors";
                break;
              case 9:
                args[0] = "routineKind";
                break;
              case 11:
                args[0] = "name";
                break;
              case 12:
                args[0] = "consumer";
                break;
              case 13:
              case 15:
                args[0] = "_properties";
                break;
              case 14:
                args[0] = "_obj";
                break;
              default:
                args[0] = "meta";
                break;
            }
            switch (i) {
              case 1:
                args[1] = "getArguments";
                break;
              case 2:
                args[1] = "getPredecessors";
                break;
              case 4:
                args[1] = "identity";
                break;
              case 5:
                args[1] = "getDisplayName";
                break;
              case 6:
                args[1] = "getErrors";
                break;
              case 8:
                args[1] = "getRoutineKind";
                break;
              case 10:
                args[1] = "getName";
                break;
              case 16:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightSharedDatabase$LightSharedSchema$LightSharedFunction";
                break;
            }
            switch (i) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 10:
              case 16:
                break;
              case 3:
                args[2] = "getDisplayOrder";
                break;
              case 7:
                args[2] = "setErrors";
                break;
              case 9:
                args[2] = "setRoutineKind";
                break;
              case 11:
                args[2] = "setName";
                break;
              case 12:
                args[2] = "exportProperties";
                break;
              case 13:
              case 14:
              case 15:
                args[2] = "importProperties";
                break;
              default:
                args[2] = "<init>";
                break;
            }
            // Index 9 yields "Argument for @NotNull parameter 'routineKind' of
            // <class>.setRoutineKind must not be null".
            String message = String.format(format, args);
            RuntimeException exception;
            // The method always throws, either IllegalStateException or IllegalArgumentException.
            switch (i) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 10:
              case 16:
                exception = new IllegalStateException(message);
                break;
              default:
                exception = new IllegalArgumentException(message);
                break;
            }
            throw exception;
          }

        }

        /**
         * A table with no parent, no schema and no child families: every family getter returns the
         * same NullFamily instance.
         */
        static final class LightSharedTable extends LightBaseRegularElement implements RsSharedTable {

          private int myHashCode;

          LightSharedTable(@NotNull BasicMetaObject<RsSharedTable> meta) {
            super();
            // A null meta is reported with index 0 before the identity check below.
            if (meta == null) {
              $$$reportNull$$$0(0);
            }
            // Only the class's own META is accepted. The check runs only when assertions are
            // enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Nullable
          @Override
          public SharedSchema getParent() {
            // Always null, so callers must handle a missing parent.
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<RsSharedTable> getParentFamily() {
            return null;
          }

          @Override
          public RsSharedSchema getSchema() {
            // Always null, in line with getParent.
            return null;
          }

          /**
           * The hash code is stored as given. Nothing in this class computes it.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          public int getStoredHashCode() {
            return myHashCode;
          }

          @NotNull
          @Override
          public ModFamily<BasicModIndex> getIndices() {
            // One shared empty family serves indices, keys, foreign keys, checks and columns. Each
            // getter casts it to its own family type.
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(1);
            }
            // The raw cast lets the single instance satisfy the generic return type.
            return (ModFamily)family;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModKey> getKeys() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(2);
            }
            return (ModNamingFamily)family;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(3);
            }
            return (ModNamingFamily)family;
          }

          @NotNull
          @Override
          public ModNamingFamily<BasicModCheck> getChecks() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(4);
            }
            return (ModNamingFamily)family;
          }

          @NotNull
          @Override
          public ModPositioningNamingFamily<RsSharedTableColumn> getColumns() {
            NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(5);
            }
            return (ModPositioningNamingFamily)family;
          }

          @Nullable
          public String getRealName() {
            // Derived on demand by RsGeneratedModelUtil; no name is stored in this class.
            return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // A null result from the helper raises the contract report with index 6.
            JBIterable predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (predecessors == null) {
              $$$reportNull$$$0(6);
            }
            return predecessors;
          }

          @NotNull
          public boolean isElementSurrogate() {
            // Delegates entirely to RsGeneratedModelUtil; this class keeps no surrogate flag of
            // its own.
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }
        }
      }
    }
  }
}
