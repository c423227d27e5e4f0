// Lines of the RsIntrospector pieces that do not stand in RsIntrospector.kt (merged from them), kept out of the build.
// By piece (RsIntrospector.N.kt), with the reason, in the order of the piece.

// ---- RsIntrospector.kt: lines changed in the merge, as they were (the joins loadUsers/loadGroups -> modifyUsers/modifyGroups, the groups' flags)
   * introspection groups detect dropped entries; otherwise only new groups are loaded.
    return super.steps(trans).add(60) { retrieveUsers(trans) }.add(70) { retrieveGroups(trans, fullIntrospection, !fullIntrospection) }
    // The delimiter must be set before loadUsers runs, because the user query splits array values
    // on it.
      loadUsers(tran, root)
      loadGroups(tran, root, detectDropped, loadNew)
  override fun createLevelOneRetrieverForPortion(transaction: DBTransaction, portion: SchemaPortion<out PgBaseLikeDatabase, out PgBaseLikeSchema>): AbstractDatabaseSchemasRetriever {

// ---- RsIntrospector.2.kt: header and companion repeated; inDatabase lambdas given their parameter type in the merge
class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
    val QUERIES: RsIntroQueries = RsIntroQueries()
    private fun introspectDatabaseComment() = inDatabase {
    private fun retrieveDatashares() = inDatabase {
    private fun retrieveExternalSchemas() = inDatabase {

// ---- RsIntrospector.3.kt: header and companion repeated; createRetriever, createSchemaRetriever() and nativeRetrieverClass (no-argument forms that the two-argument retrievers of the first piece replace); the first retrieveBoundlessViewsColumns, whose host helpers (inSchema, table, processAttrFamilyChild) the fourth piece's version does not need
class RsIntrospector() : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
    val QUERIES: RsIntroQueries = RsIntroQueries()
     * Assigned from outside this class; reading it before assignment throws.
    internal lateinit var sharingSystemSchemaName: String
    nativeRetrieverClass = MyNativeRetriever::class.java
  override fun createRetriever(tran: DBTransaction, database: PgBaseLikeDatabase): PgBaseIntrospector.DatabaseRetriever {
      return SharedDatabaseRetriever(tran, database)
      return NativeRetriever(tran, database)
            schema.noSchemaOnly = s.no_schema_only
  override fun createSchemaRetriever(): PgBaseIntrospector.SchemaRetriever {
    return MySchemaRetriever()
  protected inner class MyNativeRetriever(tran: DBTransaction, database: PgBaseLikeDatabase) :
    PgBaseIntrospector.NativeRetriever(tran, database)
  private inner class MySchemaRetriever : PgBaseIntrospector.SchemaRetriever() {
      this@RsIntrospector.reportRetrieving("late-binding views' columns", "introspection.retrieve.lateBindingView.columns")
        val cols = performQuery(QUERIES.retrieveBoundlessViewsColumns)
        if (cols.isEmpty()) {
          return@continueOnDbError
        inSchema { schema: RsSchema ->
          for (col in cols) {
            // Both names are asserted non-empty; a row with an empty view or column name throws
            // inside continueOnDbError, which covers the whole loop.
            val view: PgBaseLikeStoredTable? = table<RsSchema, RsView>(schema, ObjectKind.VIEW, nonEmptyString(col.viewName)!!)
            processAttrFamilyChild(view, ObjectKind.COLUMN, nonEmptyString(col.columnName)!!,
                                   { it, index, name -> it.adjustBy0(index, name) }, { c, idx ->
                                     c.index = idx.toInt()
                                     // Columns of late-binding views come from a separate query,
                                     // so they are not marked sequential and take their position
                                     // from the reported index.
                                     c.isSequential = false
                                     col.columnType
      view.boundless = t.is_boundless_view
    override fun loadTables(schema: RsSchema) {

// ---- RsIntrospector.4.kt: header and companion repeated; steps() appending the late-binding step, which the third piece's steps() adds at 21 for views; lines changed in the merge, as they were
class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
      column.distKey = col.distkey
     * The boundless-view column step is appended after every inherited step, so it runs once the
     * views of the schema already exist in the model.
    override fun steps() = super.steps().apply {
      add { retrieveBoundlessViewsColumns() }
                column.nameSurrogate = isColumnNameSurrogate(c.column_name)
  inner class SharedSchemaRetriever(tran: DBTransaction, schema: RsSharedSchema) : AbstractMultiLevelSchemaRetriever(tran, schema) {
    fun getSharedTablesQuery(): SqlQuery<List<RsIntroQueries.OneSharedTable>> {
    fun getSharedTablesColumnsQuery(): SqlQuery<List<RsIntroQueries.OneSharedTableColumn>> {
    val args = f.inArgTypes.split(",\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    name = f.resultType.let { if (it.isNullOrBlank() || it == "-") null else it } ?: return
    val QUERIES: RsIntroQueries = RsIntroQueries()
    private lateinit var sharingSystemSchemaName: String

// ---- RsIntrospector.5.kt: header and companion repeated; the external retriever's lambdas that the two Modifier files replace; the RegularSchemaL1Retriever form whose constructor takes what the sixth piece computes
class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
    val QUERIES = RsIntroQueries()
  private inner class ExternalSchemaRetriever(tran: DBTransaction, schema: RsExternalSchema) : BaseNativeIntrospector.AbstractMultiLevelSchemaRetriever<RsExternalSchema>(tran, schema) {
      model.modify(schema, RsExternalSchema::class.java) { externalSchema ->
        val tables = externalSchema.externalTables
        // Each table the query returns is renewed and loses its pending mark. Tables no longer on
        // the server stay pending and are removed after the query.
        tables.markChildrenAsSyncPending()
        tran.performQueryHandleEachRow(QUERIES.retrieveExternalTables) { t: RsIntroQueries.OneExternalTable ->
          tables.renew(t.table_name)
        tables.removeSyncPendingChildren()
        tables.sort()
      model.modify(schema, RsExternalSchema::class.java) { externalSchema ->
        tran.performQueryHandleEachRow(QUERIES.retrieveExternalTablesColumns) { c: RsIntroQueries.OneExternalColumn ->
          val table = externalSchema.externalTables[c.table_name] ?: return@performQueryHandleEachRow
          table.columns.renew(c.column_name)
    private fun toRsProperties(properties: List<Pair<String, String>>): List<String> {
  private fun parseProperties(properties: String?): List<Pair<String, String>> {
  private fun fillUser(users: ModNamingIdentifyingFamily<RsUser>, user: RsIntroQueries.OneUser) {
    u.superRole = user.is_super
    u.createDb = user.can_createdb
    u.config = if (user.config == null || user.config.isEmpty()) emptyList() else parseArrayOfStrings(user.config, "\u001E").toList()
  private fun fillGroup(groups: ModNamingIdentifyingFamily<RsGroup>, g: RsIntroQueries.OneGroup) {
      group.memberIds = g.grolist?.asList() ?: emptyList()
  private inner class RegularSchemaL1Retriever(introspectionLocalTimestamp: Instant, mode: IntrospectionMode) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever() {
    private val introspectionLocalTimestamp: Instant = introspectionLocalTimestamp
     * Builds an effect on first access for an id. If schemasIdx has no entry for that id, the
     * effect receives null.
    private val majorEffects: Long2ObjectAutoMap<RsSchemaEffect> = Long2ObjectAutoMap { id -> RsSchemaEffect(schemasIdx[id]) }
    private val schemasIdx = Long2ObjectOpenHashMap<RsSchema>()
    private val mode: IntrospectionMode = mode

// ---- RsIntrospector.6.kt: bodies that the seventh piece's ...Action functions replace (they use retrieveAllSchemaObjectsSimple, getNamedElement, setObjectProperties, createColumn, finishSchema, defined nowhere); lines changed in the merge, as they were
class RsIntrospector : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
  inner class RegularSchemaL1Retriever(tran: DBTransaction, database:RsDatabase, schemasToIntrospect:List<RsSchema>) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever(tran, database, schemasToIntrospect) {
    fun process() {
      fun existentFor(schemaObjects: Map<Char, List<Long>>?, kind:Char) : LongSet = if(schemaObjects == null) LongSet.of() else  LongSet.of(*schemaObjects.getOrDefault(kind, listOf()).toLongArray())
        val existentViews = existentFor(schemaObjects, 'v')
        val allObjectsList = performQueryForList(queries.retrieveAllSchemaObjectsSimple)
        for (obj in allObjectsList) {
          // Rows whose schema and kind resolve to no model element are only traced, not treated as
          // errors.
          getNamedElement<BasicModMultiLevelObject>(it, obj[0] as Long, obj[4].toString(), obj[1] as Long)?.also { element ->
            when (element) {
              is RsTable -> {
                element.setObjectProperties(allObjectsList, introspectionLocalTimestamp)
                affectedMajorObjects.add(element)
              is RsView -> {
                element.setObjectProperties(allObjectsList, introspectionLocalTimestamp, matViews)
                affectedMajorObjects.add(element)
              else -> element.setObjectProperties(allObjectsList, introspectionLocalTimestamp)
          } ?: trace { "Not simplified and simple object: [${obj[0]} ${obj[4]} ${obj[2]}]" }
      val touchedMajors = ArrayList<Any>()
          // The order of fields is given by the order of columns in SELECT clause in retrieveColumnNames query
          val elementTable = getNamedElement<RsTable>(it, c[0] as Long, RelationType.TABLE.str, c[3] as Long)
          val elementView = getNamedElement<RsView>(it, c[0] as Long, "v", c[3] as Long)
          (elementTable ?: elementView)?.also {result ->
            result.createColumn(c[5] as Long).setColumnProperties(c)
            when (result) {
              is RsTable -> majorEffects.get(c[3] as Long).tablesEffected()
              is RsView -> majorEffects.get(c[3] as Long).viewEffected()
            affectedMajorObjects.add(result)
            touchedMajors += c[0]
          }?: warnMajorObjectNotExists(c[0] as Long, '?')
          finishSchema(schema, introspectionLocalTimestamp)
          TextTable.Column("Schema") { si -> si.name },
          TextTable.Column("Tables") { si -> majorEffects.get(si.objectId).getTablesEffect().toString() },
          TextTable.Column("Views") { si -> majorEffects.get(si.objectId).getViewsEffect().toString() },
          TextTable.Column("MatViews") { si -> majorEffects.get(si.objectId).getMatViewsEffect().toString() },
          TextTable.Column("DefTypes") { si -> majorEffects.get(si.objectId).getDefTypesEffect().toString() },
          TextTable.Column("Operators") { si -> majorEffects.get(si.objectId).getOperatorsEffect().toString() },
          TextTable.Column("Aggregates") { si -> majorEffects.get(si.objectId).getAggregatesEffect().toString() },
          TextTable.Column("Routines") { si -> majorEffects.get(si.objectId).getRoutinesEffect().toString() }

// ---- RsIntrospector.7.kt: header and the lateinit repeats of the sixth piece's properties; the views' effect, which went to the last schema of the query instead of the view's own (mended)
public class RsIntrospector() : PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
  private inner class RegularSchemaL1Retriever() : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever() {
    private lateinit var introspectionLocalTimestamp : Instant
        schema : RsSchema, existentViews : LongSet, matViews : Set<MatViewL1Info>, schemaObjects : MutableMap<Char, MutableList<Long>>, it : RsSchema
        // curEffect is the effect of the last schema seen in the query, not of this view's schema,
        // and it is null if the query returned no rows.
    private val affectedMajorObjects : HashSet<BasicModMultiLevelObject> = HashSet()
    private lateinit var schemasIdx : Long2ObjectOpenHashMap<RsSchema>
    private lateinit var majorEffects : Long2ObjectAutoMap<RsSchemaEffect>

// ---- RsIntrospector.8.kt: header and companion repeated; calls of retrieveSharedMajorNamesFirst/Second (defined nowhere), which are the ninth piece's retrieveMajorTables/retrieveMajorFunctions
class RsIntrospector :
  PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>(){
    lateinit var sharingSystemSchemaName: String
  ) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever< RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema, RsDatabase, RsExternalSchema>(this@RsIntrospector, tran, database, schemasToIntrospect) {
    fun process() {
  ) : BaseNativeIntrospector.AbstractDatabaseSchemasRetriever< RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema, RsSharedDatabase, RsSharedSchema>(this@RsIntrospector, tran, database, schemasToIntrospect) {
    fun process() {
      val curSchema = Ref.ObjectRef<RsSharedSchema>()
      val curEffect = Ref.ObjectRef<RsSharedSchemaEffect>()
      model.modify(RsRoot::class.java, ModelModifier { root -> retrieveSharedMajorNamesFirst(this, this@RsIntrospector, curSchema, curEffect, root) })
      model.modify(RsRoot::class.java, ModelModifier { root -> retrieveSharedMajorNamesSecond(this, this@RsIntrospector, curSchema, curEffect, root) })

// ---- RsIntrospector.9.kt: header and the repeats of the eighth piece's properties; TextTable columns given their parameter type in the merge
class RsIntrospector:
  PgBaseIntrospector<RsRoot, PgBaseLikeDatabase, PgBaseLikeSchema>() {
  // Loads level-1 names of the shared schemas' tables, functions and columns.
  inner class SharedSchemaL1Retriever: AbstractDatabaseSchemasRetriever() {
    val majorEffects: MutableMap<String, RsSharedSchemaEffect> = HashMap()
     * Schema names are assumed unique; with duplicates, the last schema in the list wins.
    private val schemasIdx: Map<String, RsSharedSchema> = (schemas as List<RsSharedSchema>).associateBy { it.name }
            TextTable.Column("Schema") { s -> (s as RsSharedSchema).name },
            TextTable.Column("SharedTables") {  s -> this@SharedSchemaL1Retriever.majorEffects[(s as RsSharedSchema).name]!!.compactInfo },
            TextTable.Column("SharedFunctions") { s -> this@SharedSchemaL1Retriever.majorEffects[(s as RsSharedSchema).name]!!.compactInfo })
