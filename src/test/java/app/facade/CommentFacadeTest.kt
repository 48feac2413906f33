/*
 * Exercises CommentFacade.INSTANCE on article art_103 of page_1 from the sample data. The first
 * test reads the seeded comments, posts a named comment and an anonymous one, edits the first and
 * deletes the second. The second test shows that posting with nobody signed in returns null.
 * Signing in is done by running SignInActivity with the user settings service's sign-in intent
 * before any facade call.
 */
package app.facade

import app.contract.DataServiceProvider
import com.firebase.ui.auth.SignInActivity
import com.galterix.news_server.start.TestHost
import com.galterix.news_server_data.models.room_entity.Article
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommentFacadeTest {

    private val comments = CommentFacade.INSTANCE
    private val article = Article("art_103", "page_1")

    /**
     * Keys the comments by commentId, so the checks after each change do not depend on the order
     * of the list.
     */
    private fun byId() = comments.getComments(article).associateBy { it.commentId }

    @Test
    fun commentsAreReadPostedEditedAndDeleted() {
        TestHost.start()
        // After this sign-in, posts carry user_1 as their author, as the assertions below show.
        Robolectric.buildActivity(SignInActivity::class.java, DataServiceProvider.getUserSettingsService().signInIntent).setup()

        TestHost.offMain {
            val seeded = comments.getComments(article)
            assertEquals(listOf("user_1/comment_1", "user_2/comment_2"), seeded.map { "${it.userId}/${it.commentId}" })
            // The seeded comment of user_2 has no display name.
            assertEquals(listOf("Sample Reader", null), seeded.map { it.dislayName })

            // createComment trims the text; the !! relies on a signed-in user, since without one
            // the call returns null.
            val named = comments.createComment("  Fine by me. ", article, false)!!
            // The third argument true posts anonymously: the userId is still user_1, but the
            // stored comment has no display name.
            val hidden = comments.createComment("Not under my name", article, true)!!
            assertEquals("user_1", named.userId)
            assertEquals("Fine by me.", named.commentText)
            assertEquals("Sample Reader", named.dislayName)
            assertEquals("user_1", hidden.userId)
            // Read back as stored: the anonymous one without the author's name.
            val posted = byId()
            assertEquals("Sample Reader", posted[named.commentId]!!.dislayName)
            assertNull(posted[hidden.commentId]!!.dislayName)
            assertEquals("Not under my name", posted[hidden.commentId]!!.commentText)

            // updateComment trims the new text and keeps the author's display name.
            assertTrue(comments.updateComment(" Edited ", named, article))
            assertTrue(comments.removeComment(hidden, article))
            val after = byId()
            assertEquals("Edited", after[named.commentId]!!.commentText)
            assertEquals("Sample Reader", after[named.commentId]!!.dislayName)
            assertFalse(after.containsKey(hidden.commentId))
            // The two seeded comments plus the named one; the anonymous one has been removed.
            assertEquals(3, after.size)
        }
    }

    @Test
    fun postingWithoutASignedInUserReturnsNull() {
        // No sign-in here, so createComment returns null and only the two seeded comments remain.
        TestHost.start()

        TestHost.offMain {
            assertNull(comments.createComment("Anyone there?", article, false))
            assertEquals(2, comments.getComments(article).size)
        }
    }
}
