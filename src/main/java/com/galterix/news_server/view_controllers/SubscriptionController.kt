package com.galterix.news_server.view_controllers

/**
 * Two action enums: subscribe or unsubscribe, and add or remove an item.
 */
object SubscriptionController {

    enum class SubscriptionAction {
        SUBSCRIBE,
        UNSUBSCRIBE
    }

    enum class ItemAction {
        ADD,
        REMOVE
    }
}
