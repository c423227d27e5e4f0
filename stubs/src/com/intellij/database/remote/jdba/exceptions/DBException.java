// Stand-in for the host's DBException: a failed database call, with the server's error code.
package com.intellij.database.remote.jdba.exceptions;

import org.jetbrains.annotations.NotNull;

import java.sql.SQLException;

public class DBException extends RuntimeException {
  private final int myVendorErrorCode;
  private final String mySqlState;

  public DBException(@NotNull String message, int vendorErrorCode, String sqlState, Throwable cause) {
    super(message, cause);
    myVendorErrorCode = vendorErrorCode;
    mySqlState = sqlState;
  }

  public DBException(@NotNull SQLException e) {
    this(String.valueOf(e.getMessage()), e.getErrorCode(), e.getSQLState(), e);
  }

  public int getVendorErrorCode() {
    return myVendorErrorCode;
  }

  public String getSqlState() {
    return mySqlState;
  }
}
