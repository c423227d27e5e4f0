package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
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
import com.intellij.database.model.basic.BasicModIndex;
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
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {

  /**
   * Model descriptor for Redshift. LightRoot.META is the top object kind, and RsImplModel::new
   * creates model instances.
   */
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

  static final class LightRoot extends LightBaseRoot implements RsRoot {
    private int myHashCode;

    static final class LightDatabase extends LightBaseRegularElement implements RsDatabase {
      private int myHashCode;

      /**
       * A database's only reference is its owner.
       */
      static final BasicMetaProperty<RsDatabase, ?>[] _REFERENCES = {
        new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
      };

      static final class LightSchema extends LightBaseRegularElement implements RsSchema {
        private int myHashCode;

        /**
         * A schema's only reference is its owner.
         */
        static final BasicMetaProperty<RsSchema, ?>[] _REFERENCES = {
          new BasicMetaReference<>(OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
        };

        static final class LightRoutine extends LightBaseRegularElement implements RsRoutine {

          static final class LightRoutineArgument extends LightBaseRegularElement implements RsRoutineArgument {

      /**
       * Writes only properties that differ from their defaults, so the output stays short. Each
       * skipped value must equal the default that importProperties falls back to, or a round trip
       * will change the argument. Comment, default expression and not-null are never written here.
       */
      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        if (consumer == null) {
          $$$reportNull$$$0(11);
        }
        // A null direction and IN are both left out. After import, both read back as IN.
        final ArgumentDirection argumentDirection = getArgumentDirection();
        if (argumentDirection != null && !RsGeneratedModelUtil.eq(argumentDirection, ArgumentDirection.IN)) {
          consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
        }
        final String name = getName();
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
        final boolean outdated = isOutdated();
        if (outdated) {
          consumer.accept("Outdated", PropertyConverter.export(outdated));
        }
        // Position is a short, and 0 is the default. An argument at position 0 writes no
        // "Position" entry, while position 3 writes one.
        final short position = getPosition();
        if (position != 0) {
          consumer.accept("Position", PropertyConverter.export(position));
        }
        // Null and NO_DAS_TYPE are both skipped. On import, both come back as NO_DAS_TYPE.
        final DasType storedType = getStoredType();
        if (storedType != null && !RsGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) {
          consumer.accept("StoredType", PropertyConverter.export(storedType));
        }
      }

      /**
       * Delegates to the static form with this object as the target.
       */
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        if (_properties == null) {
          $$$reportNull$$$0(12);
        }
        importProperties(this, _properties);
      }

      /**
       * Static so that META can use it as the import function for any RsRoutineArgument, not just
       * this class. Every setter runs on each call, so a key that is absent resets its property to
       * the default rather than keeping the old value.
       */
      static void importProperties(@NotNull RsRoutineArgument _obj, @NotNull NameValueGetter<String> _properties) {
        if (_obj == null) {
          $$$reportNull$$$0(13);
        }
        if (_properties == null) {
          $$$reportNull$$$0(14);
        }
        // All eight keys are read before any setter runs. The key strings must match the ones
        // exportProperties writes exactly.
        final String argumentDirection = _properties.get("ArgumentDirection");
        final String name = _properties.get("Name");
        final String nameQuoted = _properties.get("NameQuoted");
        final String nameScripted = _properties.get("NameScripted");
        final String nameSurrogate = _properties.get("NameSurrogate");
        final String outdated = _properties.get("Outdated");
        final String position = _properties.get("Position");
        final String storedType = _properties.get("StoredType");
        // A missing key falls back to the same default that export skips. This means a null
        // direction, name or stored type comes back as IN, NO_NAME or NO_DAS_TYPE, not as null.
        _obj.setArgumentDirection(argumentDirection != null ? PropertyConverter.importArgumentDirection(argumentDirection) : ArgumentDirection.IN);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // The cast keeps the default typed as short, to match setPosition and the (short)0 default
        // in _PROPERTIES.
        _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
        // Unlike the other converters, the stored type is parsed with the target object passed in.
        _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
      }

            /**
             * The default values here must agree with the fallbacks in importProperties and the
             * skip checks in exportProperties. A property whose default changes in one place and
             * not the others will not round-trip.
             */
            static final BasicMetaProperty<RsRoutineArgument, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(ARGUMENT_DIRECTION, ArgumentDirection.IN, BasicArgument::getArgumentDirection, BasicModArgument::setArgumentDirection,
                                      1, Level.L1),

              new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment,
                                      2, Level.L2),

              new BasicMetaProperty<>(DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression,
                                      2, Level.L2),

              new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName,
                                      0, null),

              new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted,
                                      0, null),

              new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted,
                                      0, null),

              new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate,
                                      0, null),

              new BasicMetaProperty<>(NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull,
                                      2, Level.L2),

              new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated,
                                      1, null),

              new BasicMetaProperty<>(POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition,
                                      1, null),

              new BasicMetaProperty<>(STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType,
                                      1, Level.L1)
            };

            /**
             * Arguments carry no references, so META receives null here.
             */
            static final BasicMetaProperty<RsRoutineArgument, ?>[] _REFERENCES = null;

            /**
             * Arguments have no child kinds, so null is passed where a routine passes its argument
             * META.
             */
            static BasicMetaObject<RsRoutineArgument> META = new BasicMetaObject<>(ObjectKind.ARGUMENT, RsRoutineArgument.class, LightRoutineArgument::new,
                                                                                  LightRoutineArgument::importProperties, _PROPERTIES, _REFERENCES, null, Level.L1);

            @NotNull
            @Override
            public BasicMetaObject<RsRoutineArgument> getMetaObject() {
              final BasicMetaObject object = META;
              if (object == null) {
                $$$reportNull$$$0(15);
              }
              return object;
            }

            // Builds and throws the error for a null @NotNull argument or return value
            private static void $$$reportNull$$$0(int index) {
              // Indices 1, 3, 4, 5, 7, 9 and 15 mark null return values. Every other index marks a
              // null parameter. The same set of indices must be listed in each switch below, or
              // the message and the exception type will disagree.
              String template;
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 15:
                  template = "@NotNull method %s.%s must not return null";
                  break;
                default:
                  template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                  break;
              }
              // Return checks format class and method (two values). Parameter checks format
              // parameter, class and method (three values).
              int argCount;
              switch (index) {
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
              // For return checks args has length 2, so the third switch must leave args[2] unset
              // for them.
              Object[] args = new Object[argCount];
              switch (index) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                case 9:
                case 15:
                  args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightRoutine$LightRoutineArgument";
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
              // For parameter checks the second value is the class name. For return checks it is
              // the method name.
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
                  args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightRoutine$LightRoutineArgument";
                  break;
              }
              // Index 0, the constructor's meta parameter, falls to the defaults "meta" and
              // "<init>". For example, index 13 gives "Argument for @NotNull parameter '_obj' of
              // …LightRoutineArgument.importProperties must not be null".
              switch (index) {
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
              String message = String.format(template, args);
              RuntimeException exception;
              // A null return throws IllegalStateException. A null argument throws
              // IllegalArgumentException.
              switch (index) {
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
           * A routine's only reference is its language.
           */
          static final BasicMetaProperty<RsRoutine, ?>[] _REFERENCES = {
            new BasicMetaReference<>(LANGUAGE_REF, PgBaseRoutine::getLanguageRef, PgBaseRoutine::setLanguageRef, 0, Level.L2)
          };

          /**
           * The child list holds only the argument kind, so arguments are the one kind nested
           * under a routine here.
           */
          static BasicMetaObject<RsRoutine> META = new BasicMetaObject<>(ObjectKind.ROUTINE, RsRoutine.class, LightRoutine::new, LightRoutine::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightRoutineArgument.META}, Level.L1);

          @Override
          @NotNull
          public BasicMetaObject<RsRoutine> getMetaObject() {
            final BasicMetaObject object = META;
            if (object == null) {
              $$$reportNull$$$0(20);
            }
            return object;
          }

          // Builds and throws the error for a null @NotNull argument or return value
          private static void $$$reportNull$$$0(int index) {
            // Same layout as the argument version, with its own numbering. Return checks are 1, 2,
            // 4, 5, 6, 8, 9, 10, 12, 14 and 20, and their messages name this routine class.
            String template;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 9:
              case 10:
              case 12:
              case 14:
              case 20:
                template = "@NotNull method %s.%s must not return null";
                break;
              default:
                template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }
            int argCount;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 9:
              case 10:
              case 12:
              case 14:
              case 20:
                argCount = 2;
                break;
              default:
                argCount = 3;
                break;
            }
            Object[] args = new Object[argCount];
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 9:
              case 10:
              case 12:
              case 14:
              case 20:
                args[0] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightRoutine";
                break;
              case 3:
                args[0] = "other";
                break;
              case 7:
                args[0] = "routineKind";
                break;
              case 11:
                args[0] = "name";
                break;
              case 13:
                args[0] = "pgRoutineKind";
                break;
              case 15:
                args[0] = "volatilityKind";
                break;
              case 16:
                args[0] = "consumer";
                break;
              case 17:
              case 19:
                args[0] = "_properties";
                break;
              case 18:
                args[0] = "_obj";
                break;
              default:
                args[0] = "meta";
                break;
            }
            switch (index) {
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
                args[1] = "getRoutineKind";
                break;
              case 8:
                args[1] = "getConfigurationParameters";
                break;
              case 9:
                args[1] = "getErrors";
                break;
              case 10:
                args[1] = "getName";
                break;
              case 12:
                args[1] = "getPgRoutineKind";
                break;
              case 14:
                args[1] = "getVolatilityKind";
                break;
              case 20:
                args[1] = "getMetaObject";
                break;
              default:
                args[1] = "com/intellij/database/dialects/redshift/model/RsImplModel$LightRoot$LightDatabase$LightSchema$LightRoutine";
                break;
            }
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 9:
              case 10:
              case 12:
              case 14:
              case 20:
                break;
              case 3:
                args[2] = "getDisplayOrder";
                break;
              case 7:
                args[2] = "setRoutineKind";
                break;
              case 11:
                args[2] = "setName";
                break;
              case 13:
                args[2] = "setPgRoutineKind";
                break;
              case 15:
                args[2] = "setVolatilityKind";
                break;
              case 16:
                args[2] = "exportProperties";
                break;
              case 17:
              case 18:
              case 19:
                args[2] = "importProperties";
                break;
              default:
                args[2] = "<init>";
                break;
            }
            String message = String.format(template, args);
            RuntimeException exception;
            switch (index) {
              case 1:
              case 2:
              case 4:
              case 5:
              case 6:
              case 8:
              case 9:
              case 10:
              case 12:
              case 14:
              case 20:
                exception = new IllegalStateException(message);
                break;
              default:
                exception = new IllegalArgumentException(message);
                break;
            }
            throw exception;
          }

        }

        static final class LightTable extends LightBaseRegularElement implements RsTable {
          private int myHashCode;

          /**
           * The meta passed in must be this class's own META. The assert below only runs when
           * assertions are enabled.
           */
          LightTable(@NotNull BasicMetaObject<RsTable> meta) {
            super();
            if(meta == null) $$$reportNull$$$0(0);
            assert META == meta : "Invalid meta passed";
          }

          /**
           * Each family getter returns the shared NullFamily.INSTANCE, so every table of this kind
           * hands out the same object for indices, checks, columns, foreign keys and keys.
           */
          @Override
          @NotNull
          public ModFamily<BasicModIndex> getIndices() {
            final NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(1);
            }
            return family;
          }

          @Override
          @NotNull
          public ModNamingFamily<BasicModCheck> getChecks() {
            final NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(2);
            }
            return family;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<RsTableColumn> getColumns() {
            final NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(3);
            }
            return family;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<RsForeignKey> getForeignKeys() {
            final NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(4);
            }
            return family;
          }

          @Override
          @NotNull
          public ModNamingIdentifyingFamily<RsKey> getKeys() {
            final NullFamily family = NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(5);
            }
            return family;
          }

          /**
           * Holds the hash code that the base class computes and stores. This class does not
           * compute it.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {myHashCode = hashCode;}
          @Override
          public int getStoredHashCode() {return myHashCode;}

          /**
           * This table reports no parent family and no parent, so callers must handle null here.
           */
          @Override
          @Nullable
          public ModNamingIdentifyingFamily<RsTable> getParentFamily() {
            return null;
          }

          @Override
          @Nullable
          public Schema getParent() {
            return null;
          }

  @Override
  @Nullable
  public String getRealName() {
    return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
  }

  @Override
  @Nullable
  public String getNaturalName() {
    return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
  }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            final JBIterable<? extends BasicElement> predecessors = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
            if (predecessors == null) {
              $$$reportNull$$$0(6);
            }
            return predecessors;
          }

  /**
   * Returns null, matching getParent, so no schema is reachable from this table.
   */
  @Override
  @Nullable
  public RsSchema getSchema() {
    return null;
  }

  @Override
  @NotNull
  public boolean isElementSurrogate() {
    return RsGeneratedModelUtil.isElementSurrogate(this);
  }

  @Override
  @NotNull
  public int getDisplayOrder(@NotNull BasicElement other) {
    if (other == null) {
      $$$reportNull$$$0(7);
    }
    // Tables only order among other tables. Any other kind of element compares as 0.
    if (!(other instanceof RsTable)) {
      return 0;
    }
    return RsGeneratedModelUtil.getDisplayOrder(this, (RsTable)other);
  }

  /**
   * Delegates to the shared helper. The flags choose whether surrogate parts are included, whether
   * the result is meant for a path, and whether it is normalized.
   */
  @Override
  @NotNull
  public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
    final String s = RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
    if (s == null) {
      $$$reportNull$$$0(8);
    }
    return s;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    final String displayName = RsGeneratedModelUtil.getDisplayName(this);
    if (displayName == null) {
      $$$reportNull$$$0(9);
    }
    return displayName;
  }

  @Override
  public boolean isAutoCreated() {
    return RsGeneratedModelUtil.getAutoCreated(this);
  }

        }

      }

    }

    /**
     * The root has no references.
     */
    static final BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;


  }
}
