/*
 * Drives the app's screens in Robolectric tests: it builds the start activity, reads a
 * RecyclerView's laid-out rows as flattened visible text, and triggers a row swipe or a dialog
 * button. Each action then calls ScreenText.runUntil with a condition that never holds, so only
 * its time limit ends the call, and queued work gets that long to land before the caller's next
 * assertion.
 */
package com.galterix.news_server.view_controllers

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** What the screen tests do as the user: open a tab of the start activity, swipe a row, answer a dialog. */
object ScreenActions {

    /** The start activity once set up, showing the bottom navigation's item [item] (0 Home … 4 Search). */
    fun startMain(item: Int): ActivityMain {
        // visible() attaches the window so the lists are measured and laid out; without it a
        // RecyclerView has no child rows for rows() to read.
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().visible().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.main_navigation)
        assertTrue("start", ScreenText.runUntil { navigation.visibility == View.VISIBLE })
        // item goes in as the menu item's id itself, not as an index, so 4 selects the item whose
        // id is 4.
        navigation.selectedItemId = item
        ScreenText.runUntil(1000) { false }
        return activity
    }

    fun list(activity: Activity, id: Int): RecyclerView = activity.findViewById(id)

    /** The texts of the list's shown rows, row by row. */
    fun rows(list: RecyclerView): List<String> = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /**
     * A hidden view and its whole subtree give an empty string, and a group joins its children's
     * non-blank texts with single spaces, depth first. For example, a row holding TextViews
     * "Title", "" and a gone "Extra" reads "Title", and a row whose texts are all blank or hidden
     * reads "".
     */
    private fun texts(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).map { texts(view.getChildAt(it)) }.filter { it.isNotBlank() }.joinToString(" ")
        else -> ""
    }

    /** Swipes the row at [position] as ItemTouchHelper reports it to its callback. */
    fun swipe(list: RecyclerView, position: Int) {
        // ItemTouchHelper attaches itself to a RecyclerView as an item decoration, which is how it
        // is found here; first() throws when the list has none.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }
            .filterIsInstance<ItemTouchHelper>().first()
        // The callback sits in ItemTouchHelper's private field mCallback, read by reflection.
        // Calling onSwiped directly skips the touch gesture and its animation.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback")
            .apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // !! fails when the row at position has no bound view holder, for instance when it is not
        // laid out on screen.
        callback.onSwiped(list.findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
        ScreenText.runUntil(200) { false }
    }

    /** Presses the shown dialog's positive or negative button. */
    fun answer(positive: Boolean) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(if (positive) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
        ScreenText.runUntil(200) { false }
    }
}
