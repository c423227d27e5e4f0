/*
 * Checks the Redshift lexer and parser by parsing text exactly as the host would, then inspecting
 * the AST. The parse helper runs the definition's lexer, either the plain parser or a PL-mode
 * parser, and the file node type. statements flattens a node's direct children, and errors
 * collects error descriptions depth-first. Two tables pair statement text with its expected
 * element type; each table is joined into one script and checked in order. Other tests cover error
 * recovery between statements, PL-only syntax, routine bodies parsed as PL, node shapes specific
 * to Redshift, and lexer token boundaries.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.ASTNode;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.lexer.Lexer;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.redshift.psi.RsCreateFunctionStatementImpl;
import com.intellij.sql.dialects.redshift.psi.RsCreateProcedureStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.intellij.sql.dialects.redshift.RsTypes.*;
import static org.junit.jupiter.api.Assertions.*;

class RsParsingTest {
  /**
   * Shared by every test; it supplies the lexer, the parser, and the root node type for each
   * parse.
   */
  private static final RsParserDefinition DEFINITION = new RsParserDefinition();

  /** Parses as the host does: the definition's lexer, its parser (pl or not) and its file node type. */
  private static ASTNode parse(String text, boolean pl) {
    PsiBuilderImpl builder = new PsiBuilderImpl(DEFINITION, DEFINITION.createLexer(null), text);
    // PL mode builds RsParser(true) directly, while the plain mode takes whatever parser the
    // definition creates, as the host would.
    return (pl ? new RsParser(true) : DEFINITION.createParser(null)).parse(DEFINITION.getFileNodeType(), builder);
  }

  private static List<ASTNode> children(ASTNode node) {
    List<ASTNode> children = new ArrayList<>();
    // Collects only direct children in tree order, including whitespace and leaf tokens.
    for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) children.add(c);
    return children;
  }

  private static List<IElementType> statements(ASTNode file) {
    List<IElementType> types = new ArrayList<>();
    for (ASTNode c : children(file)) {
      IElementType t = c.getElementType();
      // Dropping whitespace, semicolons and line comments leaves statement nodes and error
      // elements at file level; on a statement node it leaves that node's tokens and composite
      // children.
      if (t != TokenType.WHITE_SPACE && t != RS_SEMICOLON && t != SqlTokens.SQL_LINE_COMMENT) types.add(t);
    }
    return types;
  }

  private static List<String> errors(ASTNode node) {
    List<String> errors = new ArrayList<>();
    // The node itself is checked before its children, so an error element at the top level is
    // reported too; an empty result means no error element exists anywhere in the subtree.
    if (node.getPsi() instanceof PsiErrorElement error) errors.add(error.getErrorDescription());
    for (ASTNode c : children(node)) errors.addAll(errors(c));
    return errors;
  }

  /**
   * Each row pairs statement text with its expected element type, and row order is the expected
   * order in the parsed script. RS_SET_STATEMENT appears twice, and parseOne always takes the
   * first matching row.
   */
  private static final Object[][] SQL = {
    {"ABORT", RS_ABORT_STATEMENT},
    {"ALTER FUNCTION f(int) RENAME TO g", RS_ALTER_STATEMENT},
    {"ALTER DATABASE d RENAME TO e", RS_ALTER_DATABASE_STATEMENT},
    {"ALTER DATASHARE s ADD ALL TABLES IN SCHEMA public", RS_ALTER_DATASHARE_STATEMENT},
    {"ALTER DEFAULT PRIVILEGES IN SCHEMA s GRANT SELECT ON TABLES TO GROUP g", RS_ALTER_DEFAULT_PRIVILEGES_STATEMENT},
    {"ALTER GROUP g ADD USER u1, u2", RS_ALTER_GROUP_STATEMENT},
    {"ALTER MATERIALIZED VIEW mv AUTO REFRESH YES", RS_ALTER_MATERIALIZED_VIEW_STATEMENT},
    {"ALTER PROCEDURE p(int) RENAME TO q", RS_ALTER_PROCEDURE_STATEMENT},
    {"ALTER RLS POLICY pol USING (a = current_user)", RS_ALTER_RLS_POLICY_STATEMENT},
    {"ALTER ROLE r RENAME TO r2", RS_ALTER_ROLE_STATEMENT},
    {"ALTER SCHEMA s OWNER TO u", RS_ALTER_SCHEMA_STATEMENT},
    {"ALTER TABLE t ADD COLUMN c int DEFAULT 0, ALTER DISTSTYLE EVEN", RS_ALTER_TABLE_STATEMENT},
    {"ALTER USER u CREATEDB CONNECTION LIMIT 10", RS_ALTER_USER_STATEMENT},
    {"ALTER SYSTEM SET data_catalog_auto_mount = true", RS_DDL_STATEMENT},
    {"ANALYZE VERBOSE t (a, b) PREDICATE COLUMNS", RS_ANALYZE_STATEMENT},
    {"ANALYZE COMPRESSION t", RS_OTHER_STATEMENT},
    {"ATTACH RLS POLICY pol ON TABLE t TO ROLE r, u", RS_ATTACH_RLS_POLICY_STATEMENT},
    {"BEGIN", RS_BEGIN_STATEMENT},
    {"CALL p(1, 'x')", RS_CALL_STATEMENT},
    {"CANCEL 123 'too long'", RS_CANCEL_STATEMENT},
    {"CLOSE c", RS_CLOSE_STATEMENT},
    {"COMMENT ON TABLE t IS 'sales'", RS_COMMENT_STATEMENT},
    {"COMMIT", RS_COMMIT_STATEMENT},
    {"COPY t (a, b) FROM 's3://b/k' IAM_ROLE 'arn:aws:iam::1:role/r' FORMAT AS CSV DELIMITER ','", RS_COPY_STATEMENT},
    {"CREATE MODEL m FROM t TARGET x FUNCTION f IAM_ROLE default SETTINGS (S3_BUCKET 'b')", RS_CREATE_STATEMENT},
    {"CREATE DATABASE sales_db FROM DATASHARE salesshare OF ACCOUNT '123456789012' NAMESPACE 'ns'", RS_CREATE_CATALOG_STATEMENT},
    {"CREATE DATASHARE s SET PUBLICACCESSIBLE = TRUE MANAGEDBY ADX", RS_CREATE_DATASHARE_STATEMENT},
    {"CREATE DATABASE lf FROM ARN 'arn:aws:glue:x' WITH DATA CATALOG SCHEMA s IAM_ROLE default", RS_CREATE_EXTERNAL_DATABASE_STATEMENT},
    {"CREATE EXTERNAL FUNCTION ef(int) RETURNS int VOLATILE LAMBDA 'fn' IAM_ROLE 'arn'", RS_CREATE_EXTERNAL_FUNCTION_STATEMENT},
    {"CREATE EXTERNAL SCHEMA hive FROM HIVE METASTORE DATABASE 'db' URI '10.0.0.1' PORT 9083 IAM_ROLE 'arn'", RS_CREATE_EXTERNAL_SCHEMA_STATEMENT},
    {"CREATE EXTERNAL TABLE spectrum.sales (id int, tags array<array<int>>, s struct<a:int, b:varchar(10)>) PARTITIONED BY (d date) "
     + "ROW FORMAT DELIMITED FIELDS TERMINATED BY '|' LINES TERMINATED BY '\\n' STORED AS TEXTFILE LOCATION 's3://b/sales/' "
     + "TABLE PROPERTIES ('numRows'='100')", RS_CREATE_EXTERNAL_TABLE_STATEMENT},
    {"CREATE FUNCTION f(a int) RETURNS int STABLE AS $$ SELECT $1 + 1 $$ LANGUAGE sql", RS_CREATE_FUNCTION_STATEMENT},
    {"CREATE GROUP g WITH USER u1", RS_CREATE_GROUP_STATEMENT},
    {"CREATE LIBRARY lib LANGUAGE plpythonu FROM 's3://b/lib.zip' IAM_ROLE 'arn'", RS_CREATE_LIBRARY_STATEMENT},
    {"CREATE MATERIALIZED VIEW mv BACKUP NO AUTO REFRESH YES AS SELECT a FROM t", RS_CREATE_MATERIALIZED_VIEW_STATEMENT},
    {"PREPARE p (int) AS SELECT a FROM t WHERE a = $1", RS_CREATE_PREPARED_STATEMENT},
    {"CREATE PROCEDURE p(x int) AS $$ BEGIN RAISE NOTICE 'x'; END; $$ LANGUAGE plpgsql", RS_CREATE_PROCEDURE_STATEMENT},
    {"CREATE RLS POLICY pol WITH (a int) AS t USING (a > 0)", RS_CREATE_RLS_POLICY_STATEMENT},
    {"CREATE ROLE r", RS_CREATE_ROLE_STATEMENT},
    {"CREATE SCHEMA IF NOT EXISTS s AUTHORIZATION u QUOTA 50 GB", RS_CREATE_SCHEMA_STATEMENT},
    {"CREATE TEMP TABLE t (id int IDENTITY(1, 1) NOT NULL, name varchar(10) ENCODE zstd, PRIMARY KEY (id)) "
     + "DISTSTYLE KEY DISTKEY (id) COMPOUND SORTKEY (id, name)", RS_CREATE_TABLE_STATEMENT},
    {"CREATE USER u PASSWORD 'Abc12345' CREATEDB VALID UNTIL '2030-01-01'", RS_CREATE_USER_STATEMENT},
    {"CREATE OR REPLACE VIEW v AS SELECT a FROM t WITH NO SCHEMA BINDING", RS_CREATE_VIEW_STATEMENT},
    {"DEALLOCATE p", RS_DEALLOCATE_STATEMENT},
    {"DECLARE c CURSOR FOR SELECT a FROM t", RS_DECLARE_CURSOR_STATEMENT},
    {"DELETE FROM t USING u WHERE t.id = u.id", RS_DELETE_STATEMENT},
    {"DESC DATASHARE s OF ACCOUNT '123' NAMESPACE 'ns'", RS_DESC_STATEMENT},
    {"DETACH RLS POLICY pol ON t FROM ROLE r", RS_DETACH_RLS_POLICY_STATEMENT},
    {"PERFORM f(1)", RS_DML_STATEMENT},
    {"DROP MODEL m", RS_DROP_STATEMENT},
    {"DROP DATABASE d", RS_DROP_DATABASE_STATEMENT},
    {"DROP DATASHARE s", RS_DROP_DATASHARE_STATEMENT},
    {"DROP FUNCTION f(int)", RS_DROP_FUNCTION_STATEMENT},
    {"DROP GROUP g", RS_DROP_GROUP_STATEMENT},
    {"DROP LIBRARY lib", RS_DROP_LIBRARY_STATEMENT},
    {"DROP MATERIALIZED VIEW mv", RS_DROP_MATERIALIZED_VIEW_STATEMENT},
    {"DROP PROCEDURE p(int)", RS_DROP_PROCEDURE_STATEMENT},
    {"DROP RLS POLICY IF EXISTS pol", RS_DROP_RLS_POLICY_STATEMENT},
    {"DROP ROLE r", RS_DROP_ROLE_STATEMENT},
    {"DROP SCHEMA s CASCADE", RS_DROP_SCHEMA_STATEMENT},
    {"DROP TABLE IF EXISTS t, u", RS_DROP_TABLE_STATEMENT},
    {"DROP USER u", RS_DROP_USER_STATEMENT},
    {"DROP VIEW v", RS_DROP_VIEW_STATEMENT},
    {"END", RS_END_STATEMENT},
    {"EXECUTE p(1)", RS_EXECUTE_STATEMENT},
    {"EXPLAIN SELECT a FROM t", RS_EXPLAIN_STATEMENT},
    {"FETCH NEXT FROM c", RS_FETCH_STATEMENT},
    {"GRANT SELECT, INSERT ON TABLE t TO u WITH GRANT OPTION", RS_GRANT_STATEMENT},
    {"INSERT INTO t (a, b) VALUES (1, 'x'), (2, 'y')", RS_INSERT_STATEMENT},
    {"LOCK t", RS_LOCK_STATEMENT},
    {"MERGE INTO t USING s ON t.id = s.id WHEN MATCHED THEN UPDATE SET a = s.a WHEN NOT MATCHED THEN INSERT VALUES (s.id, s.a)", RS_MERGE_STATEMENT},
    {"REFRESH MATERIALIZED VIEW mv", RS_REFRESH_STATEMENT},
    {"RESET search_path", RS_RESET_STATEMENT},
    {"REVOKE ALL ON SCHEMA s FROM GROUP g CASCADE", RS_REVOKE_STATEMENT},
    {"ROLLBACK", RS_ROLLBACK_STATEMENT},
    {"SELECT c.name, o.id, i, count(*) OVER (PARTITION BY c.id ORDER BY o.id ROWS BETWEEN UNBOUNDED PRECEDING AND CURRENT ROW) AS n "
     + "FROM customers c, c.orders AS o AT i LEFT JOIN t ON t.id = o.id WHERE o.total::int BETWEEN 1 AND 10 AND c.name ILIKE 'a%' "
     + "GROUP BY 1 HAVING count(*) > 1 UNION ALL SELECT CASE WHEN x IS NULL THEN 0 ELSE 1 END, 2, 3, 4 FROM (SELECT 1 AS x) s "
     + "ORDER BY 1 DESC NULLS LAST LIMIT 10", RS_SELECT_STATEMENT},
    {"SET search_path TO s, public", RS_SET_STATEMENT},
    {"SET TIME ZONE 'UTC'", RS_SET_STATEMENT},
    {"SHOW search_path", RS_SHOW_STATEMENT},
    {"START TRANSACTION", RS_START_TRANSACTION_STATEMENT},
    {"TRUNCATE t", RS_TRUNCATE_TABLE_STATEMENT},
    {"UNLOAD ('select a, b from t') TO 's3://b/p_' IAM_ROLE 'arn' PARALLEL OFF", RS_UNLOAD_STATEMENT},
    {"UPDATE t SET a = 1 FROM u WHERE t.id = u.id", RS_UPDATE_STATEMENT},
    {"USE dev", RS_USE_DATASHARE_STATEMENT},
    {"VACUUM DELETE ONLY t TO 75 PERCENT", RS_VACUUM_STATEMENT},
    {"WITH x AS (SELECT 1) DELETE FROM t WHERE a IN (SELECT * FROM x)", RS_WITH_DML_STATEMENT},
  };

  /**
   * These rows use PL-only syntax and are parsed only with the PL parser.
   */
  private static final Object[][] PL = {
    {"DECLARE x int := 1; BEGIN x := x + 1; END", RS_BLOCK_STATEMENT},
    {"x := 2", RS_ASSIGNMENT_STATEMENT},
    {"IF x > 1 THEN RAISE NOTICE 'big %', x; ELSIF x = 1 THEN NULL; ELSE RETURN; END IF", RS_IF_STATEMENT},
    {"CASE x WHEN 1, 2 THEN NULL; ELSE x := 0; END CASE", RS_CASE_STATEMENT},
    {"<<lbl>> LOOP EXIT lbl WHEN x > 10; x := x + 1; CONTINUE; END LOOP", RS_LOOP_STATEMENT},
    {"WHILE x < 10 LOOP x := x + 1; END LOOP", RS_WHILE_LOOP_STATEMENT},
    {"FOR i IN 1..10 LOOP NULL; END LOOP", RS_FOR_LOOP_STATEMENT},
    {"EXIT", RS_EXIT_STATEMENT},
    {"CONTINUE", RS_CONTINUE_STATEMENT},
    {"RETURN x", RS_RETURN_STATEMENT},
    {"RAISE EXCEPTION 'bad'", RS_RAISE_STATEMENT},
    {"NULL", RS_NULL_STATEMENT},
    {"EXECUTE 'select 1' INTO x", RS_PL_EXECUTE_STATEMENT},
    {"GET DIAGNOSTICS n := ROW_COUNT", RS_GET_DIAGNOSTICS_STATEMENT},
    {"OPEN c FOR SELECT a FROM t", RS_OPEN_CURSOR_STATEMENT},
  };

  private static void assertParses(Object[][] cases, boolean pl) {
    // Each text gets ";\n", so "ABORT" becomes "ABORT;\n" and the whole table becomes one script;
    // this also tests that each statement stops at its own semicolon.
    String script = Arrays.stream(cases).map(c -> c[0] + ";\n").collect(Collectors.joining());
    ASTNode file = parse(script, pl);
    // The expected types are compared in order with the file's top-level nodes, so a statement
    // that swallows the next one, or splits into two, changes the list and fails.
    assertEquals(Arrays.stream(cases).map(c -> c[1]).toList(), statements(file));
    assertEquals(List.of(), errors(file));
  }

  @Test
  void everyStatementKindParsesIntoItsOwnType() {
    assertParses(SQL, false);
    assertParses(PL, true);
    List<IElementType> covered = new ArrayList<>();
    for (Object[] c : SQL) covered.add((IElementType)c[1]);
    for (Object[] c : PL) covered.add((IElementType)c[1]);
    // Every type ending in _STATEMENT in the parser's extends set at this index, except
    // RS_STATEMENT, must appear in one of the tables, and the type name is the failure message.
    for (IElementType type : RsGeneratedParser.EXTENDS_SETS_[5].getTypes()) {
      if (type.toString().endsWith("_STATEMENT") && type != RS_STATEMENT) assertTrue(covered.contains(type), type.toString());
    }
  }

  @Test
  void brokenStatementIsAnErrorAndTheNextOneStillParses() {
    // The script holds a SELECT with no table, a CREATE TABLE with an unclosed parenthesis, a
    // valid DROP VIEW, the unknown text "foo bar", and a COMMIT.
    ASTNode file = parse("SELECT a FROM WHERE;\nCREATE TABLE t (a int;\nDROP VIEW v;\nfoo bar;\nCOMMIT;", false);
    List<IElementType> types = statements(file);
    // "foo bar" becomes a top-level error element, while the two broken statements still keep
    // their own statement types.
    assertEquals(List.of(RS_SELECT_STATEMENT, RS_CREATE_TABLE_STATEMENT, RS_DROP_VIEW_STATEMENT, TokenType.ERROR_ELEMENT, RS_COMMIT_STATEMENT), types);
    List<ASTNode> nodes = children(file).stream().filter(c -> types.contains(c.getElementType())).toList();
    // The two broken statements hold their errors inside their own nodes, and the error element
    // reports itself because errors checks the node first; DROP VIEW and COMMIT carry no errors.
    assertEquals(List.of(true, true, false, true, false), nodes.stream().map(n -> !errors(n).isEmpty()).toList());
  }

  @Test
  void plStatementsOnlyInPlMode() {
    // An assignment is not a statement outside PL mode, so it leaves an error.
    assertFalse(errors(parse("x := 1;", false)).isEmpty());
    assertEquals(List.of(RS_BEGIN_STATEMENT), statements(parse("BEGIN;", false)));
    // In PL mode BEGIN ... END is a block, whereas in plain mode a bare BEGIN is a transaction
    // statement.
    assertEquals(List.of(RS_BLOCK_STATEMENT), statements(parse("BEGIN NULL; END;", true)));
    // In PL mode a cursor declaration followed by BEGIN ... END parses as a single block rather
    // than as a separate DECLARE CURSOR statement.
    assertEquals(List.of(RS_BLOCK_STATEMENT), statements(parse("DECLARE c CURSOR FOR SELECT 1; BEGIN NULL; END;", true)));
  }

  @Test
  void routineBodiesAreReparsedAsPl() {
    // The script holds three routines: a SQL-language function, a plpgsql procedure quoted with a
    // $body$ tag, and a plpythonu function.
    ASTNode file = parse("CREATE FUNCTION f(a int) RETURNS int STABLE AS $$ SELECT $1 + 1 $$ LANGUAGE sql;\n"
                         + "CREATE PROCEDURE p() AS $body$ DECLARE n int; BEGIN INSERT INTO t VALUES (1); n := 2; COMMIT; END; $body$ LANGUAGE plpgsql;\n"
                         + "CREATE FUNCTION py(a float) RETURNS float STABLE AS $$ return a * 2 $$ LANGUAGE plpythonu;", false);
    // The first child is the SQL function because the script starts with no whitespace.
    ASTNode function = file.getFirstChildNode();
    ASTNode procedure = file.findChildByType(RS_CREATE_PROCEDURE_STATEMENT);
    List<SqlStatement> functionBody = ((RsCreateFunctionStatementImpl)function.getPsi()).getBody().toList();
    assertEquals(List.of(RS_SELECT_STATEMENT), functionBody.stream().map(s -> s.getNode().getElementType()).toList());
    List<SqlStatement> procedureBody = ((RsCreateProcedureStatementImpl)procedure.getPsi()).getBody().toList();
    // The procedure body parses as exactly one block, and the INSERT, the assignment and the
    // COMMIT are each direct children of that block.
    assertEquals(1, procedureBody.size());
    ASTNode block = procedureBody.get(0).getNode();
    assertEquals(RS_BLOCK_STATEMENT, block.getElementType());
    assertNotNull(block.findChildByType(RS_INSERT_STATEMENT));
    assertNotNull(block.findChildByType(RS_ASSIGNMENT_STATEMENT));
    assertNotNull(block.findChildByType(RS_COMMIT_STATEMENT));
    assertEquals(List.of(), errors(file));
    ASTNode python = function.getTreeNext();
    while (python.getElementType() != RS_CREATE_FUNCTION_STATEMENT) python = python.getTreeNext();
    // A plpythonu body yields no statements.
    assertTrue(((RsCreateFunctionStatementImpl)python.getPsi()).getBody().toList().isEmpty());
  }

  private static ASTNode parseOne(IElementType type) {
    // Takes the first row with that type and throws if there is none; for RS_SET_STATEMENT that is
    // the search_path row.
    Object[] c = Arrays.stream(SQL).filter(k -> k[1] == type).findFirst().orElseThrow();
    // With no leading whitespace, the file's first child is the statement itself.
    return parse(c[0] + ";", false).getFirstChildNode();
  }

  @Test
  void clausesTheObjectBuilderReadsAreDirectChildren() {
    // Applied to a statement, statements returns its direct children, so this lists the clause
    // tokens and column definitions that sit at the top level of the statement.
    List<IElementType> table = statements(parseOne(RS_CREATE_EXTERNAL_TABLE_STATEMENT));
    // The four direct column definitions are id, tags and s in the column list and d in
    // PARTITIONED BY; the struct's own fields are nested inside s.
    assertEquals(4, table.stream().filter(t -> t == SqlCompositeElementTypes.SQL_COLUMN_DEFINITION).count());
    assertTrue(table.indexOf(SqlCompositeElementTypes.SQL_COLUMN_DEFINITION) < table.indexOf(RS_PARTITIONED));
    // The partition column has to be a direct child placed after BY, not wrapped in a clause node.
    assertTrue(table.lastIndexOf(SqlCompositeElementTypes.SQL_COLUMN_DEFINITION) > table.indexOf(RS_BY));
    assertTrue(table.containsAll(List.of(RS_FIELDS, RS_LINES, RS_TERMINATED, RS_TEXTFILE, RS_LOCATION, RS_PROPERTIES)));
    assertTrue(statements(parseOne(RS_CREATE_EXTERNAL_SCHEMA_STATEMENT)).containsAll(List.of(RS_HIVE, RS_METASTORE, RS_DATABASE, RS_URI, RS_PORT, RS_IAM_ROLE)));
    ASTNode datashare = parseOne(RS_CREATE_DATASHARE_STATEMENT);
    List<IElementType> options = children(datashare).stream().filter(c -> c.getElementType() == RS_DATASHARE_OPTION)
      .map(o -> o.getFirstChildNode().getElementType()).toList();
    assertEquals(List.of(RS_PUBLICACCESSIBLE, RS_MANAGEDBY), options);
    ASTNode shared = parseOne(RS_CREATE_CATALOG_STATEMENT);
    // Two steps from the DATASHARE token, past one whitespace node, comes the share name
    // salesshare as a plain identifier.
    assertEquals(SqlTokens.SQL_IDENT, shared.findChildByType(RS_DATASHARE).getTreeNext().getTreeNext().getElementType());
    assertTrue(statements(shared).containsAll(List.of(RS_ACCOUNT, RS_NAMESPACE)));
  }

  @Test
  void typesOnlyRedshiftSyntaxHas() {
    ASTNode file = parse("SELECT o FROM c.orders AS o AT i; CREATE TABLE t (a array<array<int>>, s struct<x:int>);"
                         + "DELETE FROM t USING u WHERE t.a = u.a; DROP RLS POLICY p;", false);
    assertNotNull(find(file, RS_USING_TABLE_LIST_CLAUSE));
    assertNotNull(find(file, RS_RLS_POLICY_REFERENCE));
    ASTNode at = find(file, RS_AT_EXPRESSION);
    List<IElementType> atChildren = statements(at);
    // The AT expression holds, in order, the typed alias "c.orders AS o", the AT token, and the
    // column definition for i.
    assertEquals(List.of(RS_FROM_TYPED_ALIAS_DEFINITION, RS_AT, SqlCompositeElementTypes.SQL_COLUMN_DEFINITION), atChildren);
    ASTNode array = find(file, RS_TYPE_ELEMENT_NESTED_ARRAY);
    // array<array<int>> gives a nested-array node that directly contains another nested-array
    // node.
    assertEquals(RS_TYPE_ELEMENT_NESTED_ARRAY, array.findChildByType(RS_TYPE_ELEMENT_NESTED_ARRAY).getElementType());
    // The struct's field x:int is a column definition directly inside the struct node.
    assertNotNull(find(file, RS_TYPE_ELEMENT_NESTED_STRUCT).findChildByType(SqlCompositeElementTypes.SQL_COLUMN_DEFINITION));
  }

  private static ASTNode find(ASTNode node, IElementType type) {
    // Searches depth-first in pre-order and returns the first match, or null when nothing matches.
    if (node.getElementType() == type) return node;
    for (ASTNode c = node.getFirstChildNode(); c != null; c = c.getTreeNext()) {
      ASTNode found = find(c, type);
      if (found != null) return found;
    }
    return null;
  }

  @Test
  void lexer() {
    Lexer lexer = DEFINITION.createLexer(null);
    String text = "\"My \"\"col\"\"\" 'it''s' E'a\\'b' $$x$$ $t$ a $ b $t$ $$$$ /* a /* b */ c */ $1 1.5e3 1..2 a::int a != b -- end";
    lexer.start(text);
    List<String> tokens = new ArrayList<>();
    // Runs until the lexer reports a null token type at the end of the text; whitespace tokens are
    // dropped.
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType() != TokenType.WHITE_SPACE) tokens.add(lexer.getTokenType() + " " + text.substring(lexer.getTokenStart(), lexer.getTokenEnd()));
    }
    // The expected tokens show the lexer's rules: doubled quotes stay inside one identifier or
    // string, an E-string allows a backslash escape, and dollar quotes give quote, body, quote. A
    // tagged body keeps its spaces and any lone $, and $$$$ gives two quotes with no body between
    // them. A nested block comment is one token, 1..2 splits into an integer, two dots and an
    // integer, and :: is a single token.
    assertEquals(List.of("SQL_IDENT \"My \"\"col\"\"\"", "RS_STRING 'it''s'", "RS_STRING E'a\\'b'",
                         "RS_DOLLAR_QUOTE $$", "RS_DOLLAR_BODY x", "RS_DOLLAR_QUOTE $$",
                         "RS_DOLLAR_QUOTE $t$", "RS_DOLLAR_BODY  a $ b ", "RS_DOLLAR_QUOTE $t$",
                         "RS_DOLLAR_QUOTE $$", "RS_DOLLAR_QUOTE $$",
                         "SQL_BLOCK_COMMENT /* a /* b */ c */", "RS_PARAMETER $1", "RS_NUMBER 1.5e3",
                         "RS_INTEGER 1", "RS_DOT .", "RS_DOT .", "RS_INTEGER 2",
                         "SQL_IDENT a", "RS_DOUBLE_COLON ::", "SQL_IDENT int",
                         "SQL_IDENT a", "RS_NE !=", "SQL_IDENT b", "SQL_LINE_COMMENT -- end"), tokens);
  }
}
