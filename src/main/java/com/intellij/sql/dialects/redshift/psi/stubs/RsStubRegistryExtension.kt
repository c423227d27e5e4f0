/*
 * Registers the Redshift SQL file stub serializer and a definition stub for each listed Redshift
 * CREATE statement element type with the platform stub registry.
 */
package com.intellij.sql.dialects.redshift.psi.stubs

import com.intellij.psi.stubs.StubRegistry
import com.intellij.psi.stubs.StubRegistryExtension
import com.intellij.sql.dialects.base.psi.stubs.registerDefinitionStub
import com.intellij.sql.dialects.redshift.RsElementTypes
import com.intellij.sql.dialects.redshift.RsParserDefinition
import com.intellij.sql.psi.stubs.serializers.SqlFileStubSerializer

class RsStubRegistryExtension : StubRegistryExtension {
    override fun register(registry: StubRegistry) {
        // The file element type is both the registration key and the argument to the generic SQL
        // file serializer, so Redshift files reuse the common SQL file stub format under their own
        // type.
        registry.registerStubSerializer(RsParserDefinition.RS_SQL_FILE, SqlFileStubSerializer(RsParserDefinition.RS_SQL_FILE))

        // Each call hands one Redshift CREATE statement stub type to the shared base-dialect
        // helper.
        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_LIBRARY_STATEMENT)
        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_DATASHARE_STATEMENT)

        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_EXTERNAL_DATABASE_STATEMENT)
        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_EXTERNAL_SCHEMA_STATEMENT)
        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_EXTERNAL_TABLE_STATEMENT)
        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_EXTERNAL_FUNCTION_STATEMENT)

        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_GROUP_STATEMENT)
        registry.registerDefinitionStub(RsElementTypes.Stubs.RS_CREATE_RLS_POLICY_STATEMENT)
    }
}
