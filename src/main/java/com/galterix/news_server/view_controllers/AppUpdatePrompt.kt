/*
 * The answers a user can give when prompted to update the app.
 */
package com.galterix.news_server.view_controllers

object AppUpdatePrompt {

    enum class UserResponse {
        UPDATE,
        REMIND_LATER,
        NEVER_ASK_AGAIN
    }
}
