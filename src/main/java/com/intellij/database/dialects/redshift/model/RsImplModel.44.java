package com.intellij.database.dialects.redshift.model;
import com.intellij.database.dialects.postgresbase.model.PgBaseCast;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastContext;
import com.intellij.database.dialects.postgresbase.model.properties.PgCastMethod;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"UnusedReturnValue", "UnusedDeclaration"})
final class RsImplModel extends BaseModel implements RsModel {

  // Model element of kind CAST. It is always a leaf, with no families or children, and its parent
  // is the owning Database.
  static final class Cast extends BaseModel.BaseRegularElement<RsCast> implements RsCast {
    @Override
    @NotNull
    public ObjectKind getKind() {
      final ObjectKind result = ObjectKind.CAST;
      return result;
    }

    /**
     * The index is this element's position in the parent family.
     */
    private Cast(@NotNull BaseModel.BaseFamily<Cast> parentFamily, int index) { super(parentFamily, index);}

    @Override
    @NotNull
    public Database getParent() {
      // A cast lives in a Database's family, so the family owner is cast to Database.
      final Database result = (Database)getParentFamily().owner;
      return result;
    }

    @Override
    @NotNull
    public BaseModel.BaseNamingIdentifyingFamily<Cast> getParentFamily() {
      final BaseModel.BaseNamingIdentifyingFamily<Cast> result = (BaseModel.BaseNamingIdentifyingFamily<Cast>)super.getParentFamily();
      return result;
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      final BasicElement result = getParent();
      return result;
    }

    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    /**
     * Properties are read through the meta object's deserializer, not through the delegate as on
     * export.
     */
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kindFilter) {
      JBIterable<? extends BasicModElement> result = RsGeneratedModelUtil.getDasChildren((BasicModElement)this, kindFilter);
      return result;
    }

    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      JBIterable<? extends BasicModElement> result = JBIterable.empty();
      return result;
    }

    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<? extends ModFamily<? extends BasicModElement>> result = Collections.emptyList();
      return result;
    }

    public boolean hasChildren() { return false; }

    @Nullable
    public String getRealName() {return RsGeneratedModelUtil.getRealName((BasicNamedElement)this); }

    @Nullable
    public String getNaturalName() {return RsGeneratedModelUtil.getNaturalName((BasicNamedElement)this); }

    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable<? extends BasicElement> result = RsGeneratedModelUtil.getPredecessors((BasicElement)this);
      return result;
    }

    @NotNull
    public boolean isElementSurrogate() { return RsGeneratedModelUtil.isElementSurrogate(this); }

    /**
     * Only another cast can be ordered against a cast. Any other element compares as 0.
     */
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof RsCast)) {
        return 0;
      }
      else {
        return RsGeneratedModelUtil.getDisplayOrder(this, (RsCast)other);
      }
    }

    @NotNull
    public String identity(boolean checkSurrogate, boolean onlyName, boolean relocatable) {
      String result = RsGeneratedModelUtil.identity((PgBaseCast)this, checkSurrogate, onlyName, relocatable);
      return result;
    }

    @NotNull
    public String getDisplayName() {
      String result = RsGeneratedModelUtil.getDisplayName(this);
      return result;
    }

    public boolean isAutoCreated() { return RsGeneratedModelUtil.getAutoCreated(this); }

    /**
     * A cast has no schema of its own. It reports its database's schema, or null when there is no
     * database.
     */
    @Override
    @Nullable
    public BasicSchema getSchema() {
      final RsDatabase database = getDatabase();
      return database != null? database.getSchema() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getComment() { return getDelegate().getComment(); }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting an equal value returns early, so modifying(true) runs only on a real change. The
      // other property setters follow the same rule.
      if (RsGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Override
    @Nullable
    public PgCastContext getContext() { return getDelegate().getContext(); }

    @Override
    public void setContext(@Nullable PgCastContext context) {
      if (RsGeneratedModelUtil.eq(getContext(), context)) return;
      modifying(true);
      getDelegate().setContext(context);
    }

    @Override
    @Nullable
    public PgCastMethod getMethod() { return getDelegate().getMethod(); }

    @Override
    public void setMethod(@Nullable PgCastMethod method) {
      if (RsGeneratedModelUtil.eq(getMethod(), method)) return;
      modifying(true);
      getDelegate().setMethod(method);
    }

    @Override
    @NotNull
    public String getName() {
      String result = getNameImpl();
      return result;
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part has to be captured before the delegate is renamed, because handleRename
      // needs the previous identity. The same order holds for the quoted and scripted setters
      // below.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() { return isNameQuotedImpl(); }

    @Override
    public void setNameQuoted(boolean quote) {
      if (isNameQuoted() == quote) return;
      // Quoting changes how the name is identified, so it goes through the same
      // capture-then-rename sequence as setName.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quote);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() { return isNameScriptedImpl(); }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // Scripted status is part of the name part as well, so the old value is captured before the
      // change.
      final ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      RsGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() { return getDelegate().isNameSurrogate(); }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // Changing the surrogate flag only marks the element modified. Unlike the name setters, it
      // does not trigger rename handling.
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
    }

    @Override
    public long getObjectId() { return getDelegate().getObjectId(); }

    /**
     * The element index is keyed by object id, so the old id is unregistered before the delegate
     * changes and the new one is registered afterwards. Reordering these steps would leave a stale
     * or missing index entry.
     */
    @Override
    public void setObjectId(long id) {
      if (getObjectId() == id) return;
      Database database = (Database)getDatabase();
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(id);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
    }

    @Override
    public boolean isOutdated() { return getDelegate().isOutdated(); }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public long getStateNumber() { return getDelegate().getStateNumber(); }

    @Override
    public void setStateNumber(long number) {
      if (getStateNumber() == number) return;
      modifying(true);
      getDelegate().setStateNumber(number);
    }

    /**
     * The reference is resolved on each call rather than stored, and the result may be null.
     */
    @Override
    @Nullable
    public RsRoutine getCastFunction() { return (RsRoutine)BasicMetaUtils.resolve(this, CAST_FUNCTION_REF, getCastFunctionRef()); }

    @Override
    @Nullable
    public BasicReference getCastFunctionRef() { return getDelegate().getCastFunctionRef(); }


    @Nullable
    public BasicReferenceInfo<? extends RsRoutine> getCastFunctionRefInfo() {
      return BasicReferenceInfo.create(this, CAST_FUNCTION_REF, getCastFunctionRef());
    }

    @Override
    public void setCastFunctionRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparing, so an equivalent but differently written
      // reference counts as unchanged and does not mark the model modified.
      ref = BasicMetaUtils.simplify(this, CAST_FUNCTION_REF, ref);
      if (Objects.equals(ref, getCastFunctionRef())) return;
      modifying(true);
      getDelegate().setCastFunctionRef(ref);
    }

    @Override
    @Nullable
    public RsDefType getSourceType() { return (RsDefType)BasicMetaUtils.resolve(this, SOURCE_TYPE_REF, getSourceTypeRef()); }

    @Override
    @Nullable
    public BasicReference getSourceTypeRef() { return getDelegate().getSourceTypeRef(); }


    @Nullable
    public BasicReferenceInfo<? extends RsDefType> getSourceTypeRefInfo() {
      return BasicReferenceInfo.create(this, SOURCE_TYPE_REF, getSourceTypeRef());
    }

    @Override
    public void setSourceTypeRef(@Nullable BasicReference ref) {
      ref = BasicMetaUtils.simplify(this, SOURCE_TYPE_REF, ref);
      if (Objects.equals(ref, getSourceTypeRef())) return;
      modifying(true);
      getDelegate().setSourceTypeRef(ref);
    }

    @Override
    @Nullable
    public RsDefType getTargetType() { return (RsDefType)BasicMetaUtils.resolve(this, TARGET_TYPE_REF, getTargetTypeRef()); }

    @Override
    @Nullable
    public BasicReference getTargetTypeRef() { return getDelegate().getTargetTypeRef(); }


    @Nullable
    public BasicReferenceInfo<? extends RsDefType> getTargetTypeRefInfo() {
      return BasicReferenceInfo.create(this, TARGET_TYPE_REF, getTargetTypeRef());
    }

    @Override
    public void setTargetTypeRef(@Nullable BasicReference ref) {
      ref = BasicMetaUtils.simplify(this, TARGET_TYPE_REF, ref);
      if (Objects.equals(ref, getTargetTypeRef())) return;
      modifying(true);
      getDelegate().setTargetTypeRef(ref);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
