/*
 * Each key is spelled like the JSON field of the update answer that PlayerActivity reads with
 * optString.
 */
package com.view;

// The Bundle keys of UpdateDialogFragment's arguments.
public class UpdateDialogArgs {
    public static final String FORCE_UPDATE = "forceUpdate";
    public static final String APK_SIZE = "apkSize";
    public static final String UPDATE_CONTENT = "updateContent";
    public static final String VERSION_NAME = "versionName";
    public static final String APK_URL = "apkUrl";
}
