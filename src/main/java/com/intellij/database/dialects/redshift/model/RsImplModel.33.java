package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Redshift model implementation. META binds Dbms.REDSHIFT, the root's meta object, the RsModel
 * interface and this class's constructor, so model instances are created through RsImplModel::new.
 */
final class RsImplModel extends BaseModel implements RsModel {
  public static final BasicMetaModel<RsModel> META = new BasicMetaModel<>(Dbms.REDSHIFT, LightRoot.META, RsModel.class, RsImplModel::new);

/**
 * The root's packed-flag masks are 16, 12 and 3, which equal 1<<4, 3<<2 and 3<<0. These do not
 * overlap, so OR-ing the three defaults together leaves each field independent.
 */
final static class LightRoot extends BaseModel.LightBaseRoot implements RsRoot {
  private int myHashCode;

  // Packed flags: boolean at bit 4, two nullable enums at bits 2-3 and 0-1
  private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

  /**
   * A null array means the root declares no reference properties, unlike LightSharedDatabase
   * below.
   */
  final static BasicMetaProperty<RsRoot, ?>[] _REFERENCES = null;


  final static class LightSharedDatabase extends BaseModel.LightBaseRegularElement implements RsSharedDatabase {
    @NotNull
    private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    private int myHashCode;

    /**
     * The owner reference is read and written through the PgBaseObjectWithOwner accessors, so the
     * shared database stores its owner the same way other owned Postgres-family objects do.
     */
    final static BasicMetaProperty<RsSharedDatabase, ?>[] _REFERENCES = {
      new BasicMetaReference<RsSharedDatabase, PgBaseObjectWithOwner>(LightSharedDatabase.OWNER_REF,
        PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0, Level.L2)
    };

    final static class LightSharedSchema extends BaseModel.LightBaseRegularElement implements RsSharedSchema {
      @NotNull
      private String myName = RsGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private int myHashCode;

      final static BasicMetaProperty<RsSharedSchema, ?>[] _REFERENCES = null;

      final static class LightSharedFunction extends BaseModel.LightBaseRegularElement implements RsSharedFunction {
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
        public boolean isDeterministic() {
          return RsGeneratedModelUtil.isDeterministic(this);
        }

        @Override
        public void setDeterministic(boolean deterministic) {
          RsGeneratedModelUtil.setDeterministic(this, deterministic);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return RsGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          RsGeneratedModelUtil.setErrors(this, errors);
        }

        /**
         * Arrays.asList gives a fixed-size list view over the varargs array, and the delegate
         * receives that view.
         */
        public void setErrors(SourceError... errors) {
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return RsGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          RsGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return RsGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          RsGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @NotNull
        public DasRoutine.Kind getRoutineKind() {
          return RsGeneratedModelUtil.getRoutineKind(this);
        }

        @Override
        public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
          RsGeneratedModelUtil.setRoutineKind(this, routineKind);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          // The cast fixes at compile time which RsGeneratedModelUtil.getSourceText overload is
          // chosen.
          return RsGeneratedModelUtil.getSourceText((RsSharedFunction)this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          RsGeneratedModelUtil.setSourceText((RsSharedFunction)this, sourceText);
        }

        @Override
        public boolean isWithDebugInfo() {
          return RsGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          RsGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        public boolean isAutoCreated() {
          return RsGeneratedModelUtil.getAutoCreated(this);
        }
        // Packed flags: booleans at bits 5..2, nullable details level at bits 0-1
        private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

        /**
         * Every accessor on _compact0 must use the same shift and mask as the initializer. The
         * pairs are: details level 0/3, outdated 2/4, name quoted 3/8, name scripted 4/16 and name
         * surrogate 5/32. A mismatched pair would read or overwrite a neighbouring flag.
         * LightSharedFunctionArgument uses a different layout; there, name quoted sits at 4/16.
         */
        @Override
        @Nullable
        public Level getDetailsLevel() {
          return (Level)PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          // The frozen check runs before the write, so a rejected call leaves the packed byte as
          // it was.
          checkFrozen();
          // Mask 3 limits the update to bits 0-1. The four boolean flags in bits 2-5 keep their
          // values.
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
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
          // Names pass through deduplicate, just as the field initializer does, so every stored
          // name goes the same route.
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

        @Override
        public boolean isOutdated() {
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 2, 4);
        }
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          mySourceTextLength = sourceTextLength;
        }

        public boolean hasChildren() {
          return false;
        }

        /**
         * Only non-default values are emitted. A null details level, ModelConsts.NO_NAME, false
         * flags and a zero source text length are all omitted. importProperties maps each missing
         * key back to that same default, so an export followed by an import restores these fields.
         * A new stored property needs the same default here, in importProperties and in
         * _PROPERTIES.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          String name = getName();
          if (name != null && !RsGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          int sourceTextLength = getSourceTextLength();
          if (sourceTextLength != 0) consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
        }

        public void importProperties(@NotNull NameValueGetter<String> _properties) {
          importProperties(this, _properties);
        }

        /**
         * This is static and typed to the interface, so it works on any RsSharedFunction, not only
         * this class. Every setter runs, even when its key is absent. Importing therefore resets
         * unlisted properties to their defaults instead of keeping earlier values. For example, a
         * map with only "Name" clears a previously set Outdated flag.
         */
        static void importProperties(@NotNull RsSharedFunction _obj, @NotNull NameValueGetter<String> _properties) {
          String detailsLevel = _properties.get("DetailsLevel");
          String name = _properties.get("Name");
          String nameQuoted = _properties.get("NameQuoted");
          String nameScripted = _properties.get("NameScripted");
          String nameSurrogate = _properties.get("NameSurrogate");
          String outdated = _properties.get("Outdated");
          String sourceTextLength = _properties.get("SourceTextLength");
          // All keys are read before any setter runs. The setters then apply the values in a fixed
          // order, each through its own frozen check.
          _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
        }

        final static BasicMetaProperty<RsSharedFunction, ?>[] _PROPERTIES = {
          new BasicMetaProperty<>(LightSharedFunction.COMMENT, null, RsSharedFunction::getComment, RsSharedFunction::setComment, 2, Level.L2),
          new BasicMetaProperty<>(LightSharedFunction.DETAILS_LEVEL, null, RsSharedFunction::getDetailsLevel, RsSharedFunction::setDetailsLevel, 1, null),
          new BasicMetaProperty<>(LightSharedFunction.DETERMINISTIC, false, RsSharedFunction::isDeterministic, RsSharedFunction::setDeterministic, 2, Level.L2),
          new BasicMetaProperty<>(LightSharedFunction.ERRORS, Collections.emptyList(), RsSharedFunction::getErrors, RsSharedFunction::setErrors, 3, null),
          new BasicMetaProperty<>(LightSharedFunction.INVALID, false, RsSharedFunction::isInvalid, RsSharedFunction::setInvalid, 3, null),
          new BasicMetaProperty<>(LightSharedFunction.NAME, ModelConsts.NO_NAME, RsSharedFunction::getName, RsSharedFunction::setName, 0, null),
          new BasicMetaProperty<>(LightSharedFunction.NAME_QUOTED, false, RsSharedFunction::isNameQuoted, RsSharedFunction::setNameQuoted, 0, null),
          new BasicMetaProperty<>(LightSharedFunction.NAME_SCRIPTED, false, RsSharedFunction::isNameScripted, RsSharedFunction::setNameScripted, 0, null),
          new BasicMetaProperty<>(LightSharedFunction.NAME_SURROGATE, false, RsSharedFunction::isNameSurrogate, RsSharedFunction::setNameSurrogate, 0, null),
          new BasicMetaProperty<>(LightSharedFunction.OBFUSCATED, false, RsSharedFunction::isObfuscated, RsSharedFunction::setObfuscated, 3, null),
          new BasicMetaProperty<>(LightSharedFunction.OUTDATED, false, RsSharedFunction::isOutdated, RsSharedFunction::setOutdated, 1, null),
          new BasicMetaProperty<>(LightSharedFunction.ROUTINE_KIND, DasRoutine.Kind.NONE, RsSharedFunction::getRoutineKind, RsSharedFunction::setRoutineKind, 2, Level.L1),
          new BasicMetaProperty<>(LightSharedFunction.SOURCE_TEXT, null, RsSharedFunction::getSourceText, RsSharedFunction::setSourceText, 2, Level.L3),
          new BasicMetaProperty<>(LightSharedFunction.SOURCE_TEXT_LENGTH, 0, RsSharedFunction::getSourceTextLength, RsSharedFunction::setSourceTextLength, 1, Level.L3),
          new BasicMetaProperty<>(LightSharedFunction.WITH_DEBUG_INFO, false, RsSharedFunction::isWithDebugInfo, RsSharedFunction::setWithDebugInfo, 3, null)
        };

        private int myHashCode;

        /**
         * A shared function declares no reference properties.
         */
        final static BasicMetaProperty<RsSharedFunction, ?>[] _REFERENCES = null;

        final static class LightSharedFunctionArgument extends BaseModel.LightBaseRegularElement implements RsSharedFunctionArgument {
          private int myHashCode;

          public boolean isAutoCreated() {
            return RsGeneratedModelUtil.getAutoCreated(this);
          }
          // Packed flags: booleans at bits 6..3, argument direction at bits 0-2
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ArgumentDirection.IN), 0, 7));

          @Override
          @NotNull
          public ArgumentDirection getArgumentDirection() {
            return (ArgumentDirection)PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 7), PropertyConverter.T_ARGUMENT_DIRECTION);
          }

          @Override
          public void setArgumentDirection(@NotNull ArgumentDirection argumentDirection) {
            // The frozen check comes before the write, as in the other packed setters.
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(argumentDirection), 0, 7);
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
            // As with shared functions, the name goes through deduplicate on every write.
            myName = RsGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
          }

          LightSharedFunctionArgument(@NotNull BasicMetaObject<RsSharedFunctionArgument> meta) {
            super();
            // This compares object identity and only runs when assertions are enabled. Without
            // -ea, a wrong meta object passes silently.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public SharedFunction getParent() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<RsSharedFunctionArgument> getParentFamily() {
            return null;
          }

          @Override
          public RsSharedSchema getSchema() {
            return null;
          }

          /**
           * The stored hash is a plain field with no synchronisation. It holds whatever value was
           * last set and is not recomputed from the name.
           */
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Nullable
          public String getRealName() {
            // The casts in these delegating calls pick the RsGeneratedModelUtil overload by static
            // type, so they must stay if more specific overloads exist.
            return RsGeneratedModelUtil.getRealName((BasicNamedElement)this);
          }

          @Nullable
          public String getNaturalName() {
            return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this);
          }

          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return RsGeneratedModelUtil.getPredecessors((BasicElement)this);
          }

          public boolean isElementSurrogate() {
            return RsGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Against anything that is not a shared function argument, the result is 0, meaning no
           * ordering preference. Only argument-to-argument comparisons reach the delegate.
           */
          public int getDisplayOrder(@NotNull BasicElement other) {
            if (!(other instanceof RsSharedFunctionArgument)) {
              return 0;
            }
            return RsGeneratedModelUtil.getDisplayOrder(this, (RsSharedFunctionArgument)other);
          }

          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            // The three flags are passed through unchanged, so callers control whether surrogate
            // names and path formatting affect the identity string.
            return RsGeneratedModelUtil.identity((BasicElement)this, includingSurrogate, forPath, normalize);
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
        }
      }
    }
  }
}
}
