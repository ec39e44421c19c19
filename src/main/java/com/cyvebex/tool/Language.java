/*
 * Mutable English defaults for the update dialog; any caller can overwrite them before it shows.
 */
package com.cyvebex.tool;

/** Texts of the update dialog. */
public class Language {
    public static String updateContent = "A new version of the game is available. Please update to continue.";
    public static String prompt = "Update";
    public static String ok = "OK";
}
