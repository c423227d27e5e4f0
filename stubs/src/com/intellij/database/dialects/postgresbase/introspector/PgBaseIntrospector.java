// Stand-in for the host's PgBaseIntrospector: the introspection of a PostgreSQL-like server: its steps (databases,
// then each database with its schemas), the database retriever (schemas, access lists) and the schema retriever
// (relations, columns, routines, comments, access lists), each calling the hooks a dialect overrides.
package com.intellij.database.dialects.postgresbase.introspector;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.base.introspector.BaseIntrospector;
import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseDatabase;
import com.intellij.database.dialects.postgresbase.model.PgBaseGrantsHolder;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeDatabase;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeSchema;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeStoredTable;
import com.intellij.database.dialects.postgresbase.model.PgBaseLikeTable;
import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoot;
import com.intellij.database.dialects.postgresbase.model.PgBaseRoutine;
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;
import com.intellij.database.dialects.postgresbase.model.PgBaseTable;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrant;
import com.intellij.database.dialects.postgresbase.model.properties.PgObjectGrantController;
import com.intellij.database.introspection.DBIntrospectionContext;
import com.intellij.database.layoutedQueries.DBTransaction;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.ModelFactory;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModArgument;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.Grants;
import com.intellij.database.model.properties.references.BasicNameReference;
import com.intellij.database.remote.jdba.sql.SqlQuery;
import com.intellij.database.util.Version;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PgBaseIntrospector<R extends PgBaseRoot, D extends PgBaseLikeDatabase, S extends PgBaseLikeSchema>
  extends BaseNativeIntrospector<R, D, S> {

  private static final Pattern REDSHIFT_VERSION = Pattern.compile("Redshift (\\d+(?:\\.\\d+)*)");

  protected PgBaseIntrospector(@NotNull DBIntrospectionContext context,
                               @NotNull BaseIntrospector.Nature nature,
                               @NotNull Dbms dbms,
                               @NotNull ModelFactory modelFactory) {
    super(context, nature, dbms, modelFactory);
  }

  public abstract PgBaseIntroQueries getQueries();

  public abstract PgBaseModelHelper getHelper();

  @Override
  protected @NotNull Version readServerVersion(@NotNull DBTransaction tran) {
    String text = Objects.requireNonNullElse(performQuery(tran, getQueries().getRetrieveServerVersion()), "");
    Matcher m = REDSHIFT_VERSION.matcher(text);
    return Version.parse(m.find() ? m.group(1) : text);
  }

  @Override
  protected void introspectInTran(@NotNull DBTransaction tran) {
    IntroStep.run(steps(tran), null);
  }

  /** The steps of an introspection: list the databases (10), read the databases asked for (30). */
  public List<IntroStep> steps(DBTransaction trans) {
    List<IntroStep> steps = List.of();
    steps = IntroStepKt.add(steps, 10, () -> createDatabaseLister().listDatabases(trans));
    steps = IntroStepKt.add(steps, 30, () -> {
      for (D database : getDatabasesToIntrospect(trans, getRequestedNamespaces())) introspectDatabase(trans, database);
    });
    return steps;
  }

  protected DatabaseLister createDatabaseLister() {
    return new DatabaseLister();
  }

  @Override
  protected abstract NativeRetriever createNativeRetriever(@NotNull DBTransaction transaction, @NotNull D database);

  /** The grants of an access list (aclitem[] as text items); none when the server gives no list. */
  static @NotNull Grants<PgObjectGrant> grantsOf(String @Nullable [] acl) {
    if (acl == null) return PgObjectGrantController.INSTANCE.getNoGrants();
    return new Grants<>(Arrays.stream(acl).filter(Objects::nonNull).map(PgObjectGrant::parse).toList());
  }

  static void applyGrants(@Nullable BasicElement element, String @Nullable [] acl) {
    if (element instanceof PgBaseGrantsHolder holder) holder.setGrants(grantsOf(acl));
  }

  /** Lists the databases of the server into the root, with their access lists. */
  public class DatabaseLister {
    public void listDatabases(@NotNull DBTransaction tran) {
      ModNamingIdentifyingFamily<?> databases = (ModNamingIdentifyingFamily<?>)familyOf(getRoot(), ObjectKind.DATABASE);
      if (databases == null) return;
      List<PgBaseIntroQueries.OneDatabaseInfo> rows = performQuery(tran, getQueries().getRetrieveDatabases());
      databases.markChildrenAsSyncPending();
      for (PgBaseIntroQueries.OneDatabaseInfo row : rows) {
        Object database = databases.renew(row.id, row.name);
        if (database instanceof PgBaseLikeDatabase db) {
          db.setCurrent(row.is_current);
          db.setAllowConnections(row.is_allow_connections);
        }
        if (database instanceof PgBaseObjectWithOwner owned) owned.setOwnerRef(BasicNameReference.create(row.getOwnerName()));
      }
      databases.removeSyncPendingChildren();
      databases.sort();
      continueOnDbError(() -> getQueries().processObjectAcls(tran, getRoot(), null, true, acl -> {
        applyGrants((BasicElement)databases.getByObjectId(acl.object_id), acl.acl);
        return Unit.INSTANCE;
      }));
    }
  }

  public class NativeRetriever extends BaseNativeRetriever {
    public NativeRetriever(@NotNull DBTransaction tran, @NotNull D database) {
      super(tran, database);
    }

    /** Sets what is computed of the table's columns; the stand-in server computes none. */
    public void processComputedCol(@NotNull PgBaseLikeTable table, @NotNull PgBaseIntroQueries.OneTable t) {
    }
  }

  /** Reads a database: its comment and such (dialect steps), its schemas (10), their access lists (30). */
  public class DatabaseRetriever extends BaseDatabaseRetriever {
    public DatabaseRetriever(@NotNull DBTransaction tran, @NotNull D database) {
      super(tran, database);
    }

    @Override
    public void process() {
      beforeServerAndDatabaseObjectsRetrieval();
      IntroStep.run(steps(), null);
    }

    public List<IntroStep> steps() {
      List<IntroStep> steps = List.of();
      steps = IntroStepKt.add(steps, 10, () -> {
        beforeSchemasRetrieval();
        retrieveSchemas();
      });
      steps = IntroStepKt.add(steps, 30, this::retrieveNamespaceAcls);
      steps = IntroStepKt.add(steps, 80, this::retrieveAuxiliaryObjects);
      return steps;
    }

    @Override
    public void retrieveSchemas() {
      ModNamingIdentifyingFamily<?> schemas = (ModNamingIdentifyingFamily<?>)familyOf(getDatabase(), ObjectKind.SCHEMA);
      if (schemas == null) return;
      List<PgBaseIntroQueries.OneSchema> rows = performQuery(getQueries().getRetrieveSchemas());
      schemas.markChildrenAsSyncPending();
      for (PgBaseIntroQueries.OneSchema row : rows) {
        Object schema = schemas.renew(row.id, row.name);
        if (schema instanceof BasicModNamedElement named) named.setComment(row.comment);
        if (schema instanceof PgBaseObjectWithOwner owned) owned.setOwnerRef(BasicNameReference.create(row.getOwnerName()));
        if (schema instanceof PgBaseCatalogObject catalog) catalog.setStateNumber(row.state_number);
      }
      schemas.removeSyncPendingChildren();
      schemas.sort();
    }

    private void retrieveNamespaceAcls() {
      if (!(getDatabase() instanceof PgBaseDatabase db)) return;
      Map<Long, BasicElement> byId = new HashMap<>();
      for (BasicModElement child : ((com.intellij.database.model.BaseModel.BaseElement)db).getChildren()) {
        if (child instanceof BasicIdentifiedElement identified) byId.put(identified.getObjectId(), child);
      }
      continueOnDbError(() -> getQueries().processObjectAcls(getTran(), db, null, acl -> {
        applyGrants(byId.get(acl.object_id), acl.acl);
        return Unit.INSTANCE;
      }));
    }
  }

  /**
   * Reads a schema: relations (10), their columns (20), routines (30), comments (40) and access lists (50); in a
   * fragment introspection, only the steps for the fragment's kind, and only the named objects.
   */
  public class SchemaRetriever extends AbstractSchemaRetriever {
    protected static final char UNLOGGED = 'u';

    protected final S schema;
    protected final RelationType type = new RelationType();
    protected final Set<ObjectKind> tablesAndViews = Set.of(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW);

    public SchemaRetriever(@NotNull DBTransaction transaction, @NotNull S schema) {
      super(transaction);
      this.schema = schema;
    }

    public S getSchema() {
      return schema;
    }

    @Override
    public void process() {
      setQueryParameter("schema_name", schema.getName());
      setQueryParameter("schema_id", schema instanceof BasicIdentifiedElement identified ? identified.getObjectId() : null);
      var fragment = getRequestedFragment();
      if (fragment != null) {
        setFragmentKind(fragment.getFirst());
        setFragmentNames(fragment.getSecond());
      }
      setQueryParameter("f_names", getFragmentNames());
      IntroStep.run(steps(), getFragmentKind());
    }

    public List<IntroStep> steps() {
      List<IntroStep> steps = List.of();
      steps = IntroStepKt.add(steps, 10, tablesAndViews, this::retrieveRelations);
      steps = IntroStepKt.add(steps, 20, tablesAndViews, this::retrieveColumns);
      steps = IntroStepKt.add(steps, 30, Set.of(ObjectKind.ROUTINE), this::retrieveRoutines);
      steps = IntroStepKt.add(steps, 40, this::retrieveComments);
      steps = IntroStepKt.add(steps, 50, this::retrieveAcls);
      return steps;
    }

    /** The kind a relation of the given kind and name is read as. */
    public char adjustRelKind(char kind, @Nullable String name) {
      return kind;
    }

    /** Whether the columns' access lists, too, are read only as far as they changed (here all are read in full). */
    public boolean incrementalColAcl() {
      return true;
    }

    protected boolean isCloudian() {
      return false;
    }

    public boolean isColumnNameSurrogate(@Nullable String name) {
      return name == null || name.isEmpty() || name.equals("?column?");
    }

    public <T> List<T> executeRetriever(@NotNull SqlQuery<List<T>> query) {
      return performQuery(query);
    }

    private List<ModFamily<?>> relationFamilies() {
      List<ModFamily<?>> families = new ArrayList<>();
      for (ObjectKind kind : List.of(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW)) {
        ModFamily<?> family = familyOf(schema, kind);
        if (family != null) families.add(family);
      }
      return families;
    }

    private void markPending(List<ModFamily<?>> families) {
      String[] names = getFragmentNames();
      for (ModFamily<?> family : families) {
        if (names == null) {
          family.markChildrenAsSyncPending();
        }
        else {
          for (Object e : family) {
            if (Arrays.asList(names).contains(((BasicNamedElement)e).getName())) ((BasicModElement)e).setSyncPending(true);
          }
        }
      }
    }

    private static void removePending(List<? extends ModFamily<?>> families) {
      for (ModFamily<?> family : families) {
        family.removeSyncPendingChildren();
        family.sort();
      }
    }

    private void retrieveRelations() {
      List<ModFamily<?>> families = relationFamilies();
      markPending(families);
      if (getFragmentNames() == null) loadTables(schema);
      else loadTables(schema, performQuery(getQueries().getRetrieveTables()));
      removePending(families);
    }

    public void loadTables(@NotNull S schema) {
      loadTables(schema, performQuery(getQueries().getRetrieveTables()));
    }

    public void loadTables(@NotNull S schema, @NotNull List<PgBaseIntroQueries.OneTable> tables) {
      for (PgBaseIntroQueries.OneTable t : tables) processTable(schema, t);
    }

    public void processTable(@NotNull S schema, @NotNull PgBaseIntroQueries.OneTable t) {
      PgBaseLikeTable table = type.checkedCreateFrom(schema, t);
      type.fillFrom(table, t);
      createLobColumns(schema, table, t);
      if (isCloudian()) createCloudianSegColumns(schema, table, t);
      ((NativeRetriever)Objects.requireNonNull(getNativeRetriever())).processComputedCol(table, t);
    }

    /** Adds the columns of large objects that the server keeps beside a table; the stand-in server keeps none. */
    public void createLobColumns(@NotNull S schema, @NotNull PgBaseLikeTable table, @NotNull PgBaseIntroQueries.OneTable t) {
    }

    /** Adds the segment columns of a Cloudian table; only for such a server. */
    public void createCloudianSegColumns(@NotNull S schema, @NotNull PgBaseLikeTable table, @NotNull PgBaseIntroQueries.OneTable t) {
    }

    public void processModTable(@NotNull PgBaseTable table, @NotNull PgBaseIntroQueries.OneTable t) {
    }

    public void processModView(@NotNull PgBaseLikeStoredTable table, @NotNull PgBaseIntroQueries.OneTable t) {
    }

    private @Nullable PgBaseLikeTable findRelation(long id) {
      for (ModFamily<?> family : relationFamilies()) {
        Object e = ((ModNamingIdentifyingFamily<?>)family).getByObjectId(id);
        if (e != null) return (PgBaseLikeTable)e;
      }
      return null;
    }

    private void retrieveColumns() {
      List<PgBaseIntroQueries.OneColumn> rows = performQuery(getQueries().getRetrieveColumns());
      PgBaseLikeTable table = null;
      List<ModPositioningNamingFamily<? extends PgBaseLikeColumn>> touched = new ArrayList<>();
      for (PgBaseIntroQueries.OneColumn row : rows) {
        if (table == null || table.getObjectId() != row.table_id) {
          table = findRelation(row.table_id);
          if (table == null) continue;
          table.getColumns().markChildrenAsSyncPending();
          touched.add(table.getColumns());
        }
        ModPositioningNamingFamily<? extends PgBaseLikeColumn> columns = table.getColumns();
        PgBaseLikeColumn column = columns.renewAt(row.column_position, row.column_name);
        if (table instanceof PgBaseLikeStoredTable stored) processColumn(row, column, columns, stored);
        else fillColumn(row, column);
      }
      removePending(touched);
    }

    public void processColumn(@NotNull PgBaseIntroQueries.OneColumn col, @NotNull PgBaseLikeColumn column,
                              @NotNull ModPositioningNamingFamily<? extends PgBaseLikeColumn> columns,
                              @NotNull PgBaseLikeStoredTable table) {
      fillColumn(col, column);
    }

    private void fillColumn(@NotNull PgBaseIntroQueries.OneColumn col, @NotNull PgBaseLikeColumn column) {
      column.setStoredType(PgBaseIntroFunctionsKt.dasTypeOf(col.type_name));
      column.setNotNull(col.not_null);
      column.setDefaultExpression(col.default_expression);
    }

    private void retrieveRoutines() {
      ModFamily<?> family = familyOf(schema, ObjectKind.ROUTINE);
      if (family == null) return;
      ModNamingIdentifyingFamily<?> routines = (ModNamingIdentifyingFamily<?>)family;
      markPending(List.of(routines));
      for (PgBaseIntroQueries.OneRoutine row : performQuery(getQueries().getRetrieveRoutines())) {
        BasicModElement routine = (BasicModElement)routines.renew(row.routine_id, row.routine_name);
        if (routine instanceof PgBaseRoutine r) {
          r.setReturnsSet(row.returns_set);
          r.setArgumentsDefinition(row.arg_types);
          r.setResultsDefinition(row.result_type);
        }
        if (routine instanceof PgBaseCatalogObject catalog) catalog.setStateNumber(row.state_number);
        ModFamily<?> arguments = familyOf(routine, ObjectKind.ARGUMENT);
        if (arguments instanceof ModPositioningNamingFamily<?> args) fillArguments(args, row);
      }
      removePending(List.of(routines));
    }

    private void fillArguments(@NotNull ModPositioningNamingFamily<?> args, @NotNull PgBaseIntroQueries.OneRoutine row) {
      String types = row.arg_types == null ? "" : row.arg_types;
      List<String> inTypes = types.isEmpty() ? List.of() : List.of(types.split(", "));
      List<String> modes = row.arg_modes == null ? null : Arrays.asList(row.arg_modes);
      List<String> names = row.arg_names == null ? List.of() : Arrays.asList(row.arg_names);
      args.markChildrenAsSyncPending();
      int in = 0;
      int count = modes != null ? modes.size() : Math.max(names.size(), inTypes.size());
      for (int i = 0; i < count; i++) {
        String mode = modes == null ? "i" : modes.get(i);
        boolean input = !"o".equals(mode) && !"t".equals(mode);
        String name = i < names.size() && names.get(i) != null ? names.get(i) : "";
        Object arg = args.renewAt((short)(i + 1), name);
        if (arg instanceof BasicModArgument a) a.setArgumentDirection(input ? ArgumentDirection.IN : ArgumentDirection.RESULT);
        if (input && in < inTypes.size() && arg instanceof BasicModTypedElement typed) typed.setStoredType(PgBaseIntroFunctionsKt.dasTypeOf(inTypes.get(in++)));
      }
      if (row.result_type != null && !"void".equals(row.result_type)) {
        Object result = args.renewAt((short)0, "");
        if (result instanceof BasicModArgument a) a.setArgumentDirection(ArgumentDirection.RESULT);
        if (result instanceof BasicModTypedElement typed) typed.setStoredType(PgBaseIntroFunctionsKt.dasTypeOf(row.result_type));
      }
      args.removeSyncPendingChildren();
      args.sort();
    }

    /** For each object of the schema that has a comment on the server: the sub ids (0: itself, n: column n). */
    public Long2ObjectMap<Short[]> listExistentComments() {
      return new Long2ObjectOpenHashMap<>();
    }

    /** The comments of the objects of the fragment's kind. */
    public List<PgBaseIntroQueries.OneComment> retrieveDescriptionRows() {
      return performQuery(getQueries().getRetrieveSchemaComments());
    }

    private Map<Long, BasicElement> objectsById() {
      Map<Long, BasicElement> byId = new HashMap<>();
      for (BasicModElement child : ((com.intellij.database.model.BaseModel.BaseElement)schema).getChildren()) {
        if (child instanceof BasicIdentifiedElement identified) byId.put(identified.getObjectId(), child);
      }
      return byId;
    }

    private static @Nullable BasicElement commented(@Nullable BasicElement object, short subId) {
      if (subId == 0 || !(object instanceof PgBaseLikeTable table)) return subId == 0 ? object : null;
      return table.getColumns().getByNaturalPosition(subId);
    }

    private void retrieveComments() {
      Long2ObjectMap<Short[]> existent = listExistentComments();
      List<PgBaseIntroQueries.OneComment> rows =
        getFragmentKind() == null ? performQuery(getQueries().getRetrieveSchemaComments()) : retrieveDescriptionRows();
      Map<Long, BasicElement> byId = objectsById();
      for (Map.Entry<Long, BasicElement> entry : byId.entrySet()) {
        Short[] subIds = existent.get((long)entry.getKey());
        List<Short> kept = subIds == null ? List.of() : Arrays.asList(subIds);
        if (!kept.contains((short)0) && entry.getValue() instanceof BasicModNamedElement named) named.setComment(null);
        if (entry.getValue() instanceof PgBaseLikeTable table) {
          for (PgBaseLikeColumn column : table.getColumns()) {
            if (!kept.contains(column.getPosition())) column.setComment(null);
          }
        }
      }
      for (PgBaseIntroQueries.OneComment row : rows) {
        if (commented(byId.get(row.object_id), row.sub_id) instanceof BasicModNamedElement named) named.setComment(row.description);
      }
    }

    private void retrieveAcls() {
      if (!(schema instanceof PgBaseSchema pgSchema)) return;
      Map<Long, BasicElement> byId = objectsById();
      continueOnDbError(() -> getQueries().processObjectAcls(getTran(), pgSchema, null, acl -> {
        applyGrants(byId.get(acl.object_id), acl.acl);
        return Unit.INSTANCE;
      }));
      continueOnDbError(() -> getQueries().processColumnAcls(getTran(), pgSchema, null, acl -> {
        applyGrants(commented(byId.get(acl.object_id), acl.attr_position), acl.acl);
        return Unit.INSTANCE;
      }));
    }

    /** Makes and fills the model element of a relation row, by the relation's kind. */
    public class RelationType {
      public @NotNull PgBaseLikeTable checkedCreateFrom(@NotNull S schema, @NotNull PgBaseIntroQueries.OneTable t) {
        t.table_kind = adjustRelKind(t.table_kind, t.table_name);
        ObjectKind kind = switch (t.table_kind) {
          case 'r' -> ObjectKind.TABLE;
          case 'v' -> ObjectKind.VIEW;
          case 'm' -> ObjectKind.MAT_VIEW;
          default -> throw new IllegalStateException("relation " + t.table_name + " of unknown kind " + t.table_kind);
        };
        ModFamily<?> family = familyOf(schema, kind);
        if (family == null) throw new IllegalStateException("schema " + schema.getName() + " holds no " + kind.code());
        return (PgBaseLikeTable)((ModNamingIdentifyingFamily<?>)family).renew(t.table_id, t.table_name);
      }

      public char getSubkind(@NotNull PgBaseIntroQueries.OneTable t) {
        return t.table_persistence;
      }

      public void fillFrom(@NotNull PgBaseLikeTable table, @NotNull PgBaseIntroQueries.OneTable t) {
        if (table instanceof PgBaseObjectWithOwner owned) owned.setOwnerRef(BasicNameReference.create(t.getOwnerName()));
        if (table instanceof PgBaseCatalogObject catalog) catalog.setStateNumber(t.state_number);
        table.setSystem(t.isSystemObject);
        if (table instanceof PgBaseTable pgTable) processModTable(pgTable, t);
        else if (table instanceof PgBaseLikeStoredTable stored) processModView(stored, t);
      }
    }
  }
}
