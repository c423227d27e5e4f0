-- Redshift stand-in, Spectrum and federated external schemas, databases, tables and columns: SVV_EXTERNAL_SCHEMAS,
-- SVV_EXTERNAL_DATABASES, SVV_EXTERNAL_TABLES and SVV_EXTERNAL_COLUMNS as plain tables with Redshift's columns, filled
-- with INSERTs that stand for CREATE EXTERNAL SCHEMA / CREATE EXTERNAL TABLE. In Redshift an external schema also has
-- its pg_namespace row: create the schema too and give its oid as esoid, e.g.
--   create schema spectrum;
--   insert into svv_external_schemas (esoid, eskind, schemaname, databasename, esoptions)
--     values ('spectrum'::regnamespace, 1, 'spectrum', 'spectrumdb', '{"IAM_ROLE":"arn:aws:iam::1234:role/r"}');
set allow_system_table_mods = on;

create table pg_catalog.svv_external_schemas (
  esoid oid not null,
  eskind int2 not null default 1,
  schemaname name not null,
  esowner int4 not null default pg_catalog.to_regrole(current_user::text)::oid::int4,
  databasename text,
  esoptions text
);

create table pg_catalog.svv_external_databases (
  eskind int2 not null default 1,
  esoptions text,
  databasename text not null,
  location text,
  parameters text
);

create table pg_catalog.svv_external_tables (
  redshift_database_name text not null default pg_catalog.current_database(),
  schemaname text not null,
  tablename text not null,
  tabletype text not null default 'EXTERNAL_TABLE',
  location text,
  input_format text,
  output_format text,
  serialization_lib text,
  serde_parameters text,
  compressed int4 not null default 0,
  parameters text
);

create table pg_catalog.svv_external_columns (
  redshift_database_name text not null default pg_catalog.current_database(),
  schemaname text not null,
  tablename text not null,
  columnname text not null,
  external_type text not null,
  columnnum int4 not null,
  part_key int4 not null default 0,
  is_nullable text not null default 'true'
);

grant select on pg_catalog.svv_external_schemas, pg_catalog.svv_external_databases, pg_catalog.svv_external_tables,
  pg_catalog.svv_external_columns to public;

reset allow_system_table_mods;
