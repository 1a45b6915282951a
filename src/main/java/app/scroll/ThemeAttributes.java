/*
 * Holds one shared, constant array of integer ids and nothing else.
 */
package app.scroll;

public final class ThemeAttributes {

    /** Styleable attribute ids. */
    public static final int[] ATTRIBUTES = {16842948, 16842964, 2130903193, 2130903426, 2130903774, 2130903819,
            2130903879, 2130903908, 2130903909};
}
