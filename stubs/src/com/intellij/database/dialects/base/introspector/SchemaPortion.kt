// Stand-in for the host's SchemaPortion: schemas of one database that one level-one retriever reads together.
package com.intellij.database.dialects.base.introspector

import com.intellij.database.introspection.IntrospectionMode

class SchemaPortion<D, S>(val database: D, val schemas: List<S>, mode: IntrospectionMode)
