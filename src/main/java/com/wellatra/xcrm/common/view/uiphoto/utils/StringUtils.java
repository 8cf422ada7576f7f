package com.wellatra.xcrm.common.view.uiphoto.utils;

public class StringUtils {

    /**
     * Checks if string is not empty.
     *
     * @param input string
     * @return true ->string is not empty
     */
    public static boolean isNotEmptyString(String input) {
        return input != null && input.length() > 0;
    }

    /**
     * Counterpart of isNotEmptyString: null and "" both count as empty, while a string of spaces
     * does not.
     */
    public static boolean isEmptyString(String input) {
        return input == null || input.length() <= 0;
    }
}
