-- Redshift stand-in, views: late-binding views (CREATE VIEW ... WITH NO SCHEMA BINDING) and materialized views.
-- A late-binding view has no columns in the catalog: it stands here as a view without columns (CREATE VIEW v AS SELECT)
-- and an INSERT into the plain table rs_late_binding_view_cols (view_schema, view_name, col_name, col_type, col_num)
-- for each of its columns; PG_GET_LATE_BINDING_VIEW_COLS() returns those rows, called as in Redshift:
--   select * from pg_get_late_binding_view_cols() cols(view_schema name, view_name name, col_name name,
--                                                      col_type varchar, col_num int)
-- A materialized view is a view in Redshift's pg_class (relkind 'v'): it stands here as a plain view and an INSERT into
-- the plain table STV_MV_INFO (db_name, schema, name, updated_upto_xid, is_stale, owner_user_name, state, autorefresh,
-- autorewrite); SVV_MV_INFO is a view over it.
set allow_system_table_mods = on;

create table pg_catalog.rs_late_binding_view_cols (
  view_schema name not null,
  view_name name not null,
  col_name name not null,
  col_type varchar not null,
  col_num int not null,
  primary key (view_schema, view_name, col_num)
);

create function pg_catalog.pg_get_late_binding_view_cols() returns setof record
  language sql stable
  as 'select view_schema, view_name, col_name, col_type, col_num from pg_catalog.rs_late_binding_view_cols
      order by view_schema, view_name, col_num';

create table pg_catalog.stv_mv_info (
  db_name char(128) not null default pg_catalog.current_database(),
  schema char(128) not null,
  name char(128) not null,
  updated_upto_xid bigint not null default 0,
  is_stale char(1) not null default 'f',
  owner_user_name char(128) not null default current_user,
  state int not null default 1,
  autorefresh char(1) not null default 'f',
  autorewrite char(1) not null default 't'
);

create view pg_catalog.svv_mv_info as
select trim(db_name)::varchar(128) as database_name,
       trim(schema)::varchar(128) as schema_name,
       trim(owner_user_name)::varchar(128) as user_name,
       trim(name)::varchar(128) as name,
       is_stale,
       state,
       autorefresh,
       autorewrite
from pg_catalog.stv_mv_info;

grant select on pg_catalog.rs_late_binding_view_cols, pg_catalog.stv_mv_info, pg_catalog.svv_mv_info to public;

reset allow_system_table_mods;
