/*
 * Declares an empty final class with no fields or methods.
 */
package com.rallebex.widget;

public final class Unused
{
}
