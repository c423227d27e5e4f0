-- Redshift stand-in, routines: PG_PROC_INFO, Redshift's pg_proc with prooid, prokind, proargmodes and proallargtypes;
-- Redshift's pg_proc still has proisagg, which the view gives as well, and the row's xmin. A view over PostgreSQL's
-- pg_proc.
set allow_system_table_mods = on;

create view pg_catalog.pg_proc_info as
select p.xmin,
       p.*,
       p.oid as prooid,
       p.prokind = 'a' as proisagg
from pg_catalog.pg_proc p;

grant select on pg_catalog.pg_proc_info to public;

reset allow_system_table_mods;
