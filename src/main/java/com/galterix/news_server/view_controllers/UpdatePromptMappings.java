package com.galterix.news_server.view_controllers;

/**
 * Switch table that maps {@link AppUpdatePrompt.UserResponse} constants to `when` branch indices.
 */
public final class UpdatePromptMappings {
    /**
     * One slot per UserResponse constant, filled by ordinal below.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[AppUpdatePrompt.UserResponse.values().length];

    static {
        // Indices start at 1. Any constant not listed keeps 0 and takes the default branch.
        $EnumSwitchMapping$0[AppUpdatePrompt.UserResponse.UPDATE.ordinal()] = 1;
        $EnumSwitchMapping$0[AppUpdatePrompt.UserResponse.REMIND_LATER.ordinal()] = 2;
        $EnumSwitchMapping$0[AppUpdatePrompt.UserResponse.NEVER_ASK_AGAIN.ordinal()] = 3;
    }
}
