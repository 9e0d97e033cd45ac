/*
 * Declares an empty final class with no fields or methods.
 */
package com.rallebex.shell;

public final class Placeholder {
}
