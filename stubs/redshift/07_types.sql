-- Redshift stand-in, types: in Redshift, as in the PostgreSQL 8.0 it comes from, the one-byte "char" of the catalogs
-- (relkind, prokind, ...) is a string type, so a UNION or CASE joins it with text; PostgreSQL now files it apart.
-- This puts "char" back among the string types of this database.
update pg_catalog.pg_type set typcategory = 'S' where oid = '"char"'::regtype;
