-- Redshift stand-in, tables and columns: the distribution style, backup, dist key, sort key order and encoding that
-- Redshift's CREATE TABLE sets and PostgreSQL lacks.
-- Plain tables, filled with INSERTs that stand for that DDL (a table or column without a row takes Redshift's defaults:
-- DISTSTYLE AUTO (KEY when a column is the dist key), BACKUP YES, no dist key, no sort key, ENCODE none):
--   rs_table_ddl (table_id, diststyle 'EVEN'|'KEY'|'ALL'|'AUTO', backup), e.g. ('public.sales', 'ALL', false)
--   rs_column_ddl (table_id, column_name, distkey, sortkeyord, encoding), e.g. ('public.sales', 'id', true, 1, 'az64')
-- Views with Redshift's names and columns over them and PostgreSQL's catalog: PG_TABLE_DEF, PG_CLASS_INFO (pg_class
-- and its row's xmin, with reldiststyle, releffectivediststyle, relcreationtime), PG_ATTRIBUTE_INFO (pg_attribute with
-- attacl, attisdistkey, attsortkeyord), STV_TBL_PERM (one row a table, slice 0).
set allow_system_table_mods = on;

create table pg_catalog.rs_table_ddl (
  table_id regclass primary key,
  diststyle text check (diststyle in ('EVEN', 'KEY', 'ALL', 'AUTO')),
  backup boolean not null default true
);

create table pg_catalog.rs_column_ddl (
  table_id regclass not null,
  column_name name not null,
  distkey boolean not null default false,
  sortkeyord int not null default 0,
  encoding text not null default 'none',
  primary key (table_id, column_name)
);

-- Redshift's pg_class.reldiststyle codes: 0 EVEN, 1 KEY, 8 ALL, 9 AUTO; a dist key column without a style means KEY.
create view pg_catalog.rs_table_diststyle as
select c.oid as table_id,
       case coalesce(t.diststyle,
                     case when exists(select 1 from pg_catalog.rs_column_ddl k where k.table_id = c.oid and k.distkey)
                          then 'KEY' else 'AUTO' end)
         when 'EVEN' then 0 when 'KEY' then 1 when 'ALL' then 8 else 9 end as reldiststyle,
       coalesce(t.backup, true) as backup
from pg_catalog.pg_class c
     left join pg_catalog.rs_table_ddl t on t.table_id = c.oid
where c.relkind in ('r', 'p');

create view pg_catalog.pg_class_info as
select c.xmin,
       c.*,
       d.reldiststyle::int4 as reldiststyle,
       case d.reldiststyle when 9 then 11 else d.reldiststyle end::int4 as releffectivediststyle,
       null::timestamp as relcreationtime
from pg_catalog.pg_class c
     left join pg_catalog.rs_table_diststyle d on d.table_id = c.oid;

create view pg_catalog.pg_attribute_info as
select a.*,
       coalesce(k.distkey, false) as attisdistkey,
       coalesce(k.sortkeyord, 0)::int4 as attsortkeyord
from pg_catalog.pg_attribute a
     left join pg_catalog.rs_column_ddl k on k.table_id = a.attrelid and k.column_name = a.attname;

-- Like Redshift's, it shows only the tables of the schemas on the search path.
create view pg_catalog.pg_table_def as
select n.nspname as schemaname,
       c.relname as tablename,
       a.attname as "column",
       pg_catalog.format_type(a.atttypid, a.atttypmod) as type,
       coalesce(k.encoding, 'none')::char(32) as encoding,
       coalesce(k.distkey, false) as distkey,
       coalesce(k.sortkeyord, 0)::int4 as sortkey,
       a.attnotnull as notnull
from pg_catalog.pg_class c
     join pg_catalog.pg_namespace n on n.oid = c.relnamespace
     join pg_catalog.pg_attribute a on a.attrelid = c.oid and a.attnum > 0 and not a.attisdropped
     left join pg_catalog.rs_column_ddl k on k.table_id = c.oid and k.column_name = a.attname
where c.relkind in ('r', 'p')
  and pg_catalog.pg_table_is_visible(c.oid);

create view pg_catalog.stv_tbl_perm as
select 0::int4 as slice,
       c.oid::int4 as id,
       c.relname::char(72) as name,
       greatest(c.reltuples, 0)::int8 as rows,
       greatest(c.reltuples, 0)::int8 as sorted_rows,
       (c.relpersistence = 't')::int4 as temp,
       (select d.oid from pg_catalog.pg_database d where d.datname = pg_catalog.current_database())::int4 as db_id,
       0::int4 as insert_pristine,
       0::int4 as delete_pristine,
       d.backup::int4 as backup,
       d.reldiststyle::int4 as dist_style,
       c.relpages::int4 as block_count
from pg_catalog.pg_class c
     join pg_catalog.rs_table_diststyle d on d.table_id = c.oid;

grant select on pg_catalog.rs_table_ddl, pg_catalog.rs_column_ddl, pg_catalog.rs_table_diststyle,
  pg_catalog.pg_class_info, pg_catalog.pg_attribute_info, pg_catalog.pg_table_def, pg_catalog.stv_tbl_perm to public;

reset allow_system_table_mods;
