/*
 * Hand-written recursive-descent parser for Redshift DDL on IntelliJ's PsiBuilder, with the
 * builder as its only state. ddl_statement picks a branch from the current token, and
 * create_statement, alter_statement and drop_statement look further ahead without consuming
 * anything. Each of them hands statement a statement type and a body method, and every body
 * re-reads the statement's first word itself. Bodies chain steps with && in a fixed clause order,
 * so the first failed step returns false. Sub-parts that need a node open a marker with
 * enter_section_ and close it with exit_section_ and the result. Nested calls pass l + 1 so
 * recursion_guard_ can bound the depth.
 */
package com.intellij.sql.dialects.redshift;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgres.PgElementTypes;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;

import static com.intellij.sql.dialects.redshift.RsExpressionParsing.*;
import static com.intellij.sql.dialects.redshift.RsGeneratedParserUtil.*;
import static com.intellij.sql.dialects.redshift.RsTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * CREATE, ALTER and DROP of every Redshift object, COMMENT, GRANT, REVOKE and TRUNCATE. The
 * clauses that the object builder reads (external tables, external schemas, datashares, shared
 * databases) are left as direct children of the statement.
 */
class RsDdlParsing {
  /**
   * Parses one column name as SQL_COLUMN_REFERENCE. It is package-private and serves as the item
   * parser of the key, DISTKEY, SORTKEY, REFERENCES and privilege column lists.
   */
  static final Parser column_ref_parser_ = (b, l) -> reference(b, l + 1, SQL_COLUMN_REFERENCE);
  /**
   * Item parser for table names, built once and used in ALTER DATASHARE ... TABLE and
   * ATTACH/DETACH ... ON lists.
   */
  private static final Parser table_ref_parser_ = reference_parser(SQL_TABLE_REFERENCE);

  /* ********************************************************** */
  static boolean ddl_statement(PsiBuilder b, int l) {
    // Fails before looking at any token once the nesting level l is too deep.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    // Dispatches on the current token only and consumes nothing, because each body reads the
    // leading keyword again. Any other start returns false with the builder untouched.
    IElementType t = b.getTokenType();
    if (t == RS_CREATE) return create_statement(b, l + 1);
    if (t == RS_ALTER) return alter_statement(b, l + 1);
    if (t == RS_DROP) return drop_statement(b, l + 1);
    // COMMENT is treated as a statement here only when ON follows it.
    if (t == RS_COMMENT && nextIs(b, 1, RS_ON)) return statement(b, l + 1, RS_COMMENT_STATEMENT, RsDdlParsing::comment_body);
    if (t == RS_GRANT) return statement(b, l + 1, RS_GRANT_STATEMENT, RsDdlParsing::grant_body);
    if (t == RS_REVOKE) return statement(b, l + 1, RS_REVOKE_STATEMENT, RsDdlParsing::revoke_body);
    if (t == RS_TRUNCATE) return statement(b, l + 1, RS_TRUNCATE_TABLE_STATEMENT, RsDdlParsing::truncate_body);
    // ATTACH and DETACH share one body; only the statement type differs, chosen from the token
    // already read.
    if (t == RS_ATTACH || t == RS_DETACH) {
      return statement(b, l + 1, t == RS_ATTACH ? RS_ATTACH_RLS_POLICY_STATEMENT : RS_DETACH_RLS_POLICY_STATEMENT, RsDdlParsing::attach_body);
    }
    return false;
  }

  /** The word after CREATE and its modifiers (OR REPLACE, TEMP, ...). */
  private static int objectWord(PsiBuilder b) {
    // Index 0 is the CREATE token itself, so the scan starts at 1. Example: for CREATE OR REPLACE
    // TEMP TABLE, OR is at 1 and REPLACE at 2, so i becomes 3; TEMP is at 3, so i becomes 4; TABLE
    // returns 4. Modifiers may repeat or come in any order here, and an OR without REPLACE stops
    // the scan at OR.
    int i = 1;
    while (true) {
      IElementType t = b.lookAhead(i);
      if (t == RS_OR && b.lookAhead(i + 1) == RS_REPLACE) i += 2;
      else if (t == RS_LOCAL || t == RS_TEMP || t == RS_TEMPORARY) i++;
      else return i;
    }
  }

  private static boolean create_statement(PsiBuilder b, int l) {
    // t is the object word after the modifiers and n the word after it; both are look-aheads,
    // since the body starts again from CREATE through create().
    int i = objectWord(b);
    IElementType t = b.lookAhead(i), n = b.lookAhead(i + 1);
    if (t == RS_TABLE) return statement(b, l + 1, RS_CREATE_TABLE_STATEMENT, RsDdlParsing::create_table_body);
    // EXTERNAL alone does not decide the statement: n is needed to tell table, schema and function
    // apart.
    if (t == RS_EXTERNAL && n == RS_TABLE) return statement(b, l + 1, RS_CREATE_EXTERNAL_TABLE_STATEMENT, RsDdlParsing::create_external_table_body);
    if (t == RS_EXTERNAL && n == RS_SCHEMA) return statement(b, l + 1, RS_CREATE_EXTERNAL_SCHEMA_STATEMENT, RsDdlParsing::create_external_schema_body);
    if (t == RS_EXTERNAL && n == RS_FUNCTION) return statement(b, l + 1, RS_CREATE_EXTERNAL_FUNCTION_STATEMENT, RsDdlParsing::create_external_function_body);
    // This test must come before the plain DATABASE test below, which would otherwise claim every
    // CREATE DATABASE, including the FROM ARN form.
    if (t == RS_DATABASE && isFromArn(b, i)) return statement(b, l + 1, RS_CREATE_EXTERNAL_DATABASE_STATEMENT, RsDdlParsing::create_external_database_body);
    if (t == RS_DATABASE) return statement(b, l + 1, RS_CREATE_CATALOG_STATEMENT, RsDdlParsing::create_database_body);
    if (t == RS_VIEW) return statement(b, l + 1, RS_CREATE_VIEW_STATEMENT, RsDdlParsing::create_view_body);
    if (t == RS_MATERIALIZED) return statement(b, l + 1, RS_CREATE_MATERIALIZED_VIEW_STATEMENT, RsDdlParsing::create_materialized_view_body);
    if (t == RS_SCHEMA) return statement(b, l + 1, RS_CREATE_SCHEMA_STATEMENT, RsDdlParsing::create_schema_body);
    if (t == RS_DATASHARE) return statement(b, l + 1, RS_CREATE_DATASHARE_STATEMENT, RsDdlParsing::create_datashare_body);
    if (t == RS_FUNCTION) return statement(b, l + 1, RS_CREATE_FUNCTION_STATEMENT, (b1, l1) -> create_routine_body(b1, l1, RS_FUNCTION));
    if (t == RS_PROCEDURE) return statement(b, l + 1, RS_CREATE_PROCEDURE_STATEMENT, (b1, l1) -> create_routine_body(b1, l1, RS_PROCEDURE));
    if (t == RS_LIBRARY) return statement(b, l + 1, RS_CREATE_LIBRARY_STATEMENT, RsDdlParsing::create_library_body);
    if (t == RS_USER) return statement(b, l + 1, RS_CREATE_USER_STATEMENT, RsDdlParsing::create_user_body);
    if (t == RS_GROUP) return statement(b, l + 1, RS_CREATE_GROUP_STATEMENT, RsDdlParsing::create_group_body);
    if (t == RS_ROLE) return statement(b, l + 1, RS_CREATE_ROLE_STATEMENT, RsDdlParsing::create_role_body);
    if (t == RS_RLS) return statement(b, l + 1, RS_CREATE_RLS_POLICY_STATEMENT, RsDdlParsing::create_rls_policy_body);
    // Any other object word that is a name or an identifier yields a generic RS_CREATE_STATEMENT
    // whose body skips to the statement end.
    if (isName(t) || t == SqlTokens.SQL_IDENT) return statement(b, l + 1, RS_CREATE_STATEMENT, RsDdlParsing::generic_body);
    return false;
  }

  /**
   * i is the DATABASE position, so i + 1 is the name and i + 2 and i + 3 must be FROM ARN; this
   * matches only a one-token name. Example: CREATE DATABASE db FROM ARN 'x' has DATABASE at 1,
   * FROM at 3 and ARN at 4.
   */
  private static boolean isFromArn(PsiBuilder b, int i) {
    return b.lookAhead(i + 2) == RS_FROM && b.lookAhead(i + 3) == RS_ARN;
  }

  private static boolean alter_statement(PsiBuilder b, int l) {
    // Unlike CREATE, no modifiers are skipped: the object word is read at look-ahead 1, and n is
    // needed only to recognize DEFAULT PRIVILEGES.
    IElementType t = b.lookAhead(1), n = b.lookAhead(2);
    if (t == RS_TABLE) return statement(b, l + 1, RS_ALTER_TABLE_STATEMENT, RsDdlParsing::alter_table_body);
    // DATABASE, MATERIALIZED VIEW, ROLE and SCHEMA share alter_body, which takes the reference
    // type and the words to consume after ALTER.
    if (t == RS_DATABASE) return statement(b, l + 1, RS_ALTER_DATABASE_STATEMENT, (b1, l1) -> alter_body(b1, l1, SQL_DATABASE_REFERENCE, RS_DATABASE));
    if (t == RS_DATASHARE) return statement(b, l + 1, RS_ALTER_DATASHARE_STATEMENT, RsDdlParsing::alter_datashare_body);
    if (t == RS_DEFAULT && n == RS_PRIVILEGES) return statement(b, l + 1, RS_ALTER_DEFAULT_PRIVILEGES_STATEMENT, RsDdlParsing::alter_default_privileges_body);
    if (t == RS_GROUP) return statement(b, l + 1, RS_ALTER_GROUP_STATEMENT, RsDdlParsing::alter_group_body);
    if (t == RS_MATERIALIZED) return statement(b, l + 1, RS_ALTER_MATERIALIZED_VIEW_STATEMENT, (b1, l1) -> alter_body(b1, l1, SQL_VIEW_REFERENCE, RS_MATERIALIZED, RS_VIEW));
    if (t == RS_PROCEDURE) return statement(b, l + 1, RS_ALTER_PROCEDURE_STATEMENT, RsDdlParsing::alter_procedure_body);
    if (t == RS_RLS) return statement(b, l + 1, RS_ALTER_RLS_POLICY_STATEMENT, RsDdlParsing::alter_rls_policy_body);
    if (t == RS_ROLE) return statement(b, l + 1, RS_ALTER_ROLE_STATEMENT, (b1, l1) -> alter_body(b1, l1, SQL_ROLE_REFERENCE, RS_ROLE));
    if (t == RS_SCHEMA) return statement(b, l + 1, RS_ALTER_SCHEMA_STATEMENT, (b1, l1) -> alter_body(b1, l1, SQL_SCHEMA_REFERENCE, RS_SCHEMA));
    if (t == RS_USER) return statement(b, l + 1, RS_ALTER_USER_STATEMENT, RsDdlParsing::alter_user_body);
    // ALTER SYSTEM becomes a generic RS_DDL_STATEMENT rather than an RS_ALTER_STATEMENT.
    if (t == RS_SYSTEM) return statement(b, l + 1, RS_DDL_STATEMENT, RsDdlParsing::generic_body);
    if (isName(t)) return statement(b, l + 1, RS_ALTER_STATEMENT, RsDdlParsing::generic_body);
    return false;
  }

  private static boolean drop_statement(PsiBuilder b, int l) {
    IElementType t = b.lookAhead(1);
    // Each kind pairs its statement type with drop_body and a matching reference type. Functions
    // and procedures use drop_routine_body instead, because a signature follows the name.
    if (t == RS_TABLE) return statement(b, l + 1, RS_DROP_TABLE_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_TABLE_REFERENCE, RS_TABLE));
    if (t == RS_VIEW) return statement(b, l + 1, RS_DROP_VIEW_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_VIEW_REFERENCE, RS_VIEW));
    if (t == RS_MATERIALIZED) return statement(b, l + 1, RS_DROP_MATERIALIZED_VIEW_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_VIEW_REFERENCE, RS_MATERIALIZED, RS_VIEW));
    if (t == RS_SCHEMA) return statement(b, l + 1, RS_DROP_SCHEMA_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_SCHEMA_REFERENCE, RS_SCHEMA));
    if (t == RS_DATABASE) return statement(b, l + 1, RS_DROP_DATABASE_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_DATABASE_REFERENCE, RS_DATABASE));
    if (t == RS_DATASHARE) return statement(b, l + 1, RS_DROP_DATASHARE_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_DATASHARE_REFERENCE, RS_DATASHARE));
    if (t == RS_FUNCTION) return statement(b, l + 1, RS_DROP_FUNCTION_STATEMENT, (b1, l1) -> drop_routine_body(b1, l1, RS_FUNCTION));
    if (t == RS_PROCEDURE) return statement(b, l + 1, RS_DROP_PROCEDURE_STATEMENT, (b1, l1) -> drop_routine_body(b1, l1, RS_PROCEDURE));
    if (t == RS_GROUP) return statement(b, l + 1, RS_DROP_GROUP_STATEMENT, (b1, l1) -> drop_body(b1, l1, PgElementTypes.Extra.PG_GROUP_REFERENCE, RS_GROUP));
    if (t == RS_LIBRARY) return statement(b, l + 1, RS_DROP_LIBRARY_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_LIBRARY_REFERENCE, RS_LIBRARY));
    if (t == RS_ROLE) return statement(b, l + 1, RS_DROP_ROLE_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_ROLE_REFERENCE, RS_ROLE));
    if (t == RS_USER) return statement(b, l + 1, RS_DROP_USER_STATEMENT, (b1, l1) -> drop_body(b1, l1, SQL_USER_REFERENCE, RS_USER));
    if (t == RS_RLS) return statement(b, l + 1, RS_DROP_RLS_POLICY_STATEMENT, (b1, l1) -> drop_body(b1, l1, RS_RLS_POLICY_REFERENCE, RS_RLS, RS_POLICY));
    if (isName(t)) return statement(b, l + 1, RS_DROP_STATEMENT, RsDdlParsing::generic_body);
    return false;
  }

  // any words up to the end of the statement
  private static boolean generic_body(PsiBuilder b, int l) {
    // Steps over the first word, which the dispatcher only looked at, before rest takes the
    // remaining tokens.
    b.advanceLexer();
    return rest(b, l + 1);
  }

  /** CREATE with its modifiers, then the object words. */
  private static boolean create(PsiBuilder b, IElementType... words) {
    // The modifiers are accepted only in the fixed order OR REPLACE, LOCAL, TEMP or TEMPORARY,
    // each at most once, and their presence does not affect the result; only CREATE and the object
    // words decide it.
    if (!consumeToken(b, RS_CREATE)) return false;
    tokens(b, RS_OR, RS_REPLACE);
    consumeToken(b, RS_LOCAL);
    oneOf(b, RS_TEMP, RS_TEMPORARY);
    return tokens(b, words);
  }

  /* ********************************************************** */
  // tables

  // CREATE [TEMP] TABLE [IF NOT EXISTS] name (table_element_list | RS_LIKE ...) table_attribute* (RS_AS query)?
  private static boolean create_table_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_TABLE) && if_not_exists(b, l + 1) && reference(b, l + 1, SQL_TABLE_REFERENCE);
    // Peeks two tokens past the parenthesis to choose between a bare list of column names and full
    // element definitions. Example: (a, b) has a name then a comma, so it goes to
    // column_list_as_ref_list, as in CREATE TABLE t (a, b) AS ...; (id INT, ...) has INT second,
    // so it goes to table_element_list. A lone (a) also counts as a name list.
    if (r && b.getTokenType() == RS_LEFT_PAREN) {
      r = isName(b.lookAhead(1)) && (b.lookAhead(2) == RS_COMMA || b.lookAhead(2) == RS_RIGHT_PAREN)
          ? RsGeneratedParser.column_list_as_ref_list(b, l + 1) : table_element_list(b, l + 1);
    }
    // Reads table attributes until table_attribute returns false. It does so without consuming
    // anything on a token that cannot start an attribute, so the loop stops right there and AS is
    // checked next.
    while (r && table_attribute(b, l + 1)) {
    }
    // The optional AS query comes last, and a failing query fails the whole statement.
    if (r && consumeToken(b, RS_AS)) r = RsDmlParsing.query_with_tail(b, l + 1);
    return r;
  }

  // RS_LEFT_PAREN table_element (RS_COMMA table_element)* RS_RIGHT_PAREN
  public static boolean table_element_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    // The parenthesis is checked before any marker opens, so a non-list returns false with nothing
    // to undo.
    if (!nextTokenIs(b, RS_LEFT_PAREN)) return false;
    // The node type is set at entry and the exit passes pinned as true, so a list that breaks
    // partway is still closed as an RS_TABLE_ELEMENT_LIST with an error instead of being rolled
    // back.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_TABLE_ELEMENT_LIST, null);
    boolean r = consumeToken(b, RS_LEFT_PAREN) && table_element(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = table_element(b, l + 1);
    r = r && consumeToken(b, RS_RIGHT_PAREN);
    exit_section_(b, l, m, r, true, null);
    return r;
  }

  // table_constraint | RS_LIKE reference ((RS_INCLUDING | RS_EXCLUDING) RS_DEFAULTS)? | column_definition
  private static boolean table_element(PsiBuilder b, int l) {
    // The leading token decides: a constraint keyword starts a table constraint, LIKE names a
    // source table, and anything else is tried as a column definition.
    IElementType t = b.getTokenType();
    if (t == RS_CONSTRAINT || t == RS_PRIMARY || t == RS_UNIQUE || t == RS_FOREIGN || t == RS_CHECK) return table_constraint(b, l + 1);
    if (t == RS_LIKE) {
      boolean r = consumeToken(b, RS_LIKE) && reference(b, l + 1, SQL_TABLE_REFERENCE);
      // If INCLUDING or EXCLUDING is present, DEFAULTS must follow; without either, the LIKE
      // element ends after the table name.
      if (r && oneOf(b, RS_INCLUDING, RS_EXCLUDING)) r = consumeToken(b, RS_DEFAULTS);
      return r;
    }
    return column_definition(b, l + 1);
  }

  // identifier type_element column_constraint*
  static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    // On success the name, type and constraints become one SQL_COLUMN_DEFINITION; on failure the
    // marker rolls them back, so callers see nothing consumed.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = identifier(b, l + 1) && type_element(b, l + 1);
    // Constraints repeat until one fails; a failing column_constraint rolls back its own tokens,
    // so the definition ends before the next comma or parenthesis.
    while (r && column_constraint(b, l + 1)) {
    }
    exit_section_(b, m, SQL_COLUMN_DEFINITION, r);
    return r;
  }

  // DEFAULT expr | IDENTITY (n, n) | GENERATED BY DEFAULT AS IDENTITY (n, n) | ENCODE name | DISTKEY | SORTKEY
  //   | COLLATE name | NOT NULL | NULL | UNIQUE | PRIMARY KEY | REFERENCES table [(column)]
  private static boolean column_constraint(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // The marker opens before the optional CONSTRAINT name, so a failed constraint also rolls back
    // that name.
    PsiBuilder.Marker m = enter_section_(b);
    if (t == RS_CONSTRAINT) {
      b.advanceLexer();
      name(b, l + 1);
      t = b.getTokenType();
    }
    boolean r;
    // Branches are tried in order, each keyed by the keyword it consumes. Both identity forms take
    // a list of signed numbers, as in IDENTITY(1, 1). DISTKEY, SORTKEY, NULL and UNIQUE stand
    // alone, NOT must be followed by NULL, and PRIMARY by KEY.
    if (consumeToken(b, RS_DEFAULT)) r = RsExpressionParsing.expression(b, l + 1, NOT);
    else if (consumeToken(b, RS_IDENTITY)) r = paren_list(b, l + 1, RsExpressionParsing::signed_number);
    else if (tokens(b, RS_GENERATED, RS_BY, RS_DEFAULT, RS_AS, RS_IDENTITY)) r = paren_list(b, l + 1, RsExpressionParsing::signed_number);
    else if (consumeToken(b, RS_ENCODE) || consumeToken(b, RS_COLLATE)) r = name(b, l + 1);
    else if (oneOf(b, RS_DISTKEY, RS_SORTKEY, RS_NULL, RS_UNIQUE)) r = true;
    else if (consumeToken(b, RS_NOT)) r = consumeToken(b, RS_NULL);
    else if (consumeToken(b, RS_PRIMARY)) r = consumeToken(b, RS_KEY);
    else if (consumeToken(b, RS_REFERENCES)) {
      r = reference(b, l + 1, SQL_TABLE_REFERENCE);
      // REFERENCES takes a table and, only when a parenthesis follows, a column list.
      if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, column_ref_parser_);
    }
    else r = false;
    // A match becomes one RS_COLUMN_CONSTRAINT, and a miss is rolled back with no node; this is
    // how the loop in column_definition finds the end of the constraints.
    if (r) exit_section_(b, m, RS_COLUMN_CONSTRAINT, true);
    else exit_section_(b, m, null, false);
    return r;
  }

  // (RS_CONSTRAINT name)? (RS_UNIQUE cols | RS_PRIMARY RS_KEY cols | RS_FOREIGN RS_KEY cols RS_REFERENCES table cols? | RS_CHECK (expr))
  private static boolean table_constraint(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    // r starts true so that the CONSTRAINT name is optional. Each branch below tests r first, so a
    // failed constraint name falls to the final else and fails.
    boolean r = true;
    if (consumeToken(b, RS_CONSTRAINT)) r = identifier(b, l + 1);
    if (r && consumeToken(b, RS_UNIQUE)) r = paren_list(b, l + 1, column_ref_parser_);
    else if (r && tokens(b, RS_PRIMARY, RS_KEY)) r = paren_list(b, l + 1, column_ref_parser_);
    else if (r && tokens(b, RS_FOREIGN, RS_KEY)) {
      // FOREIGN KEY needs its own column list, REFERENCES and the target table; the target's
      // column list is optional.
      r = paren_list(b, l + 1, column_ref_parser_) && consumeToken(b, RS_REFERENCES) && reference(b, l + 1, SQL_TABLE_REFERENCE);
      if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, column_ref_parser_);
    }
    else if (r && consumeToken(b, RS_CHECK)) r = parenthesized(b, l + 1);
    else r = false;
    // A failure rolls back everything from the first token, including any CONSTRAINT name.
    exit_section_(b, m, RS_TABLE_CONSTRAINT, r);
    return r;
  }

  // BACKUP YES|NO | DISTSTYLE ALL|EVEN|KEY|AUTO | DISTKEY (col) | [COMPOUND|INTERLEAVED] SORTKEY (cols) | SORTKEY AUTO
  //   | ENCODE AUTO | AUTO REFRESH YES|NO
  static boolean table_attribute(PsiBuilder b, int l) {
    IElementType t = b.getTokenType();
    // Screens the first token before any marker or consumption, so the attribute loops in
    // create_table_body and create_materialized_view_body stop here with nothing to undo. AUTO
    // counts only when REFRESH follows it.
    if (t != RS_BACKUP && t != RS_DISTSTYLE && t != RS_DISTKEY && t != RS_SORTKEY && t != RS_COMPOUND && t != RS_INTERLEAVED
        && t != RS_ENCODE && !(t == RS_AUTO && nextIs(b, 1, RS_REFRESH))) {
      return false;
    }
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Each branch is picked by the keyword it consumes. DISTSTYLE takes ALL, EVEN, KEY or AUTO.
    // The table-level DISTKEY needs a parenthesized column, unlike the bare DISTKEY column
    // constraint.
    if (consumeToken(b, RS_BACKUP)) r = RsGeneratedParser.yes_no(b, l + 1);
    else if (consumeToken(b, RS_DISTSTYLE)) r = oneOf(b, RS_ALL, RS_EVEN, RS_KEY, RS_AUTO);
    else if (consumeToken(b, RS_DISTKEY)) r = paren_list(b, l + 1, column_ref_parser_);
    else if (consumeToken(b, RS_ENCODE)) r = consumeToken(b, RS_AUTO);
    else if (tokens(b, RS_AUTO, RS_REFRESH)) r = RsGeneratedParser.yes_no(b, l + 1);
    else {
      // Reaching this branch means the screened token is SORTKEY, COMPOUND or INTERLEAVED, since
      // the other accepted starts were consumed above. An optional COMPOUND or INTERLEAVED comes
      // first, then SORTKEY with AUTO or a column list, as in INTERLEAVED SORTKEY (a, b).
      oneOf(b, RS_COMPOUND, RS_INTERLEAVED);
      r = consumeToken(b, RS_SORTKEY) && (consumeToken(b, RS_AUTO) || paren_list(b, l + 1, column_ref_parser_));
    }
    exit_section_(b, m, RS_TABLE_ATTRIBUTE, r);
    return r;
  }

  // ALTER TABLE name alter_action (RS_COMMA alter_action)*
  private static boolean alter_table_body(PsiBuilder b, int l) {
    // IF EXISTS comes before the table name, and the actions after it form a comma list with
    // alter_table_action as the item.
    boolean r = consumeTokens(b, 0, RS_ALTER, RS_TABLE) && if_exists(b, l + 1) && reference(b, l + 1, SQL_TABLE_REFERENCE);
    return r && list(b, l + 1, RsDdlParsing::alter_table_action);
  }

  private static boolean alter_table_action(PsiBuilder b, int l) {
    // The first token is saved before ADD is tried, so the other verbs are still tested against it
    // when ADD does not match.
    PsiBuilder.Marker m = enter_section_(b);
    IElementType t = b.getTokenType();
    boolean r;
    if (consumeToken(b, RS_ADD)) {
      // After ADD, a constraint keyword leads to a table constraint, and PARTITION to a partition
      // spec with LOCATION; anything else is a column definition with an optional COLUMN word.
      if (nextTokenIs(b, "", RS_CONSTRAINT, RS_PRIMARY, RS_UNIQUE, RS_FOREIGN, RS_CHECK)) r = table_constraint(b, l + 1);
      else if (consumeToken(b, RS_PARTITION)) {
        // Example: ADD PARTITION (part='a') LOCATION 's' reads each key = literal pair with
        // partition_value, then the location string.
        r = paren_list(b, l + 1, RsDdlParsing::partition_value) && consumeToken(b, RS_LOCATION) && string_literal(b, l + 1);
      }
      else {
        consumeToken(b, RS_COLUMN);
        r = column_definition(b, l + 1);
      }
    }
    else if (t == RS_DROP || t == RS_RENAME || t == RS_ALTER || t == RS_OWNER || t == RS_SET || t == RS_APPEND || t == RS_ROW) {
      // DROP COLUMN c, RENAME TO n, ALTER COLUMN c TYPE t, OWNER TO u, SET LOCATION '...', APPEND FROM t, ROW LEVEL SECURITY ON
      b.advanceLexer();
      // These verbs are not parsed in detail: after the verb, tokens are skipped up to a comma or
      // the statement end. A parenthesized group goes through parenthesized and is consumed whole,
      // and strings are kept as literal nodes. Each pass consumes at least one token while r stays
      // true. Example: RENAME COLUMN a TO b, OWNER TO u yields two actions.
      r = true;
      while (r && !atStatementEnd(b) && b.getTokenType() != RS_COMMA) {
        if (b.getTokenType() == RS_LEFT_PAREN) r = RsExpressionParsing.parenthesized(b, l + 1);
        else if (!string_literal(b, l + 1)) b.advanceLexer();
      }
    }
    else r = false;
    // A success becomes one RS_ALTER_ACTION, and a failure is rolled back to the action's first
    // token.
    exit_section_(b, m, RS_ALTER_ACTION, r);
    return r;
  }

  // identifier RS_EQ literal
  private static boolean partition_value(PsiBuilder b, int l) {
    // The value must be a literal, such as 'a'; an expression is not accepted.
    return identifier(b, l + 1) && consumeToken(b, RS_EQ) && literal(b, l + 1);
  }

  // TRUNCATE [TABLE] name
  private static boolean truncate_body(PsiBuilder b, int l) {
    // The TRUNCATE result is not checked, because ddl_statement already saw TRUNCATE as the
    // current token; TABLE is optional.
    consumeToken(b, RS_TRUNCATE);
    consumeToken(b, RS_TABLE);
    return reference(b, l + 1, SQL_TABLE_REFERENCE);
  }

  /* ********************************************************** */
  // external tables, schemas, databases and functions

  // CREATE EXTERNAL TABLE name (column_definition, ...) [PARTITIONED BY (column_definition, ...)]
  //   [ROW FORMAT DELIMITED [FIELDS TERMINATED BY 's'] [LINES TERMINATED BY 's'] | ROW FORMAT SERDE 's' [WITH SERDEPROPERTIES (...)]]
  //   STORED AS (PARQUET | ... | INPUTFORMAT 's' OUTPUTFORMAT 's') LOCATION 's' [TABLE PROPERTIES (...)] [AS query]
  private static boolean create_external_table_body(PsiBuilder b, int l) {
    // The name is a SQL_FOREIGN_TABLE_REFERENCE. The clauses that follow are each optional but are
    // read only in this order: columns, PARTITIONED BY, ROW FORMAT, STORED AS, LOCATION, TABLE
    // PROPERTIES, AS query. A failed clause ends the chain with false.
    boolean r = create(b, RS_EXTERNAL, RS_TABLE) && if_not_exists(b, l + 1) && reference(b, l + 1, SQL_FOREIGN_TABLE_REFERENCE);
    // the column definitions stand directly in the statement
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = flat_list(b, l + 1, RsDdlParsing::column_definition);
    // Partition columns use the same flat list, so they also become SQL_COLUMN_DEFINITION children
    // of the statement, beside the table columns.
    if (r && consumeToken(b, RS_PARTITIONED)) r = consumeToken(b, RS_BY) && flat_list(b, l + 1, RsDdlParsing::column_definition);
    if (r && tokens(b, RS_ROW, RS_FORMAT)) {
      // DELIMITED takes any number of FIELDS or LINES parts, each TERMINATED BY a string, as in
      // FIELDS TERMINATED BY ',' LINES TERMINATED BY 'x'. Otherwise SERDE and a string are
      // required, with optional WITH SERDEPROPERTIES pairs.
      if (consumeToken(b, RS_DELIMITED)) {
        while (r && oneOf(b, RS_FIELDS, RS_LINES)) r = consumeTokens(b, 0, RS_TERMINATED, RS_BY) && string_literal(b, l + 1);
      }
      else {
        r = consumeToken(b, RS_SERDE) && string_literal(b, l + 1);
        if (r && tokens(b, RS_WITH, RS_SERDEPROPERTIES)) r = flat_list(b, l + 1, RsDdlParsing::property);
      }
    }
    if (r && tokens(b, RS_STORED, RS_AS)) {
      // STORED AS takes either the INPUTFORMAT and OUTPUTFORMAT string pair or one format word;
      // the known format keywords are tried before falling back to any name.
      if (consumeToken(b, RS_INPUTFORMAT)) r = string_literal(b, l + 1) && consumeToken(b, RS_OUTPUTFORMAT) && string_literal(b, l + 1);
      else r = oneOf(b, RS_PARQUET, RS_RCFILE, RS_SEQUENCEFILE, RS_TEXTFILE, RS_ORC, RS_AVRO) || name(b, l + 1);
    }
    if (r && consumeToken(b, RS_LOCATION)) r = string_literal(b, l + 1);
    if (r && tokens(b, RS_TABLE, RS_PROPERTIES)) r = flat_list(b, l + 1, RsDdlParsing::property);
    // The AS query is read only after every other clause, as in CREATE TABLE AS.
    if (r && consumeToken(b, RS_AS)) r = RsDmlParsing.query_with_tail(b, l + 1);
    return r;
  }

  /** RS_LEFT_PAREN item (RS_COMMA item)* RS_RIGHT_PAREN with no node of its own. */
  private static boolean flat_list(PsiBuilder b, int l, Parser item) {
    // Same shape as table_element_list, but with no marker and no recursion guard, so the items
    // attach to whatever node is open. An empty () fails because one item is required.
    boolean r = consumeToken(b, RS_LEFT_PAREN) && item.parse(b, l + 1);
    while (r && consumeToken(b, RS_COMMA)) r = item.parse(b, l + 1);
    return r && consumeToken(b, RS_RIGHT_PAREN);
  }

  // string_literal RS_EQ string_literal
  private static boolean property(PsiBuilder b, int l) {
    // Both sides must be string literals, as in 'k'='v'.
    return string_literal(b, l + 1) && consumeToken(b, RS_EQ) && string_literal(b, l + 1);
  }

  // CREATE EXTERNAL SCHEMA [IF NOT EXISTS] name FROM (DATA CATALOG | HIVE METASTORE | name) schema_option*
  //   [CREATE EXTERNAL DATABASE IF NOT EXISTS]
  private static boolean create_external_schema_body(PsiBuilder b, int l) {
    // The name is a SQL_EXTERNAL_SCHEMA_REFERENCE, and the source after FROM is DATA CATALOG, HIVE
    // METASTORE or any other single name.
    boolean r = create(b, RS_EXTERNAL, RS_SCHEMA) && if_not_exists(b, l + 1) && reference(b, l + 1, SQL_EXTERNAL_SCHEMA_REFERENCE);
    r = r && consumeToken(b, RS_FROM) && (tokens(b, RS_DATA, RS_CATALOG) || tokens(b, RS_HIVE, RS_METASTORE) || name(b, l + 1));
    // Options are read until the statement end. Each pass either consumes an option or sets r to
    // false, so the loop cannot spin, and a token that starts none of the forms fails the
    // statement. The last form is DATABASE, URI, REGION, SCHEMA or any name followed by one
    // string, as in REGION 'r'.
    while (r && !atStatementEnd(b)) {
      // An embedded CREATE EXTERNAL DATABASE must be followed by IF NOT EXISTS.
      if (tokens(b, RS_CREATE, RS_EXTERNAL, RS_DATABASE)) r = tokens(b, RS_IF, RS_NOT, RS_EXISTS);
      else if (consumeToken(b, RS_PORT)) r = numeric_literal(b, l + 1);
      else if (consumeToken(b, RS_IAM_ROLE)) r = consumeToken(b, RS_DEFAULT) || string_literal(b, l + 1);
      else if (oneOf(b, RS_DATABASE, RS_URI, RS_REGION, RS_SCHEMA) || name(b, l + 1)) r = string_literal(b, l + 1);
      else r = false;
    }
    return r;
  }

  // CREATE DATABASE name FROM ARN 's' [WITH [NO] DATA CATALOG SCHEMA name] [IAM_ROLE ...]
  private static boolean create_external_database_body(PsiBuilder b, int l) {
    // Reached only when isFromArn matched, so FROM ARN and its string are expected here;
    // everything after them is left to options.
    boolean r = create(b, RS_DATABASE) && reference(b, l + 1, SQL_EXTERNAL_DATABASE_REFERENCE);
    r = r && consumeTokens(b, 0, RS_FROM, RS_ARN) && string_literal(b, l + 1);
    return r && options(b, l + 1);
  }

  // CREATE DATABASE name (FROM DATASHARE name OF [ACCOUNT 's'] NAMESPACE 's' | [WITH] option*)
  private static boolean create_database_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_DATABASE) && reference(b, l + 1, SQL_DATABASE_REFERENCE);
    // With FROM DATASHARE, the statement ends after OF [ACCOUNT 's'] [NAMESPACE 's'] and options
    // are not read.
    if (r && tokens(b, RS_FROM, RS_DATASHARE)) {
      // the datashare name stays a plain identifier token next to DATASHARE
      r = isName(b.getTokenType());
      if (r) {
        // The remap acts on the current token, so it must come before advanceLexer; after the
        // name, OF is required.
        b.remapCurrentToken(SqlTokens.SQL_IDENT);
        b.advanceLexer();
      }
      r = r && consumeToken(b, RS_OF);
      // ACCOUNT and NAMESPACE are each optional but only in this order; for example, OF NAMESPACE
      // 'n' has no ACCOUNT.
      if (r && consumeToken(b, RS_ACCOUNT)) r = string_literal(b, l + 1);
      if (r && consumeToken(b, RS_NAMESPACE)) r = string_literal(b, l + 1);
      return r;
    }
    // Without FROM DATASHARE, an optional WITH may come before the options.
    consumeToken(b, RS_WITH);
    return r && options(b, l + 1);
  }

  // CREATE EXTERNAL FUNCTION name (types) RETURNS type (VOLATILE | STABLE | IMMUTABLE) LAMBDA 's' IAM_ROLE 's' option*
  private static boolean create_external_function_body(PsiBuilder b, int l) {
    // The name is a SQL_FOREIGN_FUNCTION_REFERENCE. After the signature and the RETURNS type, the
    // volatility, LAMBDA and IAM_ROLE parts are left to options.
    boolean r = create(b, RS_EXTERNAL, RS_FUNCTION) && reference(b, l + 1, SQL_FOREIGN_FUNCTION_REFERENCE);
    r = r && function_signature(b, l + 1) && consumeToken(b, RS_RETURNS) && type_element(b, l + 1);
    return r && options(b, l + 1);
  }

  /* ********************************************************** */
  // views, schemas, databases, datashares

  // CREATE [OR REPLACE] VIEW name [(cols)] AS query [WITH NO SCHEMA BINDING]
  private static boolean create_view_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_VIEW) && reference(b, l + 1, SQL_VIEW_REFERENCE);
    // An optional parenthesized list of column names, each read by identifier_parser_, comes
    // before AS.
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, identifier_parser_);
    r = r && consumeToken(b, RS_AS) && RsDmlParsing.query_with_tail(b, l + 1);
    // WITH NO SCHEMA BINDING, the late-binding form, is the only clause read after the query. Once
    // WITH NO SCHEMA is read, BINDING is required.
    if (r && tokens(b, RS_WITH, RS_NO, RS_SCHEMA)) r = consumeToken(b, RS_BINDING);
    return r;
  }

  // CREATE MATERIALIZED VIEW name table_attribute* AS query
  private static boolean create_materialized_view_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_MATERIALIZED, RS_VIEW) && reference(b, l + 1, SQL_VIEW_REFERENCE);
    // Materialized views take the same attributes as tables, such as BACKUP, DISTSTYLE, SORTKEY
    // and AUTO REFRESH, before AS.
    while (r && table_attribute(b, l + 1)) {
    }
    return r && consumeToken(b, RS_AS) && RsDmlParsing.query_with_tail(b, l + 1);
  }

  // CREATE SCHEMA [IF NOT EXISTS] (name [AUTHORIZATION user] | AUTHORIZATION user) [QUOTA (n unit | UNLIMITED)]
  private static boolean create_schema_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_SCHEMA) && if_not_exists(b, l + 1);
    // The schema name is skipped when AUTHORIZATION follows directly, as in CREATE SCHEMA
    // AUTHORIZATION u.
    if (r && b.getTokenType() != RS_AUTHORIZATION) r = reference(b, l + 1, SQL_SCHEMA_REFERENCE);
    if (r && consumeToken(b, RS_AUTHORIZATION)) r = reference(b, l + 1, SQL_USER_REFERENCE);
    // QUOTA takes UNLIMITED or a number and a unit name, as in QUOTA 50 GB. && binds tighter than
    // ||, so the number and the unit are required together.
    if (r && consumeToken(b, RS_QUOTA)) r = consumeToken(b, RS_UNLIMITED) || numeric_literal(b, l + 1) && name(b, l + 1);
    return r;
  }

  // CREATE DATASHARE name [SET] [PUBLICACCESSIBLE [=] TRUE|FALSE] [MANAGEDBY ADX]
  private static boolean create_datashare_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_DATASHARE) && reference(b, l + 1, SQL_DATASHARE_REFERENCE);
    // SET is optional and is consumed whether or not options follow. Options are then read while
    // the next token starts one.
    consumeToken(b, RS_SET);
    while (r && nextTokenIs(b, "", RS_PUBLICACCESSIBLE, RS_MANAGEDBY)) r = datashare_option(b, l + 1);
    return r;
  }

  // RS_PUBLICACCESSIBLE RS_EQ? (RS_TRUE | RS_FALSE) | RS_MANAGEDBY name, as RS_DATASHARE_OPTION
  private static boolean datashare_option(PsiBuilder b, int l) {
    // The node type is given at entry, and the pin flag p controls the exit: once MANAGEDBY is
    // consumed, a missing name still closes the RS_DATASHARE_OPTION node with an error instead of
    // rolling back.
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, RS_DATASHARE_OPTION, null);
    boolean r, p = false;
    if (consumeToken(b, RS_PUBLICACCESSIBLE)) {
      consumeToken(b, RS_EQ);
      r = oneOf(b, RS_TRUE, RS_FALSE);
    }
    else {
      r = p = consumeToken(b, RS_MANAGEDBY); // pin = 1
      r = r && name(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    // Returns true when pinned even if r is false. Example: for MANAGEDBY at the statement end, r
    // is false and p is true, so the caller treats the option as read.
    return r || p;
  }

  // ALTER DATASHARE name (ADD | REMOVE) (SCHEMA s | TABLE t, ... | FUNCTION f, ... | ALL (TABLES | FUNCTIONS) IN SCHEMA s, ...)
  //   | [SET] PUBLICACCESSIBLE [=] bool | SET INCLUDENEW [=] bool FOR SCHEMA s
  private static boolean alter_datashare_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_ALTER, RS_DATASHARE) && reference(b, l + 1, SQL_DATASHARE_REFERENCE);
    // ADD and REMOVE return straight from this branch. SCHEMA, TABLE and FUNCTION each take a
    // comma list of names, and ALL TABLES or ALL FUNCTIONS IN SCHEMA takes a list of schemas.
    if (r && oneOf(b, RS_ADD, RS_REMOVE)) {
      if (consumeToken(b, RS_SCHEMA)) return list(b, l + 1, reference_parser(SQL_SCHEMA_REFERENCE));
      if (consumeToken(b, RS_TABLE)) return list(b, l + 1, table_ref_parser_);
      if (consumeToken(b, RS_FUNCTION)) return list(b, l + 1, reference_parser(SQL_FUNCTION_REFERENCE));
      return consumeToken(b, RS_ALL) && oneOf(b, RS_TABLES, RS_FUNCTIONS) && consumeTokens(b, 0, RS_IN, RS_SCHEMA)
             && list(b, l + 1, reference_parser(SQL_SCHEMA_REFERENCE));
    }
    // The remaining forms may start with SET. PUBLICACCESSIBLE goes to datashare_option; otherwise
    // INCLUDENEW [=] TRUE|FALSE is required, with an optional FOR SCHEMA, as in SET INCLUDENEW =
    // TRUE FOR SCHEMA s.
    consumeToken(b, RS_SET);
    if (r && nextTokenIs(b, RS_PUBLICACCESSIBLE)) return datashare_option(b, l + 1);
    r = r && consumeToken(b, RS_INCLUDENEW);
    consumeToken(b, RS_EQ);
    r = r && oneOf(b, RS_TRUE, RS_FALSE);
    if (r && tokens(b, RS_FOR, RS_SCHEMA)) r = reference(b, l + 1, SQL_SCHEMA_REFERENCE);
    return r;
  }

  /** ALTER words name, then an action up to the end of the statement. */
  private static boolean alter_body(PsiBuilder b, int l, IElementType refType, IElementType... words) {
    boolean r = consumeToken(b, RS_ALTER) && tokens(b, words) && reference(b, l + 1, refType);
    // The action must not be empty, so a statement that ends right after the name fails. Example:
    // for ALTER SCHEMA s RENAME TO t, the words and the name are consumed here, and RENAME TO t
    // becomes the RS_ALTER_ACTION.
    r = r && !atStatementEnd(b);
    return r && alter_action_rest(b, l + 1);
  }

  private static boolean alter_action_rest(PsiBuilder b, int l) {
    // Wraps whatever rest consumes in one RS_ALTER_ACTION and reports success whatever rest
    // returns, so its callers first make sure some tokens remain.
    PsiBuilder.Marker m = enter_section_(b);
    rest(b, l + 1);
    exit_section_(b, m, RS_ALTER_ACTION, true);
    return true;
  }

  /** DROP words [IF EXISTS] name, ... [CASCADE | RESTRICT]. */
  private static boolean drop_body(PsiBuilder b, int l, IElementType refType, IElementType... words) {
    // Names form a comma list, so DROP TABLE a, b is read. A following DROP EXTERNAL DATABASE, as
    // used after DROP SCHEMA, is accepted for every kind handled by drop_body and must end with
    // DATABASE.
    boolean r = consumeToken(b, RS_DROP) && tokens(b, words) && if_exists(b, l + 1) && list(b, l + 1, reference_parser(refType));
    if (r && tokens(b, RS_DROP, RS_EXTERNAL)) r = consumeToken(b, RS_DATABASE);
    return r && cascade_restrict(b, l + 1);
  }

  // DROP (FUNCTION | PROCEDURE) [IF EXISTS] name function_signature [CASCADE | RESTRICT]
  private static boolean drop_routine_body(PsiBuilder b, int l, IElementType word) {
    // Takes a single name, unlike drop_body, and the && chain requires the signature after it.
    boolean r = consumeToken(b, RS_DROP) && consumeToken(b, word) && if_exists(b, l + 1) && reference(b, l + 1, SQL_FUNCTION_REFERENCE);
    return r && function_signature(b, l + 1) && cascade_restrict(b, l + 1);
  }

  /* ********************************************************** */
  // functions, procedures, libraries

  // CREATE [OR REPLACE] (FUNCTION | PROCEDURE) name function_signature [RETURNS type] function_option*
  //   AS (lazy code block | string_literal) function_option*
  private static boolean create_routine_body(PsiBuilder b, int l, IElementType word) {
    // FUNCTION and PROCEDURE share this body; word is the keyword consumed after CREATE and its
    // modifiers.
    boolean r = create(b, word) && reference(b, l + 1, SQL_FUNCTION_REFERENCE) && function_signature(b, l + 1);
    if (r && consumeToken(b, RS_RETURNS)) r = type_element(b, l + 1);
    // Options may come both before and after AS. function_option rolls back and returns false on
    // anything else, which ends each loop.
    while (r && function_option(b, l + 1)) {
    }
    // The body after AS is tried first with RsPlParsing.routine_body, then as a plain string
    // literal.
    r = r && consumeToken(b, RS_AS) && (RsPlParsing.routine_body(b, l + 1) || string_literal(b, l + 1));
    while (r && function_option(b, l + 1)) {
    }
    return r;
  }

  // LANGUAGE name | VOLATILE | STABLE | IMMUTABLE | NONATOMIC | SECURITY (INVOKER | DEFINER) | SET name (TO | =) value
  private static boolean function_option(PsiBuilder b, int l) {
    // LANGUAGE is split out so it gets its own RS_LANGUAGE_CLAUSE node; the other options become
    // RS_FUNCTION_OPTION.
    if (nextTokenIs(b, RS_LANGUAGE)) {
      PsiBuilder.Marker m = enter_section_(b);
      boolean r = consumeToken(b, RS_LANGUAGE) && name(b, l + 1);
      exit_section_(b, m, RS_LANGUAGE_CLAUSE, r);
      return r;
    }
    PsiBuilder.Marker m = enter_section_(b);
    // && binds tighter than ||, so each line is one complete alternative. For example, SET
    // search_path TO public reads SET, a name, TO and a name.
    boolean r = oneOf(b, RS_VOLATILE, RS_STABLE, RS_IMMUTABLE, RS_NONATOMIC)
                || consumeToken(b, RS_SECURITY) && oneOf(b, RS_INVOKER, RS_DEFINER)
                || consumeToken(b, RS_SET) && name(b, l + 1) && oneOf(b, RS_TO, RS_EQ) && (literal(b, l + 1) || name(b, l + 1));
    exit_section_(b, m, RS_FUNCTION_OPTION, r);
    return r;
  }

  // ALTER PROCEDURE name function_signature (RENAME TO name | OWNER TO name)
  private static boolean alter_procedure_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_ALTER, RS_PROCEDURE) && reference(b, l + 1, SQL_FUNCTION_REFERENCE);
    // Unlike DROP, the signature is optional here and is read only when a parenthesis follows; an
    // action must still remain after it.
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = function_signature(b, l + 1);
    return r && !atStatementEnd(b) && alter_action_rest(b, l + 1);
  }

  // CREATE [OR REPLACE] LIBRARY name LANGUAGE plpythonu FROM 's' option*
  private static boolean create_library_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_LIBRARY) && reference(b, l + 1, SQL_LIBRARY_REFERENCE);
    // LANGUAGE with a name and FROM with a string are required, then an optional WITH and the
    // options.
    r = r && consumeToken(b, RS_LANGUAGE) && name(b, l + 1) && consumeToken(b, RS_FROM) && string_literal(b, l + 1);
    consumeToken(b, RS_WITH);
    return r && options(b, l + 1);
  }

  /* ********************************************************** */
  // users, groups, roles, privileges

  // CREATE USER name [WITH] [PASSWORD ('s' | DISABLE)] user_option*
  private static boolean create_user_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_USER) && reference(b, l + 1, SQL_USER_REFERENCE);
    // WITH is optional. Options repeat until the statement end, and the first option that fails
    // makes the statement fail, because a failed user_option is rolled back and leaves r false.
    consumeToken(b, RS_WITH);
    while (r && !atStatementEnd(b)) r = user_option(b, l + 1, RS_USER_OPTION);
    return r;
  }

  // ALTER USER name ([WITH] user_option* | RENAME TO name | SET name (TO | =) value | RESET name)
  private static boolean alter_user_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_ALTER, RS_USER) && reference(b, l + 1, SQL_USER_REFERENCE);
    // The RENAME, SET and RESET forms are not split into options; their whole remainder becomes
    // one RS_ALTER_ACTION.
    if (r && nextTokenIs(b, "", RS_RENAME, RS_SET, RS_RESET)) return alter_action_rest(b, l + 1);
    consumeToken(b, RS_WITH);
    // At least one option is required, so ALTER USER u alone fails. These options get the
    // RS_ALTER_USER_OPTION type instead of RS_USER_OPTION.
    r = r && !atStatementEnd(b);
    while (r && !atStatementEnd(b)) r = user_option(b, l + 1, RS_ALTER_USER_OPTION);
    return r;
  }

  // PASSWORD ('s' | DISABLE) | CREATEDB | NOCREATEDB | CREATEUSER | NOCREATEUSER | IN GROUP name, ...
  //   | VALID UNTIL 's' | CONNECTION LIMIT (n | UNLIMITED) | name (name | literal)?
  private static boolean user_option(PsiBuilder b, int l, IElementType type) {
    // type lets CREATE USER and ALTER USER share these forms while giving their nodes different
    // types.
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    if (consumeToken(b, RS_PASSWORD)) r = consumeToken(b, RS_DISABLE) || string_literal(b, l + 1);
    else if (oneOf(b, RS_CREATEDB, RS_NOCREATEDB, RS_CREATEUSER, RS_NOCREATEUSER)) r = true;
    else if (tokens(b, RS_IN, RS_GROUP)) r = list(b, l + 1, reference_parser(PgElementTypes.Extra.PG_GROUP_REFERENCE));
    else if (consumeToken(b, RS_VALID)) r = name(b, l + 1) && string_literal(b, l + 1);
    else if (tokens(b, RS_CONNECTION, RS_LIMIT)) r = consumeToken(b, RS_UNLIMITED) || numeric_literal(b, l + 1);
    else if (name(b, l + 1)) {
      // SYSLOG ACCESS RESTRICTED, SESSION TIMEOUT 60, EXTERNALID 'x'
      while (name(b, l + 1) || literal(b, l + 1)) {
      }
      // The fallback reads a leading name, then any run of names or literals, as in SESSION
      // TIMEOUT 60 or SYSLOG ACCESS RESTRICTED. It succeeds as soon as the first name is read.
      r = true;
    }
    else r = false;
    exit_section_(b, m, type, r);
    return r;
  }

  // CREATE GROUP name [[WITH] USER name, ...]
  private static boolean create_group_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_GROUP) && reference(b, l + 1, PgElementTypes.Extra.PG_GROUP_REFERENCE);
    // WITH is consumed even when no USER list follows; the USER clause takes a comma list of user
    // names.
    consumeToken(b, RS_WITH);
    if (r && consumeToken(b, RS_USER)) r = list(b, l + 1, reference_parser(SQL_USER_REFERENCE));
    return r;
  }

  // ALTER GROUP name ((ADD | DROP) USER name, ... | RENAME TO name)
  private static boolean alter_group_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_ALTER, RS_GROUP) && reference(b, l + 1, PgElementTypes.Extra.PG_GROUP_REFERENCE);
    // ADD and DROP return from this branch and need USER and a user list; otherwise only RENAME TO
    // and a new identifier are accepted.
    if (r && oneOf(b, RS_ADD, RS_DROP)) return consumeToken(b, RS_USER) && list(b, l + 1, reference_parser(SQL_USER_REFERENCE));
    return r && consumeTokens(b, 0, RS_RENAME, RS_TO) && identifier(b, l + 1);
  }

  // CREATE ROLE name [EXTERNALID 's']
  private static boolean create_role_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_ROLE) && reference(b, l + 1, SQL_ROLE_REFERENCE);
    // Everything after the role name, such as EXTERNALID, is left to options.
    return r && options(b, l + 1);
  }

  // (GRANT | REVOKE) privileges [ON object_kind? names] (TO | FROM) grantee, ... [WITH GRANT OPTION]
  private static boolean grant_body(PsiBuilder b, int l) {
    // Shared by GRANT statements and ALTER DEFAULT PRIVILEGES. privileges reads the ON part, TO
    // takes a comma list of grantees, and a trailing WITH GRANT must be followed by OPTION.
    boolean r = consumeToken(b, RS_GRANT) && privileges(b, l + 1);
    r = r && consumeToken(b, RS_TO) && list(b, l + 1, RsDdlParsing::grantee);
    if (r && tokens(b, RS_WITH, RS_GRANT)) r = consumeToken(b, RS_OPTION);
    return r;
  }

  private static boolean revoke_body(PsiBuilder b, int l) {
    boolean r = consumeToken(b, RS_REVOKE);
    // The GRANT OPTION FOR prefix is optional and its result is ignored. After the privileges,
    // FROM and the grantees are required, and CASCADE or RESTRICT is left to cascade_restrict.
    tokens(b, RS_GRANT, RS_OPTION, RS_FOR);
    r = r && privileges(b, l + 1) && consumeToken(b, RS_FROM) && list(b, l + 1, RsDdlParsing::grantee);
    return r && cascade_restrict(b, l + 1);
  }

  // privilege (RS_COMMA privilege)* (RS_ON object_kind* name, ...)?
  private static boolean privileges(PsiBuilder b, int l) {
    // Without ON, the privileges alone form the clause; for example, GRANT r1 TO u reads r1 as a
    // privilege.
    boolean r = list(b, l + 1, RsDdlParsing::privilege);
    if (r && consumeToken(b, RS_ON)) {
      // ON TABLES, ON FUNCTIONS: the objects of ALTER DEFAULT PRIVILEGES
      if (oneOf(b, RS_TABLES, RS_FUNCTIONS, RS_PROCEDURES)) return true;
      // ALL TABLES, FUNCTIONS or PROCEDURES must be followed by IN SCHEMA and a list of schema
      // names.
      if (consumeToken(b, RS_ALL)) {
        r = oneOf(b, RS_TABLES, RS_FUNCTIONS, RS_PROCEDURES) && consumeTokens(b, 0, RS_IN, RS_SCHEMA);
        return r && list(b, l + 1, reference_parser(SQL_SCHEMA_REFERENCE));
      }
      IElementType kind = b.getTokenType();
      // The kind word picks the reference type for the names. With no kind word, or with TABLE,
      // the names are tables.
      IElementType ref = SQL_TABLE_REFERENCE;
      if (oneOf(b, RS_SCHEMA)) ref = SQL_SCHEMA_REFERENCE;
      else if (oneOf(b, RS_DATABASE)) ref = SQL_DATABASE_REFERENCE;
      else if (oneOf(b, RS_DATASHARE)) ref = SQL_DATASHARE_REFERENCE;
      else if (oneOf(b, RS_FUNCTION, RS_PROCEDURE)) ref = SQL_FUNCTION_REFERENCE;
      else if (oneOf(b, RS_LANGUAGE)) ref = SqlCompositeElementTypes.SQL_IDENTIFIER;
      else oneOf(b, RS_TABLE);
      // Functions and procedures need a signature after each name; for example, ON FUNCTION
      // f(int), g(int) reads f with (int), then g with (int). Other kinds use a plain reference
      // parser.
      Parser item = ref == SQL_FUNCTION_REFERENCE
                    ? (b1, l1) -> reference(b1, l1 + 1, SQL_FUNCTION_REFERENCE) && function_signature(b1, l1 + 1)
                    : reference_parser(ref);
      r = list(b, l + 1, item);
    }
    return r;
  }

  // (name | RS_ALL RS_PRIVILEGES? | keyword+) (RS_LEFT_PAREN columns RS_RIGHT_PAREN)?
  private static boolean privilege(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    // r turns true once a word is consumed; with no word, the marker is rolled back and the
    // surrounding list ends.
    boolean r = false;
    // A run of names and keywords forms one privilege, so SELECT and ALL PRIVILEGES each make one
    // RS_PRIVILEGE. ON, TO, FROM and the comma end the run; otherwise the keyword test would let
    // it swallow them.
    while (b.getTokenType() != RS_ON && b.getTokenType() != RS_TO && b.getTokenType() != RS_FROM && b.getTokenType() != RS_COMMA
           && !atStatementEnd(b) && (isName(b.getTokenType()) || RsLexer.isKeyword(b.getTokenType()))) {
      b.advanceLexer();
      r = true;
    }
    // A parenthesized column list may follow, as in SELECT (a, b).
    if (r && b.getTokenType() == RS_LEFT_PAREN) r = paren_list(b, l + 1, column_ref_parser_);
    exit_section_(b, m, RS_PRIVILEGE, r);
    return r;
  }

  // (GROUP name | ROLE name | PUBLIC | ACCOUNT 's' [VIA DATA CATALOG] | NAMESPACE 's' | name)
  private static boolean grantee(PsiBuilder b, int l) {
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // The GROUP and ROLE prefixes and the ACCOUNT or NAMESPACE string forms are tested first.
    // PUBLIC is checked before the fallback, so it is not read as a user name.
    if (consumeToken(b, RS_GROUP)) r = reference(b, l + 1, PgElementTypes.Extra.PG_GROUP_REFERENCE);
    else if (consumeToken(b, RS_ROLE)) r = reference(b, l + 1, SQL_ROLE_REFERENCE);
    else if (oneOf(b, RS_ACCOUNT, RS_NAMESPACE)) {
      r = string_literal(b, l + 1);
      // VIA must be followed by DATA CATALOG, as in ACCOUNT 'a' VIA DATA CATALOG.
      if (r && tokens(b, RS_VIA)) r = tokens(b, RS_DATA, RS_CATALOG);
    }
    else if (consumeToken(b, RS_PUBLIC)) r = true;
    else r = reference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, RS_GRANTEE, r);
    return r;
  }

  // ALTER DEFAULT PRIVILEGES [FOR USER name, ...] [IN SCHEMA name, ...] (GRANT ... | REVOKE ...)
  private static boolean alter_default_privileges_body(PsiBuilder b, int l) {
    // FOR USER and IN SCHEMA are optional and must come in this order. The GRANT or REVOKE after
    // them is parsed inline by grant_body or revoke_body, with no statement node of its own.
    boolean r = consumeTokens(b, 0, RS_ALTER, RS_DEFAULT, RS_PRIVILEGES);
    if (r && tokens(b, RS_FOR, RS_USER)) r = list(b, l + 1, reference_parser(SQL_USER_REFERENCE));
    if (r && tokens(b, RS_IN, RS_SCHEMA)) r = list(b, l + 1, reference_parser(SQL_SCHEMA_REFERENCE));
    if (!r) return false;
    if (b.getTokenType() == RS_GRANT) return grant_body(b, l + 1);
    // Any token other than GRANT or REVOKE at this point fails the statement.
    return b.getTokenType() == RS_REVOKE && revoke_body(b, l + 1);
  }

  // COMMENT ON object_kind name IS (string_literal | NULL)
  private static boolean comment_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_COMMENT, RS_ON);
    // The kind word picks the reference type, and the table type is the default. With no kind
    // word, TABLE is required.
    IElementType ref = SQL_TABLE_REFERENCE;
    if (oneOf(b, RS_COLUMN)) ref = SQL_COLUMN_REFERENCE;
    else if (oneOf(b, RS_SCHEMA)) ref = SQL_SCHEMA_REFERENCE;
    else if (oneOf(b, RS_DATABASE)) ref = SQL_DATABASE_REFERENCE;
    else if (oneOf(b, RS_VIEW)) ref = SQL_VIEW_REFERENCE;
    else if (oneOf(b, RS_FUNCTION, RS_PROCEDURE)) ref = SQL_FUNCTION_REFERENCE;
    else if (oneOf(b, RS_CONSTRAINT)) ref = SqlCompositeElementTypes.SQL_IDENTIFIER;
    else r = r && consumeToken(b, RS_TABLE);
    r = r && reference(b, l + 1, ref);
    // Functions and procedures need a signature after the name.
    if (r && ref == SQL_FUNCTION_REFERENCE) r = function_signature(b, l + 1);
    // A CONSTRAINT name is read as an identifier and may be followed by ON and its table.
    if (r && ref == SqlCompositeElementTypes.SQL_IDENTIFIER && consumeToken(b, RS_ON)) r = reference(b, l + 1, SQL_TABLE_REFERENCE);
    // IS takes a string or NULL, as in COMMENT ON TABLE t IS NULL.
    return r && consumeToken(b, RS_IS) && (string_literal(b, l + 1) || consumeToken(b, RS_NULL));
  }

  /* ********************************************************** */
  // row-level security

  // CREATE RLS POLICY name [WITH (column_definition, ...) [[AS] alias]] USING (expression)
  private static boolean create_rls_policy_body(PsiBuilder b, int l) {
    boolean r = create(b, RS_RLS, RS_POLICY) && reference(b, l + 1, RS_RLS_POLICY_REFERENCE);
    // WITH declares the policy's columns as parenthesized column definitions, optionally followed
    // by an alias.
    if (r && consumeToken(b, RS_WITH)) {
      r = paren_list(b, l + 1, RsDdlParsing::column_definition);
      // The alias is tried only when AS or a plain identifier follows, so the USING keyword is not
      // read as an alias. AS is optional, and the alias gets an RS_RLS_POLICY_ALIAS_DEFINITION
      // node.
      if (r && (b.getTokenType() == RS_AS || b.getTokenType() == SqlTokens.SQL_IDENT)) {
        PsiBuilder.Marker m = enter_section_(b);
        consumeToken(b, RS_AS);
        r = identifier(b, l + 1);
        exit_section_(b, m, RS_RLS_POLICY_ALIAS_DEFINITION, r);
      }
    }
    // USING needs a parenthesized expression.
    return r && consumeToken(b, RS_USING) && parenthesized(b, l + 1);
  }

  // ALTER RLS POLICY name USING (expression)
  private static boolean alter_rls_policy_body(PsiBuilder b, int l) {
    boolean r = consumeTokens(b, 0, RS_ALTER, RS_RLS, RS_POLICY) && reference(b, l + 1, RS_RLS_POLICY_REFERENCE);
    return r && consumeToken(b, RS_USING) && parenthesized(b, l + 1);
  }

  // (ATTACH | DETACH) RLS POLICY name ON [TABLE] table, ... (TO | FROM) grantee, ...
  private static boolean attach_body(PsiBuilder b, int l) {
    // The leading word is consumed whether it is ATTACH or DETACH, since ddl_statement already
    // chose the statement type from it.
    boolean r = oneOf(b, RS_ATTACH, RS_DETACH) && consumeTokens(b, 0, RS_RLS, RS_POLICY) && reference(b, l + 1, RS_RLS_POLICY_REFERENCE);
    r = r && consumeToken(b, RS_ON);
    consumeToken(b, RS_TABLE);
    // A comma list of tables follows ON and the optional TABLE, then TO or FROM and a comma list
    // of grantees.
    r = r && list(b, l + 1, table_ref_parser_) && oneOf(b, RS_TO, RS_FROM) && list(b, l + 1, RsDdlParsing::grantee);
    return r;
  }
}
