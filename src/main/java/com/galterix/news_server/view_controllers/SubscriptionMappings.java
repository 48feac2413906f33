/*
 * Lookup tables that turn enum ordinals into branch numbers: one for subscribe and unsubscribe
 * actions, and three with identical entries for add and remove item actions.
 */
package com.galterix.news_server.view_controllers;

/**
 * Switch tables that map the subscription controller's enum constants to `when` branch indices.
 */
public final class SubscriptionMappings {
    /**
     * Indexed by SubscriptionAction.ordinal(); for example UNSUBSCRIBE reads 2, selecting the
     * second branch, while any unassigned slot stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[SubscriptionController.SubscriptionAction.values().length];
    /**
     * These three are assigned only in the static block, each sized to ItemAction's constant
     * count, with ADD at 1 and REMOVE at 2.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[SubscriptionController.SubscriptionAction.SUBSCRIBE.ordinal()] = 1;
        $EnumSwitchMapping$0[SubscriptionController.SubscriptionAction.UNSUBSCRIBE.ordinal()] = 2;
        $EnumSwitchMapping$1 = new int[SubscriptionController.ItemAction.values().length];
        $EnumSwitchMapping$1[SubscriptionController.ItemAction.ADD.ordinal()] = 1;
        $EnumSwitchMapping$1[SubscriptionController.ItemAction.REMOVE.ordinal()] = 2;
        $EnumSwitchMapping$2 = new int[SubscriptionController.ItemAction.values().length];
        $EnumSwitchMapping$2[SubscriptionController.ItemAction.ADD.ordinal()] = 1;
        $EnumSwitchMapping$2[SubscriptionController.ItemAction.REMOVE.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[SubscriptionController.ItemAction.values().length];
        $EnumSwitchMapping$3[SubscriptionController.ItemAction.ADD.ordinal()] = 1;
        $EnumSwitchMapping$3[SubscriptionController.ItemAction.REMOVE.ordinal()] = 2;
    }
}
