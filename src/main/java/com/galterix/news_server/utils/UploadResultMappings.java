/*
 * Lookup table that turns an upload result constant's ordinal into a small branch number for
 * choosing among the four outcomes.
 */
package com.galterix.news_server.utils;

import app.core.data.settings.SettingsUploader;

/**
 * Switch table that maps {@link SettingsUploader.UploadResult} constants to `when` branch indices.
 */
public final class UploadResultMappings {
    /**
     * Sized by the enum's constant count; any unassigned slot keeps Java's default 0, which lies
     * outside the branch numbers 1 to 4.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SettingsUploader.UploadResult.values().length];

    static {
        $EnumSwitchMapping$0[SettingsUploader.UploadResult.SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[SettingsUploader.UploadResult.USER_ABORT.ordinal()] = 2;
        $EnumSwitchMapping$0[SettingsUploader.UploadResult.SERVER_ERROR.ordinal()] = 3;
        $EnumSwitchMapping$0[SettingsUploader.UploadResult.SETTINGS_UPLOAD_ERROR.ordinal()] = 4;
    }
}
