package com.intellij.database.dialects.redshift.model.properties;

/**
 * The file format of an external table (STORED AS ...); UNKNOWN when it is given by input and output formats.
 */
public enum RsExternalTableStorageType {
  /**
   * Constants are read back by valueOf in RsPropertyConverter, so renaming one breaks stored text.
   */
  UNKNOWN,
  TEXTFILE,
  SEQUENCEFILE,
  RCFILE,
  ORC,
  PARQUET,
  AVRO
}
