/*
 * Integer string resource ids that ServiceShell.showError resolves into the text of its error
 * message.
 */
package com.rallebex.shell;

/**
 * String resource ids
 */
public final class StringRes {
  public static final int text_command_service_not_found = 0x7f060064;

  public static final int text_error = 0x7f060073;
}
