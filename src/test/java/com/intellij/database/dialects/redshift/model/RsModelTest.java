/*
 * Checks the Redshift metadata model. The first test builds a tree of users, databases, schemas,
 * tables, columns, views, external schemas and tables, datashares and shared databases, then
 * copies it into a fresh model by moving each element's exported string properties alone, and
 * requires equal dumps. The other tests cover independent flag and enum properties on a table,
 * removal of sync-pending children that were not renewed, and sorting families by name. The
 * private helpers turn elements into property maps and walk children recursively.
 */
package com.intellij.database.dialects.redshift.model;

import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType;
import com.intellij.database.dialects.redshift.model.properties.RsSharedDatabaseType;
import com.intellij.database.dialects.redshift.model.properties.RsTableBackupMode;
import com.intellij.database.dialects.redshift.model.properties.RsTableDistStyle;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicNameReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RsModelTest {
  @Test
  void exportedPropertiesImportIntoAFreshModel() {
    RsRoot root = RsImplModel.META.newModel().getRoot();
    RsUser alice = root.getUsers().renew(100, "alice");
    alice.setSuperRole(true);
    RsDatabase dev = root.getDatabases().renew(1, "dev");
    dev.setComment("main database");
    RsSchema schema = dev.getSchemas().renew(2200, "public");
    RsTable sales = schema.getTables().renew(3, "sales");
    sales.setDistStyle(RsTableDistStyle.KEY);
    sales.setBackupMode(RsTableBackupMode.OFF);
    // The owner is set as a name reference, so the copy's table resolves to the copy's user; the
    // assertSame check at the end proves this.
    sales.setOwnerRef(BasicNameReference.create("alice"));
    // Columns are renewed at a short position, here 1, as well as by name.
    RsTableColumn id = sales.getColumns().renewAt((short)1, "id");
    // The stored type is parsed from the type text "integer", with the column passed as context.
    id.setStoredType(PropertyConverter.importDasType("integer", id));
    id.setDistKey(true);
    id.setSortKeyOrder(1);
    id.setEncoding("az64");
    sales.getColumns().renewAt((short)2, "amount").setEncoding("raw");
    schema.getViews().renew(4, "big_sales").setBoundless(true);
    RsExternalSchema spectrum = dev.getExternalSchemas().renew(5, "spectrum");
    spectrum.setDatabaseName("spectrumdb");
    spectrum.setIamRole("arn:aws:iam::123456789012:role/spectrum");
    // External tables are renewed by name only, without an object id.
    RsExternalTable events = spectrum.getExternalTables().renew("events");
    events.setStorageType(RsExternalTableStorageType.PARQUET);
    events.setLocation("s3://bucket/events/");
    // The second entry holds a comma, so the round trip must keep list entries whole rather than
    // split them at commas.
    events.setProps(List.of("numRows=100", "a,b=c"));
    events.getColumns().renewAt((short)1, "day").setPartitionKeyOrder(1);
    dev.getDatashares().renew(6, "salesshare").setPublicAccessible(true);
    RsSharedDatabase shared = root.getSharedDatabases().renew(7, "shared_sales");
    shared.setDatashareName("salesshare");
    shared.setDatashareAccount("123456789012");
    shared.setSharedDatabaseType(RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG);

    RsRoot copy = RsImplModel.META.newModel().getRoot();
    // The casts give access to getChildren and familyOf, which copyChildren needs.
    copyChildren((BaseModel.BaseElement)root, (BaseModel.BaseElement)copy);

    // copyChildren never imports into the root itself, so the entries under the path "" match only
    // while both roots keep their default properties.
    assertEquals(dump(root), dump(copy));
    RsSchema copiedSchema = copy.getDatabases().get("dev").getSchemas().get("public");
    RsTable copiedSales = copiedSchema.getTables().get("sales");
    RsTableColumn copiedId = copiedSales.getColumns().get("id");
    assertEquals(RsTableDistStyle.KEY, copiedSales.getDistStyle());
    assertTrue(copiedId.isDistKey());
    assertEquals(1, copiedId.getSortKeyOrder());
    assertEquals("az64", copiedId.getEncoding());
    assertEquals(List.of("numRows=100", "a,b=c"), copy.getDatabases().get("dev").getExternalSchemas().get("spectrum").getExternalTables().get("events").getProps());
    assertEquals(RsSharedDatabaseType.SHARED_VIA_DATA_CATALOG, copy.getSharedDatabases().get("shared_sales").getSharedDatabaseType());
    // Identity, not equality: the owner must resolve inside the copied model.
    assertSame(copy.getUsers().get("alice"), ((RsImplModel.Table)copiedSales).getOwner());
  }

  @Test
  void packedFieldsChangeIndependently() {
    // Uses bare data objects from the table's meta, with no model around them.
    BasicMetaObject<RsTable> meta = RsImplModel.LightRoot.LightDatabase.LightSchema.LightTable.META;
    List<Consumer<RsTable>> changes = List.of(
      t -> t.setDistStyle(RsTableDistStyle.AUTO), t -> t.setDetailsLevel(Level.L3), t -> t.setTemporary(true),
      t -> t.setBackupMode(RsTableBackupMode.OFF), t -> t.setSystem(true), t -> t.setOutdated(true),
      t -> t.setNameQuoted(true), t -> t.setNameScripted(true), t -> t.setNameSurrogate(true));
    // The assertions below require that export omits properties at their default value: a new
    // object exports only the default set.
    Map<String, String> defaults = exported(meta.newDataObject());
    for (Consumer<RsTable> change : changes) {
      RsTable table = meta.newDataObject();
      change.accept(table);
      // Each single change must add exactly one entry. If it touched a neighbouring property, the
      // count would be off.
      assertEquals(defaults.size() + 1, exported(table).size(), "one change shows in one property");
    }
    RsTable all = meta.newDataObject();
    changes.forEach(change -> change.accept(all));
    RsTable copy = meta.newDataObject();
    // Import reads through a lookup function, so keys missing from the map come back as null.
    copy.importProperties(exported(all)::get);
    assertEquals(defaults.size() + changes.size(), exported(copy).size());
    assertEquals(exported(all), exported(copy));
    all.setDistStyle(RsTableDistStyle.EVEN);
    // EVEN exports as a default. With n default entries, nine changes give n+9, and resetting the
    // dist style gives n+8.
    assertEquals(defaults.size() + changes.size() - 1, exported(all).size());
  }

  @Test
  void syncPendingChildrenNotRenewedAreRemoved() {
    RsSchema schema = RsImplModel.META.newModel().getRoot().getDatabases().renew(1, "dev").getSchemas().renew(2, "public");
    var tables = schema.getTables();
    tables.renew(10, "a");
    tables.renew(11, "b");
    tables.renew(12, "c");
    // After marking, only children renewed before removeSyncPendingChildren survive.
    tables.markChildrenAsSyncPending();
    tables.renew(10, "a");
    // Renewing the known id 12 under a new name keeps the same element: get("c") is null and
    // get("c2") returns it.
    RsTable renamed = tables.renew(12, "c2");
    tables.removeSyncPendingChildren();
    // Table "b" (id 11) was not renewed, so it is gone both by name and by object id.
    assertEquals(List.of("a", "c2"), names(tables));
    assertNull(tables.getByObjectId(11));
    assertNull(tables.get("c"));
    assertSame(renamed, tables.get("c2"));
  }

  @Test
  void familiesSortByName() {
    RsSchema schema = RsImplModel.META.newModel().getRoot().getDatabases().renew(1, "dev").getSchemas().renew(2, "public");
    var tables = schema.getTables();
    tables.renew(10, "zeta");
    tables.renew(11, "alpha");
    RsTable mid = tables.renew(12, "mid");
    // Before sorting the order is zeta, alpha, mid; afterwards alpha, mid, zeta.
    tables.sort();
    assertEquals(List.of("alpha", "mid", "zeta"), names(tables));
    // Columns are added at position 2 first, so sort must reorder them to a, b.
    mid.getColumns().renewAt((short)2, "b");
    mid.getColumns().renewAt((short)1, "a");
    mid.getColumns().sort();
    assertEquals(List.of("a", "b"), names(mid.getColumns()));
  }

  /**
   * Each child is matched in the target by its kind's family and its name, then given the source's
   * exported properties and copied recursively. Every child must be a BasicNamedElement, or the
   * cast fails.
   */
  private static void copyChildren(BaseModel.BaseElement from, BaseModel.BaseElement to) {
    for (BasicModElement child : from.getChildren()) {
      BaseModel.BaseNamingFamily<?> family = (BaseModel.BaseNamingFamily<?>)to.familyOf(child.getKind());
      BaseModel.BaseElement copy = family.createOrGet(((BasicNamedElement)child).getName());
      copy.importProperties(exported(child)::get);
      copyChildren((BaseModel.BaseElement)child, copy);
    }
  }

  /**
   * A TreeMap keyed by path makes the dump independent of child order when two dumps are compared.
   */
  private static Map<String, Map<String, String>> dump(BasicElement root) {
    Map<String, Map<String, String>> result = new TreeMap<>();
    dump(root, "", result);
    return result;
  }

  /**
   * Paths grow as the parent path + "/" + kind + ":" + name. The root is "", and a database named
   * dev gets "/" plus its kind plus ":dev".
   */
  private static void dump(BasicElement element, String path, Map<String, Map<String, String>> result) {
    result.put(path, exported(element));
    for (BasicModElement child : ((BaseModel.BaseElement)element).getChildren()) {
      dump(child, path + "/" + child.getKind() + ":" + ((BasicNamedElement)child).getName(), result);
    }
  }

  /**
   * Collects each exported name and value pair. A repeated name keeps the last value.
   */
  private static Map<String, String> exported(BasicElement element) {
    Map<String, String> properties = new HashMap<>();
    element.exportProperties(properties::put);
    return properties;
  }

  /**
   * Names come in the family's iteration order, which the sort and sync tests assert.
   */
  private static List<String> names(ModFamily<? extends BasicNamedElement> family) {
    List<String> names = new ArrayList<>();
    for (BasicNamedElement element : family) names.add(element.getName());
    return names;
  }
}
