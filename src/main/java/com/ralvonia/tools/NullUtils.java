package com.ralvonia.tools;

import java.util.List;

import okio.ByteString;

/**
 * Null Safety Helpers
 */
public class NullUtils {

    /**
     * Return integer or 0 if it's null
     */
    public static int t(Integer arg) {
        // All t overloads share one rule: only null is replaced, and zero or empty values pass
        // through unchanged.
        return (arg != null) ? arg : 0;
    }

    /**
     * Return long or 0 if it's null
     */
    public static long t(Long arg) {
        return (arg != null) ? arg : 0L;
    }

    /**
     * Return double or 0 if it's null
     */
    public static double t(Double arg) {
        return (arg != null) ? arg : 0.0;
    }

    /**
     * Return integer or default value if it's null
     */
    public static int t(Integer arg, int defaultValue) {
        return (arg != null) ? arg : defaultValue;
    }

    /**
     * Return long or default value if it's null
     */
    public static long t(Long arg, long defaultValue) {
        return (arg != null) ? arg : defaultValue;
    }

    /**
     * Return boolean or false if it's null
     */
    public static boolean t(Boolean arg) {
        return (arg != null) ? arg : false;
    }

    /**
     * Return boolean or default value if it's null
     */
    public static boolean t(Boolean arg, Boolean defaultValue) {
        // Unboxes defaultValue, so a null default together with a null arg throws
        // NullPointerException.
        return (arg != null) ? arg : defaultValue;
    }

    /**
     * Return float or 0.0 if it's null
     */
    public static float t(Float arg) {
        return (arg != null) ? arg : 0.0f;
    }

    /**
     * Return float or default value if it's null
     */
    public static float t(Float arg, Float defaultValue) {
        // Same unboxing rule: a null arg with a null default throws.
        return (arg != null) ? arg : defaultValue;
    }

    /**
     * Return utf8 string from ByteString or empty string if it's null
     */
    public static String t(ByteString arg) {
        // Decodes the bytes as UTF-8; a null ByteString becomes an empty string, never null.
        return (arg != null) ? arg.utf8() : "";
    }

    /**
     * Return utf8 string from ByteString or default value if it's null
     */
    public static String t(ByteString arg, String defaultValue) {
        return (arg != null) ? arg.utf8() : defaultValue;
    }

    /**
     * Return empty string if arg is null
     */
    public static String t(String arg) {
        return (arg != null) ? arg : "";
    }

    /**
     * Return default value if string is null
     */
    public static String t(String arg, String defaultArg) {
        return (arg != null) ? arg : defaultArg;
    }

    public static int size(List list) {
        // A null list counts as size 0, so callers can loop without a null check.
        return (list != null) ? list.size() : 0;
    }
}
