/*
 * Robolectric tests open ActivityArticleView for an article read from the article repository and
 * check its text, comments, title bar and save action, then post, edit and delete a comment as a
 * signed-in user. The activity is built from ActivityArticleView.create, and every check waits on
 * ScreenText.runUntil because details and comments load asynchronously. Repository reads run
 * through TestHost.offMain. commentRow finds a comment's row in the comment list by its text, and
 * editText finds the input inside the edit dialog.
 */
package com.galterix.news_server.view_controllers

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.facade.StorageFacade
import com.galterix.news_server.R
import com.galterix.news_server.start.ScreenText
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.Article
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AuthStore

@RunWith(RobolectricTestRunner::class)
class ActivityArticleViewTest {

    @Test
    fun articleShowsItsTextAndCommentsAndIsSaved() {
        val app = TestHost.startServices()
        val article = TestHost.offMain { StorageFacade.getArticleRepository(app).getArticle("page_1", "art_103")!! }
        val activity = open(app, article)

        // The title bar names the page and newspaper once the details have loaded.
        assertTrue(ScreenText.of(activity).toString(), ScreenText.runUntil {
            // The title bar is set only after the details load, which can come later than the
            // comment text, so both conditions share one wait.
            ScreenText.of(activity).contains("Elections cost what they cost.") && activity.supportActionBar!!.title == "Home | The Morning Ledger"
        })
        val shown = ScreenText.of(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("Debate on the election budget", article.articleText, "The budget looks too high to me.")))
        // Only checks that a date was written, not its form.
        assertTrue(activity.findViewById<TextView>(R.id.article_publication_date_text).text.isNotBlank())
        // The article must not be stored before the save action, so the later check shows that the
        // action stored it.
        assertFalse(TestHost.offMain { StorageFacade.getArticleRepository(app).isArticleSaved(article) })

        shadowOf(activity).clickMenuItem(1) // the save action
        // Saving finishes asynchronously, so the stored state is polled, with each read done off
        // the main thread.
        assertTrue(ScreenText.runUntil { TestHost.offMain { StorageFacade.getArticleRepository(app).isArticleSaved(article) } })
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Article saved.") })
        assertFalse(ScreenText.dialogShown())
    }

    @Test
    fun signedInUserPostsEditsAndDeletesAComment() {
        val app = TestHost.startServices()
        // The user signs in before the activity opens, so the comment rows are bound knowing whose
        // comments they show.
        AuthStore.signIn() // user_1
        val article = TestHost.offMain { StorageFacade.getArticleRepository(app).getArticle("page_1", "art_103")!! }
        val activity = open(app, article)
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("Elections cost what they cost.") })
        // Only the user's own comments can be changed.
        assertEquals(View.VISIBLE, commentRow(activity, "The budget looks too high to me.").findViewById<View>(R.id.comment_edit_view_holder).visibility)
        assertEquals(View.GONE, commentRow(activity, "Elections cost what they cost.").findViewById<View>(R.id.comment_edit_view_holder).visibility)

        // Posting needs only the typed text and the post button; the new comment shows once the
        // list updates.
        activity.findViewById<EditText>(R.id.comment_input).setText("A fair price for a vote.")
        activity.findViewById<View>(R.id.post_comment_button).performClick()
        assertTrue(ScreenText.runUntil { ScreenText.of(activity).contains("A fair price for a vote.") })

        commentRow(activity, "A fair price for a vote.").findViewById<View>(R.id.edit_comment).performClick()
        // The edit dialog is the latest one shown, and its input is found by walking the dialog's
        // decor view.
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        editText(edit.window!!.decorView)!!.setText("Too dear for a vote.")
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Checking that the old text is gone too shows the comment was replaced and not added next
        // to it.
        assertTrue(ScreenText.runUntil {
            ScreenText.of(activity).let { it.contains("Too dear for a vote.") && !it.contains("A fair price for a vote.") }
        })

        // Deleting asks first; the positive button confirms.
        commentRow(activity, "Too dear for a vote.").findViewById<View>(R.id.delete_comment).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(ScreenText.runUntil { !ScreenText.of(activity).contains("Too dear for a vote.") })
        // Both earlier comments remain, so only the chosen comment was removed.
        assertTrue(ScreenText.of(activity).containsAll(listOf("The budget looks too high to me.", "Elections cost what they cost.")))
    }

    private fun open(app: Application, article: Article): ActivityArticleView =
        Robolectric.buildActivity(ActivityArticleView::class.java, ActivityArticleView.create(app, article))
            .setup().visible().get()

    /**
     * Only rows attached as children are searched, so the comment must be on screen; single throws
     * if no row or several rows carry the text.
     */
    private fun commentRow(activity: ActivityArticleView, text: String): View {
        val list = activity.findViewById<RecyclerView>(R.id.comment_holder)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.comment_text).text.toString() == text }
    }

    /**
     * A depth-first search that returns the first EditText it meets, or null if the tree has none.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { editText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
