/*
 * Final class with no members, so it cannot be subclassed.
 */
package com.rallebex.utilities;

public final class Utils {

}
