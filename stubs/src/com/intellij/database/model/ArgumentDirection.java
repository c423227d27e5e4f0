// Stand-in for the host's ArgumentDirection: whether a routine argument is an input or the result.
package com.intellij.database.model;

/**
 * Only IN and RESULT in this stub; the host's enum has more directions.
 */
public enum ArgumentDirection {
  IN,
  RESULT
}
