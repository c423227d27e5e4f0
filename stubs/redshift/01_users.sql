-- Redshift stand-in, users and groups: PG_USER_INFO, Redshift's superuser-only user view with the connection limit, as
-- a view over PostgreSQL's roles (users are the roles that can log in, as in pg_user). PG_GROUP stays PostgreSQL's
-- (the roles that cannot log in) less PostgreSQL's predefined pg_* roles, which Redshift does not have.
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

create or replace view pg_catalog.pg_group as
select pg_authid.rolname as groname,
       pg_authid.oid as grosysid,
       array(select pg_auth_members.member from pg_catalog.pg_auth_members
             where pg_auth_members.roleid = pg_authid.oid) as grolist
from pg_catalog.pg_authid
where not pg_authid.rolcanlogin
  and pg_authid.rolname !~ '^pg_';

reset allow_system_table_mods;
