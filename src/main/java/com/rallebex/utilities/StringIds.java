package com.rallebex.utilities;

/** String ids shown by EulaSpan, taken from the package's R. */
public final class StringIds {
    public static final int label_eula = R.string.label_eula;

    public static final int eula = R.string.eula;
}
