package com.gallelio.util;

/**
 * Preference names of the reader.
 */
public class ConstUtils {
    /**
     * Preference file holding each user's total reading time (ms), keyed by username.
     */
    public static final String SP_DATA = "sp_data";
}
