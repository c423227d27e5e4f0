package com.intellij.database.dialects.redshift.model

import com.intellij.database.dialects.postgresbase.model.PgBaseModelHelper

/** What the Redshift dialect tells the introspector about its model. */
object RsModelHelper : PgBaseModelHelper
