/*
 * Defines two permission name strings, each the package name followed by a ".permission." segment
 * and a suffix.
 */
package com.ralvonia.app;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL = "com.ralvonia.app.permission.INCOMING_CALL";

    public static final String RECEIVE_MSG = "com.ralvonia.app.permission.RECEIVE_MSG";
  }
}
