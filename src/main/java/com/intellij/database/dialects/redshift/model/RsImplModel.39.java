package com.intellij.database.dialects.redshift.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.properties.PgDateInputStyle;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgTimeZone;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.Level;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.database.util.Version;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RsImplModel extends BaseModel implements RsModel {
  /**
   * Root of the Redshift model. It holds the database, shared database, user and group families
   * and forwards every scalar property to the delegate.
   */
  static final class Root extends BaseRoot<RsRoot> implements RsRoot {
    private final BaseNamingIdentifyingFamily<Database> myDatabases = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.DATABASE, Database::new);
    private final BaseNamingIdentifyingFamily<SharedDatabase> mySharedDatabases = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.EXTERNAL_DATABASE, SharedDatabase::new);
    private final BaseNamingIdentifyingFamily<User> myUsers;
    private final BaseNamingIdentifyingFamily<Group> myGroups = new BaseModel.BaseNamingIdentifyingFamily<>(this, ObjectKind.GROUP, Group::new);

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsGroup> getGroups() {
      return myGroups;
    }

    @Override
    public @NotNull ModNamingIdentifyingFamily<? extends RsUser> getUsers() {
      return myUsers;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.DATABASE) {
        return myDatabases;
      }
      else if (kind == ObjectKind.EXTERNAL_DATABASE) {
        return mySharedDatabases;
      }
      else if (kind == ObjectKind.GROUP) {
        return myGroups;
      }
      else if (kind == ObjectKind.USER) {
        return myUsers;
      }
      else {
        return null;
      }
    }

    @Override
    public @Nullable PgDateInputStyle getDateStyle() {
      return getDelegate().getDateStyle();
    }

    /**
     * Each setter returns early on an equal value, so an unchanged property never marks the model
     * modified. Otherwise modifying(true) runs before the delegate is written.
     */
    @Override
    public void setDateStyle(@Nullable PgDateInputStyle dateStyle) {
      // Both values may be null, so the comparison goes through RsGeneratedModelUtil.eq rather
      // than calling equals on a possibly null value.
      if (RsGeneratedModelUtil.eq(getDateStyle(), dateStyle)) return;
      modifying(true);
      getDelegate().setDateStyle(dateStyle);
    }

    @Override
    public @NotNull Dbms getDbms() {
      return getDelegate().getDbms();
    }

    @Override
    public void setDbms(@NotNull Dbms dbms) {
      // getDbms is declared not null, so equals can be called on it directly.
      if (getDbms().equals(dbms)) return;
      modifying(true);
      getDelegate().setDbms(dbms);
    }

    @Override
    public @Nullable Level getExplicitIntrospectionLevel() {
      return getDelegate().getExplicitIntrospectionLevel();
    }

    @Override
    public void setExplicitIntrospectionLevel(@Nullable Level explicitIntrospectionLevel) {
      if (RsGeneratedModelUtil.eq(getExplicitIntrospectionLevel(), explicitIntrospectionLevel)) return;
      modifying(true);
      getDelegate().setExplicitIntrospectionLevel(explicitIntrospectionLevel);
    }

    @Override
    public @NotNull Grants<PgObjectGrant> getGrants() {
      return getDelegate().getGrants();
    }

    @Override
    public void setGrants(@NotNull Grants<PgObjectGrant> grants) {
      if (getGrants().equals(grants)) return;
      modifying(true);
      getDelegate().setGrants(grants);
    }

    @Override
    public long getIntrospectionStateNumber() {
      return getDelegate().getIntrospectionStateNumber();
    }

    @Override
    public void setIntrospectionStateNumber(long introspectionStateNumber) {
      // A primitive long compares with ==, so no helper is needed.
      if (getIntrospectionStateNumber() == introspectionStateNumber) return;
      modifying(true);
      getDelegate().setIntrospectionStateNumber(introspectionStateNumber);
    }

    @Override
    public int getModificationVersion() {
      return getDelegate().getModificationVersion();
    }

    @Override
    public void setModificationVersion(int modificationVersion) {
      if (getModificationVersion() == modificationVersion) return;
      modifying(true);
      getDelegate().setModificationVersion(modificationVersion);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public @Nullable Version getServerVersion() {
      return getDelegate().getServerVersion();
    }

    @Override
    public void setServerVersion(@Nullable Version serverVersion) {
      if (RsGeneratedModelUtil.eq(getServerVersion(), serverVersion)) return;
      modifying(true);
      getDelegate().setServerVersion(serverVersion);
    }

    @Override
    public @NotNull Map<String, PgTimeZone> getTimeZones() {
      return getDelegate().getTimeZones();
    }

    @Override
    public void setTimeZones(@Nullable Map<String, PgTimeZone> timeZones) {
      // Only the case where both maps are empty counts as no change. Any non-empty map always
      // marks the model modified, even one equal to the current map.
      if (timeZones.isEmpty() && getTimeZones().isEmpty()) return;
      modifying(true);
      getDelegate().setTimeZones(timeZones);
    }

    public void handleRename(@NotNull ObjectNamePart oldName) {
      RsGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
