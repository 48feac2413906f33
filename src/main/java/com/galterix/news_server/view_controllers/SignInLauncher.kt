/*
 * Contract for starting sign-in, with an optional action that defaults to a no-op.
 */
package com.galterix.news_server.view_controllers

interface SignInLauncher {

    fun launchSignInActivity(action: () -> Unit = {})
}
