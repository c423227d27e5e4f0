-- The introspection queries of Redshift, read by RsIntroQueries (and its base) through Scriptum.
-- A line "--## Name" starts the query Name. ":name" is a parameter (an array value stands for a list of values),
-- "#{NAME}" the schema that the parameter NAME names, and the lines between "--#if NAME", "--#else" and "--#end" are
-- kept when the parameter NAME is true (or a non-empty value), resp. when it is not.


--## RetrieveServerVersion
select pg_catalog.version()


--## RetrieveDatabases
select d.oid as id,
       d.datname as name,
       u.usename as owner,
       d.datallowconn as is_allow_connections,
       d.datname = pg_catalog.current_database() as is_current
from pg_catalog.pg_database d
     left join pg_catalog.pg_user u on u.usesysid = d.datdba
where not d.datistemplate
  and d.datname not in (select r.database_name from svv_redshift_databases r where r.database_type = 'shared')
order by d.datname


--## ListDatabases
select d.oid as id,
       d.datname as name,
       u.usename as owner,
       d.datistemplate as is_template,
       d.datallowconn as is_allow_connections
from pg_catalog.pg_database d
     left join pg_catalog.pg_user u on u.usesysid = d.datdba
order by d.datname


--## RetrieveAllSharedDatabases
select coalesce(d.oid, 0) as id,
       r.database_name as name,
       u.usename as owner,
       true as is_allow_connections,
       s.share_name as datashare_name,
       s.producer_account as datashare_account,
       s.producer_namespace as datashare_namespace,
       r.database_type
from svv_redshift_databases r
     left join pg_catalog.pg_database d on d.datname = r.database_name
     left join pg_catalog.pg_user u on u.usesysid = r.database_owner
     left join svv_datashares s on s.consumer_database = r.database_name and s.share_type = 'INBOUND'
where r.database_type <> 'local'
order by r.database_name


--## DatabaseComment
select pg_catalog.obj_description(d.oid, 'pg_database')
from pg_catalog.pg_database d
where d.datname = :DATABASE_NAME


--## RetrieveDatashares
select s.share_id as datashare_id,
       s.share_name as datashare_name,
       u.usename as owner,
       s.is_publicaccessible as is_public_accessible,
       s.managed_by as manager_name
from svv_datashares s
     left join pg_catalog.pg_user u on u.usesysid = s.share_owner
where s.share_type = 'OUTBOUND'
  and s.source_database = :DATABASE_NAME
order by s.share_name


--## RetrievePermissions
select u.usesuper as user_ext
from pg_catalog.pg_user u
where u.usename = current_user


--## RetrieveUsers
--#if USER_EXT
select u.usename as user_name,
       u.usesysid as user_id,
       u.usesuper as is_super,
       u.usecreatedb as can_createdb,
       case when u.useconnlimit = 'UNLIMITED' then null else u.useconnlimit::int8 end as conn_limit,
       u.valuntil::text as valid_until,
       pg_catalog.array_to_string(u.useconfig, :array_delimiter) as config
from pg_catalog.pg_user_info u
--#else
select u.usename as user_name,
       u.usesysid as user_id,
       u.usesuper as is_super,
       u.usecreatedb as can_createdb,
       null::int8 as conn_limit,
       u.valuntil::text as valid_until,
       pg_catalog.array_to_string(u.useconfig, :array_delimiter) as config
from pg_catalog.pg_user u
--#end
order by u.usename


--## RetrieveExistentGroups
select g.grosysid
from pg_catalog.pg_group g


--## RetrieveGroups
select g.groname,
       g.grosysid,
       g.grolist
from pg_catalog.pg_group g
order by g.groname


--## RetrieveSchemas
select n.oid as id,
       n.nspname as name,
       u.usename as owner,
       pg_catalog.obj_description(n.oid, 'pg_namespace') as comment,
       pg_catalog.int8in(pg_catalog.xidout(n.xmin)) as state_number
from pg_catalog.pg_namespace n
     left join pg_catalog.pg_user u on u.usesysid = n.nspowner
where n.nspname !~ '^pg_(temp_|toast)'
  and n.oid not in (select e.esoid from svv_external_schemas e)
order by n.nspname


--## RetrieveExternalSchemas
select e.schemaname as schema_name,
       e.esoid as schema_id,
       pg_catalog.int8in(pg_catalog.xidout(n.xmin)) as state_number,
       e.databasename as database_name,
       e.eskind as schema_kind,
       e.esoptions as schema_options,
       pg_catalog.obj_description(e.esoid, 'pg_namespace') as description,
       u.usename as owner
from svv_external_schemas e
     join pg_catalog.pg_namespace n on n.oid = e.esoid
     left join pg_catalog.pg_user u on u.usesysid = e.esowner
order by e.schemaname


--## RetrieveMatViewNames
select m.name
from svv_mv_info m
where m.database_name = pg_catalog.current_database()
  and m.schema_name = :schema_name


--## RetrieveTables
select c.oid as table_id,
       c.relname as table_name,
       c.relkind as table_kind,
       u.usename as owner,
       pg_catalog.int8in(pg_catalog.xidout(c.xmin)) as state_number,
       (n.nspname ~ '^pg_' or n.nspname = 'information_schema') as isSystemObject,
       case (select max(p.dist_style) from stv_tbl_perm p where p.id = c.oid)
         when 0 then 'EVEN' when 1 then 'KEY' when 8 then 'ALL' else 'AUTO' end as dist_style,
       (select max(p.backup) from stv_tbl_perm p where p.id = c.oid) as bckp,
       c.relkind = 'v' and exists(select 1
                                  from pg_catalog.pg_get_late_binding_view_cols()
                                         cols(view_schema name, view_name name, col_name name, col_type varchar, col_num int)
                                  where cols.view_schema = n.nspname and cols.view_name = c.relname) as is_boundless_view
from pg_catalog.pg_class c
     join pg_catalog.pg_namespace n on n.oid = c.relnamespace
     left join pg_catalog.pg_user u on u.usesysid = c.relowner
where c.relnamespace = :schema_id
  and c.relkind in ('r', 'v')
  and c.relname !~ '^mv_tbl__'
--#if f_names
  and c.relname in (:f_names)
--#end
order by c.relname


--## RetrieveColumns
select a.attrelid as table_id,
       a.attnum as column_position,
       a.attname as column_name,
       pg_catalog.format_type(a.atttypid, a.atttypmod) as type_name,
       a.attnotnull as not_null,
       pg_catalog.pg_get_expr(d.adbin, d.adrelid) as default_expression,
       coalesce(rc.distkey, false) as distkey,
       coalesce(rc.sortkey, 0) as sortkeyord,
       rc.encoding
from pg_catalog.pg_attribute a
     join pg_catalog.pg_class c on c.oid = a.attrelid
     join pg_catalog.pg_namespace n on n.oid = c.relnamespace
     left join pg_catalog.pg_attrdef d on d.adrelid = a.attrelid and d.adnum = a.attnum
     left join svv_redshift_columns rc on rc.database_name = pg_catalog.current_database()
                                      and rc.schema_name = n.nspname
                                      and rc.table_name = c.relname
                                      and rc.column_name = a.attname
where c.relnamespace = :schema_id
  and c.relkind in ('r', 'v')
  and a.attnum > 0
  and not a.attisdropped
--#if f_names
  and c.relname in (:f_names)
--#end
order by a.attrelid, a.attnum


--## retrieveBoundlessViewsColumns
select cols.view_name,
       cols.col_num as position,
       cols.col_name as column_name,
       cols.col_type as column_type
from pg_catalog.pg_get_late_binding_view_cols()
       cols(view_schema name, view_name name, col_name name, col_type varchar, col_num int)
where cols.view_schema = :schema_name
order by cols.view_name, cols.col_num


--## RetrieveRoutines
select p.prooid as routine_id,
       p.proname as routine_name,
       pg_catalog.format_type(p.prorettype, null) as result_type,
       pg_catalog.oidvectortypes(p.proargtypes) as arg_types,
       p.proargnames as arg_names,
       p.proargmodes as arg_modes,
       p.proretset as returns_set,
       pg_catalog.int8in(pg_catalog.xidout(x.xmin)) as state_number
from pg_catalog.pg_proc_info p
     join pg_catalog.pg_proc x on x.oid = p.prooid
where p.pronamespace = :schema_id
  and not p.proisagg
--#if f_names
  and p.proname in (:f_names)
--#end
order by p.proname, p.prooid


--## RetrieveSchemaComments
select d.objoid as object_id,
       d.objsubid as sub_id,
       d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_class c on c.oid = d.objoid and d.classoid = 'pg_catalog.pg_class'::regclass
where c.relnamespace = :schema_id
union all
select d.objoid, d.objsubid, d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_constraint k on k.oid = d.objoid and d.classoid = 'pg_catalog.pg_constraint'::regclass
where k.connamespace = :schema_id
union all
select d.objoid, d.objsubid, d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_type t on t.oid = d.objoid and d.classoid = 'pg_catalog.pg_type'::regclass
where t.typnamespace = :schema_id
union all
select d.objoid, d.objsubid, d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_proc p on p.oid = d.objoid and d.classoid = 'pg_catalog.pg_proc'::regclass
where p.pronamespace = :schema_id
union all
select d.objoid, d.objsubid, d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_operator o on o.oid = d.objoid and d.classoid = 'pg_catalog.pg_operator'::regclass
where o.oprnamespace = :schema_id


--## RetrieveSchemaCommentsFragPgClassRels
select d.objoid as object_id,
       d.objsubid as sub_id,
       d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_class c on c.oid = d.objoid and d.classoid = 'pg_catalog.pg_class'::regclass
where c.relnamespace = :schema_id
  and c.relname in (:f_names)


--## RetrieveSchemaCommentsFragConstraints
select d.objoid as object_id,
       d.objsubid as sub_id,
       d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_constraint k on k.oid = d.objoid and d.classoid = 'pg_catalog.pg_constraint'::regclass
     join pg_catalog.pg_class c on c.oid = k.conrelid
where k.connamespace = :schema_id
  and c.relname in (:f_names)


--## RetrieveSchemaCommentsFragObjTypes
select d.objoid as object_id,
       d.objsubid as sub_id,
       d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_type t on t.oid = d.objoid and d.classoid = 'pg_catalog.pg_type'::regclass
where t.typnamespace = :schema_id
  and t.typname in (:f_names)


--## RetrieveSchemaCommentsFragProcs
select d.objoid as object_id,
       d.objsubid as sub_id,
       d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_proc p on p.oid = d.objoid and d.classoid = 'pg_catalog.pg_proc'::regclass
where p.pronamespace = :schema_id
  and p.proname in (:f_names)


--## RetrieveSchemaCommentsFragOperators
select d.objoid as object_id,
       d.objsubid as sub_id,
       d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_operator o on o.oid = d.objoid and d.classoid = 'pg_catalog.pg_operator'::regclass
where o.oprnamespace = :schema_id
  and o.oprname in (:f_names)


--## ListExistentSchemaComments
select d.objoid as id,
       d.objsubid as sub_id
from pg_catalog.pg_description d
     join pg_catalog.pg_class c on c.oid = d.objoid and d.classoid = 'pg_catalog.pg_class'::regclass
where c.relnamespace = :schema_id
union all
select d.objoid, d.objsubid
from pg_catalog.pg_description d
     join pg_catalog.pg_proc p on p.oid = d.objoid and d.classoid = 'pg_catalog.pg_proc'::regclass
where p.pronamespace = :schema_id
order by 1, 2


--## RetrieveExternalTables
select t.tablename as table_name,
       t.location,
       t.serialization_lib,
       t.input_format,
       t.output_format,
       t.serde_parameters as serde_properties,
       t.parameters as props
from svv_external_tables t
where t.schemaname = :schema_name
--#if f_names
  and t.tablename in (:f_names)
--#end
order by t.tablename


--## RetrieveExternalTablesColumns
select c.columnnum as position,
       c.tablename as table_name,
       c.columnname as column_name,
       c.external_type as data_type,
       c.part_key as partition_key
from svv_external_columns c
where c.schemaname = :schema_name
--#if f_names
  and c.tablename in (:f_names)
--#end
order by c.tablename, c.columnnum


--## RetrieveSharedSchemas
select s.schema_name,
       false as no_schema_only
from #{SHARING}.svv_redshift_schemas s
where s.database_name = :DATABASE_NAME
order by s.schema_name


--## RetrieveSharedViaDataCatalogSchemas
select s.schema_name,
       false as no_schema_only
from #{SHARING}.svv_all_schemas s
where s.database_name = :DATABASE_NAME
union
select t.schema_name,
       true as no_schema_only
from #{SHARING}.svv_all_tables t
where t.database_name = :DATABASE_NAME
  and not exists(select 1
                 from #{SHARING}.svv_all_schemas s
                 where s.database_name = t.database_name and s.schema_name = t.schema_name)
order by 1


--## RetrieveSharedTables
select t.table_name,
       true as is_correct_schema
from #{SHARING}.svv_redshift_tables t
where t.database_name = :DATABASE_NAME
  and t.schema_name = :schema_name
--#if f_names
  and t.table_name in (:f_names)
--#end
order by t.table_name


--## RetrieveSharedViaDataCatalogTables
select t.table_name,
       true as is_correct_schema
from #{SHARING}.svv_all_tables t
where t.database_name = :DATABASE_NAME
  and t.schema_name = :schema_name
--#if f_names
  and t.table_name in (:f_names)
--#end
order by t.table_name


--## RetrieveSharedViaDataCatalogTablesNoSchemaOnly
select t.table_name,
       t.schema_name = :schema_name as is_correct_schema
from #{SHARING}.svv_all_tables t
where t.database_name = :DATABASE_NAME
--#if f_names
  and t.table_name in (:f_names)
--#end
order by t.table_name


--## RetrieveSharedTablesColumns
select c.ordinal_position as position,
       c.table_name,
       c.column_name,
       c.data_type,
       true as is_correct_schema
from #{SHARING}.svv_redshift_columns c
where c.database_name = :DATABASE_NAME
  and c.schema_name = :schema_name
--#if f_names
  and c.table_name in (:f_names)
--#end
order by c.table_name, c.ordinal_position


--## RetrieveSharedViaDataCatalogTablesColumns
select c.ordinal_position as position,
       c.table_name,
       c.column_name,
       c.data_type,
       true as is_correct_schema
from #{SHARING}.svv_all_columns c
where c.database_name = :DATABASE_NAME
  and c.schema_name = :schema_name
--#if f_names
  and c.table_name in (:f_names)
--#end
order by c.table_name, c.ordinal_position


--## RetrieveSharedViaDataCatalogTablesColumnsNoSchemaOnly
select c.ordinal_position as position,
       c.table_name,
       c.column_name,
       c.data_type,
       c.schema_name = :schema_name as is_correct_schema
from #{SHARING}.svv_all_columns c
where c.database_name = :DATABASE_NAME
--#if f_names
  and c.table_name in (:f_names)
--#end
order by c.table_name, c.ordinal_position


--## RetrieveSharedFunctions
select f.function_name,
       f.argument_type as in_arg_types,
       coalesce(f.result_type, '-') as result_type
from #{SHARING}.svv_redshift_functions f
where f.database_name = :DATABASE_NAME
  and f.schema_name = :schema_name
--#if f_names
  and f.function_name in (:f_names)
--#end
order by f.function_name


--## L1_ListAllExistentObjects
select c.oid,
       c.relnamespace as schemaId,
       c.relkind as kind
from pg_catalog.pg_class c
where c.relnamespace in (:schema_ids)
  and c.relkind in ('r', 'v')
  and c.relname !~ '^mv_tbl__'
union all
select t.oid, t.typnamespace, 'T'
from pg_catalog.pg_type t
where t.typnamespace in (:schema_ids)
  and t.typtype in ('b', 'd', 'e')
  and substr(t.typname, 1, 1) <> '_'
union all
select o.oid, o.oprnamespace, 'O'
from pg_catalog.pg_operator o
where o.oprnamespace in (:schema_ids)
union all
select p.prooid, p.pronamespace, case when p.proisagg then 'a' else 'R' end
from pg_catalog.pg_proc_info p
where p.pronamespace in (:schema_ids)


--## L1_ListAllMajorNames
select c.oid,
       c.relnamespace as schemaId,
       c.relkind as kind,
       c.relname as name
from pg_catalog.pg_class c
where c.relnamespace in (:schema_ids)
  and c.relkind in ('r', 'v')
  and c.relname !~ '^mv_tbl__'
union all
select t.oid, t.typnamespace, 'T', t.typname
from pg_catalog.pg_type t
where t.typnamespace in (:schema_ids)
  and t.typtype in ('b', 'd', 'e')
  and substr(t.typname, 1, 1) <> '_'
union all
select o.oid, o.oprnamespace, 'O', o.oprname
from pg_catalog.pg_operator o
where o.oprnamespace in (:schema_ids)
union all
select p.prooid, p.pronamespace, case when p.proisagg then 'a' else 'R' end, p.proname
from pg_catalog.pg_proc_info p
where p.pronamespace in (:schema_ids)
order by 2, 4


--## L1_RetrieveMatViewNames
select m.name,
       m.schema_name as schemaName
from svv_mv_info m
where m.database_name = :database_name
  and m.schema_name in (:schema_names)


--## L1_RetrieveColumnNames
select a.attrelid as majorOid,
       c.relnamespace as schemaId,
       c.relkind as kind,
       a.attnum as position,
       a.attname as name
from pg_catalog.pg_attribute a
     join pg_catalog.pg_class c on c.oid = a.attrelid
where c.relnamespace in (:schema_ids)
  and c.relkind in ('r', 'v')
  and c.relname !~ '^mv_tbl__'
  and a.attnum > 0
  and not a.attisdropped
order by c.relnamespace, a.attrelid, a.attnum


--## L1_RetrieveRoutineArgNames
select p.prooid as majorOid,
       p.pronamespace as schemaId,
       p.proargnames as argNames,
       p.proargmodes as argModes,
       p.pronargs as nArgs
from pg_catalog.pg_proc_info p
where p.pronamespace in (:schema_ids)
  and p.pronargs > 0
order by p.pronamespace, p.prooid


--## L1_ListAllExternalMajorNames
select t.tablename as name,
       t.schemaname as schemaName
from svv_external_tables t
where t.schemaname in (:schema_names)
order by t.schemaname, t.tablename


--## L1_RetrieveExternalColumnNames
select c.tablename as tableName,
       c.schemaname as schemaName,
       c.columnname as name,
       c.columnnum as position
from svv_external_columns c
where c.schemaname in (:schema_names)
order by c.schemaname, c.tablename, c.columnnum


--## L1_RetrieveSharedTableNames
select t.table_name as name,
       t.schema_name as schemaName
from #{SHARING}.svv_redshift_tables t
where t.database_name = :database_name
  and t.schema_name in (:schema_names)
order by t.schema_name, t.table_name


--## L1_RetrieveSharedColumnNamesSimple
select c.table_name as tableName,
       c.schema_name as schemaName,
       c.column_name as name,
       c.ordinal_position as position
from #{SHARING}.svv_redshift_columns c
where c.database_name = :database_name
  and c.schema_name in (:schema_names)
order by c.schema_name, c.table_name, c.ordinal_position


--## L1_RetrieveSharedColumnNamesViaDataCatalog
select c.table_name as tableName,
       c.schema_name as schemaName,
       c.column_name as name,
       c.ordinal_position as position
from #{SHARING}.svv_all_columns c
where c.database_name = :database_name
  and c.schema_name in (:schema_names)
order by c.schema_name, c.table_name, c.ordinal_position


--## L1_RetrieveSharedFunctionNames
select f.function_name as name,
       f.schema_name as schemaName,
       f.argument_type as inArgTypes,
       coalesce(f.result_type, '-') as resultType
from #{SHARING}.svv_redshift_functions f
where f.database_name = :database_name
  and f.schema_name in (:schema_names)
order by f.schema_name, f.function_name
