/*
 * Fills Redshift-specific properties of model objects (datashares, shared databases, external
 * schemas and external tables) from a source object, and hands every other kind to the
 * PostgreSQL-based parent builder. Each build method first looks for a ready object of the same
 * type, either the source itself or the element of its green definition stub, and copies fields
 * from it. Only when neither exists does it walk the sibling children of the CREATE statement and
 * match keyword element types. Parsed values go into a scratch data object and are then copied
 * onto the target, so both paths assign the same fields.
 */
package com.intellij.database.dialects.redshift

import com.intellij.database.dialects.postgresbase.PgBaseObjectBuilder
import com.intellij.database.dialects.redshift.model.RsDatashare
import com.intellij.database.dialects.redshift.model.RsExternalSchema
import com.intellij.database.dialects.redshift.model.RsExternalTable
import com.intellij.database.dialects.redshift.model.RsSharedDatabase
import com.intellij.database.dialects.redshift.model.properties.RsExternalTableStorageType
import com.intellij.database.model.DasObject
import com.intellij.database.model.SqlObjectBuilder
import com.intellij.database.model.basic.BasicModElement
import com.intellij.database.model.basic.BasicObjectNode
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.dialects.redshift.RsElementTypes
import com.intellij.sql.dialects.redshift.RsTypes.*
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_DEFINITION
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_STRING_LITERAL
import com.intellij.sql.psi.SqlCreateCatalogStatement
import com.intellij.sql.psi.SqlCreateSchemaStatement
import com.intellij.sql.psi.SqlCreateStatement
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.SqlTokenElement
import com.intellij.sql.psi.stubs.SqlStubbedElement
import com.intellij.sql.psi.stubs.elementStubs.SqlDefinitionStub

class RsObjectBuilder : PgBaseObjectBuilder() {
  /**
   * Redshift's lazy code block element type, exposed as an override for the parent builder.
   */
  override val lazyCodeBlock: IElementType? = RsElementTypes.Misc.RS_LAZY_CODE_BLOCK

  /**
   * Dispatch on the target's runtime type; the order of branches does not matter because the four
   * model types are matched exactly, and anything else falls through to the parent.
   */
  override fun build(obj: BasicModElement, source: DasObject, context: SqlObjectBuilder.Context) = when (obj) {
    is RsDatashare -> buildDatashare(obj, source)
    is RsSharedDatabase -> buildSharedDatabase(obj, source, context)
    is RsExternalSchema -> buildExternalSchema(obj, source)
    is RsExternalTable -> buildExternalTable(obj, source)
    else -> super.build(obj, source, context)
  }

  /**
   * Copies the public-access and ADX-managed flags, parsing them from the statement only when no
   * stubbed datashare is available.
   */
  private fun buildDatashare(obj: RsDatashare, source: DasObject) {
    val stubbedObj: RsDatashare =
      (source as? RsDatashare ?: ((source as? SqlStubbedElement)?.greenStub as? SqlDefinitionStub)?.element as? RsDatashare)
      ?: ((obj as BasicObjectNode).metaObject.newDataObject() as RsDatashare).also {
        (source as? SqlCreateStatement)?.firstChild?.let { child ->
          var element: PsiElement? = child
          while (element != null) {
            // Here the keyword is the first child of each top-level child, not the child itself as
            // in the other builders.
            var first = element.firstChild
            val type = first?.elementType
            when {
              // A missing or unreadable boolean yields false, because only an explicit true passes
              // the comparison.
              type == RS_PUBLICACCESSIBLE -> it.isPublicAccessible = findBoolean(first) == true
              type == RS_MANAGEDBY -> {
                // the owner name is the first token after MANAGEDBY
                first = first.nextSibling
                // Skip whitespace and other non-token siblings so that the owner name token is
                // what gets compared.
                while (first != null && first !is SqlTokenElement) {
                  first = first.nextSibling
                }
                // Case-insensitive, so MANAGEDBY adx also sets the flag; no token after the
                // keyword leaves it false.
                it.isManagedByAdx = "ADX".equals(first?.text, ignoreCase = true)
              }
            }
            element = element.nextSibling
          }
        }
      }
    obj.isPublicAccessible = stubbedObj.isPublicAccessible
    obj.isManagedByAdx = stubbedObj.isManagedByAdx
  }

  private fun buildSharedDatabase(obj: RsSharedDatabase, source: DasObject, context: SqlObjectBuilder.Context) {
    // Common database fields are built by the parent first; only the three datashare fields are
    // handled here.
    super.buildDatabase(obj, source, context)

    val stubbedObj: RsSharedDatabase? = source as? RsSharedDatabase ?: ((source as? SqlStubbedElement)?.greenStub as? SqlDefinitionStub)?.element as? RsSharedDatabase
    if (stubbedObj != null) {
      obj.datashareName = stubbedObj.datashareName
      obj.datashareAccount = stubbedObj.datashareAccount
      obj.datashareNamespace = stubbedObj.datashareNamespace
    }
    else {
      // These stay null unless the matching clause is found, and a source that is not a CREATE
      // DATABASE statement clears all three on the target.
      var sharedName: String? = null
      var sharedAccount: String? = null
      var sharedNamespace: String? = null
      (source as? SqlCreateCatalogStatement)?.firstChild?.let { child ->
        var element: PsiElement? = child
        while (element != null) {
          val type = element.elementType
          if (type == RS_DATASHARE) {
            // The datashare name is the first identifier after the DATASHARE keyword.
            val nameElement = findSibling(element, SqlTokens.SQL_IDENT)
            sharedName = if (nameElement != null) extractName(nameElement) else null
          }
          else if (type == RS_ACCOUNT) {
            sharedAccount = findString(element)
          }
          else if (type == RS_NAMESPACE) {
            sharedNamespace = findString(element)
          }
          // A repeated clause overwrites the value from an earlier one.
          element = element.nextSibling
        }
      }
      obj.datashareName = sharedName
      obj.datashareAccount = sharedAccount
      obj.datashareNamespace = sharedNamespace
    }
  }

  private fun buildExternalTable(obj: RsExternalTable, source: DasObject) {
    val stubbedObj: RsExternalTable? =
      source as? RsExternalTable ?: ((source as? SqlStubbedElement)?.greenStub as? SqlDefinitionStub)?.element as? RsExternalTable
    if (stubbedObj != null) {
      obj.serializationLib = stubbedObj.serializationLib
      obj.inputFormat = stubbedObj.inputFormat
      obj.outputFormat = stubbedObj.outputFormat
      obj.location = stubbedObj.location
      obj.storageType = stubbedObj.storageType
      obj.serdeProperties = stubbedObj.serdeProperties
      obj.props = stubbedObj.props
    }
    else {
      // Scratch object holds parser defaults for every field the statement does not set.
      val scratch = (obj as BasicObjectNode).metaObject.newDataObject() as RsExternalTable
      // Serde properties collect from several clauses (FIELDS, LINES, SERDEPROPERTIES) in
      // statement order.
      val serdeProperties = ArrayList<String>()
      (source as? SqlCreateStatement)?.firstChild?.let { child ->
        var element: PsiElement? = child
        while (element != null) {
          val type = element.elementType
          if (type == RS_SERDE) {
            scratch.serializationLib = findString(element)
          }
          else if (type == RS_FIELDS) {
            // For FIELDS TERMINATED BY with a terminator of | this adds 'field.delim'='|' and
            // 'serialization.format'='|'.
            findTerminator(element)?.let {
              serdeProperties.add("'field.delim'='$it'")
              serdeProperties.add("'serialization.format'='$it'")
            }
            // FIELDS always selects LazySimpleSerDe, replacing a SERDE given earlier; a SERDE
            // clause later in the statement replaces it in turn.
            scratch.serializationLib = "org.apache.hadoop.hive.serde2.lazy.LazySimpleSerDe"
          }
          else if (type == RS_LINES) {
            findTerminator(element)?.let { serdeProperties.add("'line.delim'='$it'") }
          }
          else if (type == RS_LOCATION) {
            scratch.location = findString(element)
          }
          else if (type == RS_INPUTFORMAT) {
            scratch.inputFormat = findString(element)
          }
          else if (type == RS_OUTPUTFORMAT) {
            scratch.outputFormat = findString(element)
          }
          else if (type == RS_PARQUET) {
            // Each STORED AS keyword sets the storage type, and the last one in the statement
            // wins.
            scratch.storageType = RsExternalTableStorageType.PARQUET
          }
          else if (type == RS_RCFILE) {
            scratch.storageType = RsExternalTableStorageType.RCFILE
          }
          else if (type == RS_SEQUENCEFILE) {
            scratch.storageType = RsExternalTableStorageType.SEQUENCEFILE
          }
          else if (type == RS_TEXTFILE) {
            scratch.storageType = RsExternalTableStorageType.TEXTFILE
          }
          else if (type == RS_ORC) {
            scratch.storageType = RsExternalTableStorageType.ORC
          }
          else if (type == RS_AVRO) {
            scratch.storageType = RsExternalTableStorageType.AVRO
          }
          else if (type == RS_SERDEPROPERTIES) {
            serdeProperties.addAll(findOptions(element))
          }
          else if (type == RS_TABLE) {
            // Only TABLE PROPERTIES yields table properties; TABLE without a following PROPERTIES
            // is ignored.
            findSibling(element, RS_PROPERTIES)?.let { scratch.props = findOptions(it) }
          }
          else if (type == RS_PARTITIONED) {
            // Partition order is written straight onto the target's columns rather than the
            // scratch object, because those columns belong to the target.
            findSibling(element, RS_BY)?.let { setColumnsOrder(obj, it) }
          }

          element = element.nextSibling
        }
      }
      // An empty list is still assigned when no serde clause was found.
      scratch.serdeProperties = serdeProperties

      obj.serializationLib = scratch.serializationLib
      obj.inputFormat = scratch.inputFormat
      obj.outputFormat = scratch.outputFormat
      obj.location = scratch.location
      obj.storageType = scratch.storageType
      obj.serdeProperties = scratch.serdeProperties
      obj.props = scratch.props
    }
  }

  /**
   * Copies connection and catalog settings of an external schema, parsing CREATE EXTERNAL SCHEMA
   * clauses only when no stubbed schema exists.
   */
  private fun buildExternalSchema(obj: RsExternalSchema, source: DasObject) {
    val stubbedObj: RsExternalSchema? =
      source as? RsExternalSchema ?: ((source as? SqlStubbedElement)?.greenStub as? SqlDefinitionStub)?.element as? RsExternalSchema
    if (stubbedObj != null) {
      obj.databaseName = stubbedObj.databaseName
      obj.iamRole = stubbedObj.iamRole
      obj.uri = stubbedObj.uri
      obj.port = stubbedObj.port
      obj.region = stubbedObj.region
      obj.schemaKind = stubbedObj.schemaKind
    }
    else {
      val scratch = (obj as BasicObjectNode).metaObject.newDataObject() as RsExternalSchema
      (source as? SqlCreateSchemaStatement)?.firstChild?.let { child ->
        var element: PsiElement? = child
        while (element != null) {
          val type = element.elementType
          if (type == RS_DATABASE) {
            // Keeps the scratch default database name when no string follows DATABASE.
            scratch.databaseName = findString(element) ?: scratch.databaseName
          }
          else if (type == RS_IAM_ROLE) {
            scratch.iamRole = findString(element)
          }
          else if (type == RS_URI) {
            scratch.uri = findString(element)
          }
          else if (type == RS_PORT) {
            // The number after PORT goes through toInt and is stored as text.
            scratch.port = findNumberInSiblings(element)?.toInt()?.toString()
          }
          else if (type == RS_REGION) {
            scratch.region = findString(element)
          }
          else if (type == RS_HIVE && findSibling(element, RS_METASTORE) != null) {
            // HIVE METASTORE schema
            scratch.schemaKind = 2
          }
          element = element.nextSibling
        }
      }

      obj.databaseName = scratch.databaseName
      obj.iamRole = scratch.iamRole
      obj.uri = scratch.uri
      obj.port = scratch.port
      obj.region = scratch.region
      obj.schemaKind = scratch.schemaKind
    }
  }

  /**
   * Reads the string in a TERMINATED BY clause after the given keyword; returns null if
   * TERMINATED, BY or the string is absent.
   */
  private fun findTerminator(element: PsiElement): String? {
    val terminated = findSibling(element, RS_TERMINATED) ?: return null
    val by = findSibling(terminated, RS_BY) ?: return null
    return findString(by)
  }

  /**
   * Numbers the table's partition columns from 1 in the order they are listed after PARTITIONED
   * BY.
   */
  private fun setColumnsOrder(table: RsExternalTable, by: PsiElement) {
    var columnDefinition = findSibling(by, SQL_COLUMN_DEFINITION) as? SqlColumnDefinition
    var i = 1
    while (columnDefinition != null) {
      // The counter advances only when a listed name matches an existing column, so with
      // PARTITIONED BY (year int, month int) year gets 1 and month gets 2, and an unknown name
      // leaves no gap.
      columnDefinition.nameElement?.name?.let { name ->
        table.columns.find { it.name == name }?.let { it.partitionKeyOrder = i++ }
      }

      // The search restarts after the current definition and stops when no further column
      // definition follows.
      columnDefinition = findSibling(columnDefinition.nextSibling, SQL_COLUMN_DEFINITION) as? SqlColumnDefinition
    }
  }

  /**
   * Passes the parent helper a locator for string literal siblings and a formatter that wraps each
   * value in single quotes.
   */
  private fun findOptions(element: PsiElement): List<String> {
    return findOptions(element, { e -> findSibling(e, SQL_STRING_LITERAL) }, { "'$it'" })
  }

}
