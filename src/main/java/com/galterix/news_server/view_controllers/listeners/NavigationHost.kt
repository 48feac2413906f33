/*
 * A contract the host activity fulfils so that fragments can switch screens and show or hide the
 * navigation.
 */
package com.galterix.news_server.view_controllers.listeners

import androidx.fragment.app.Fragment

interface NavigationHost {
    fun navigateTo(fragment: Fragment, addToBackstack: Boolean = false)
    fun setNavigationVisible(visible: Boolean)
}
