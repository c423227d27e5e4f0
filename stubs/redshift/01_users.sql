-- Redshift stand-in, users: PG_USER_INFO, Redshift's superuser-only user view with the connection limit, as a view
-- over PostgreSQL's roles (users are the roles that can log in, as in pg_user; groups are pg_group as in PostgreSQL).
set allow_system_table_mods = on;

create view pg_catalog.pg_user_info as
select r.rolname as usename,
       r.oid::int4 as usesysid,
       r.rolcreatedb as usecreatedb,
       r.rolsuper as usesuper,
       r.rolsuper as usecatupd,
       '********'::text as passwd,
       r.rolvaliduntil as valuntil,
       s.setconfig as useconfig,
       case when r.rolconnlimit < 0 then 'UNLIMITED' else r.rolconnlimit::text end as useconnlimit
from pg_catalog.pg_authid r
     left join pg_catalog.pg_db_role_setting s on s.setrole = r.oid and s.setdatabase = 0
where r.rolcanlogin;

reset allow_system_table_mods;
