/*
 * Displays the article passed in the fragment arguments, then loads the rest on the io thread. One
 * load reads the page, newspaper and language for the title bar and time text, plus the saved
 * flag. Another reads the comments sorted by time. Posting, editing and deleting comments all go
 * through changeComments, which runs the CommentFacade call, shows a snackbar when it reports
 * false and reloads the list either way. The save item appears once the saved flag is known and
 * turns into a disabled "Saved" entry after a save. All work sits in one CompositeDisposable that
 * is cleared with the view.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.facade.CommentFacade
import app.facade.StorageFacade
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ArticleCommentLocal
import com.galterix.news_server_data.models.room_entity.Article
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Shows an article as fetched: title, time, text and images, a save action, and its comments,
 * which the signed-in user can post, edit and delete.
 */
class LiveArticleFragment : Fragment() {

    private lateinit var titleText: AppCompatTextView
    private lateinit var publicationText: AppCompatTextView
    private lateinit var articleText: AppCompatTextView
    private lateinit var imageHolder: RecyclerView
    private lateinit var commentHolder: RecyclerView
    private lateinit var commentInput: AppCompatEditText
    private lateinit var postCommentButton: MaterialButton
    private lateinit var commentsAdapter: CommentsAdapter

    private lateinit var article: Article
    /**
     * Null until loadArticleDetails answers, and while it is null onCreateOptionsMenu adds no save
     * item.
     */
    private var isSaved: Boolean? = null
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The article comes only from the arguments set by newInstance, so a fragment made any
        // other way fails here.
        article = arguments!!.getSerializable(ARG_ARTICLE) as Article
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText = view.findViewById(R.id.article_title)
        publicationText = view.findViewById(R.id.article_publication_date_text)
        articleText = view.findViewById(R.id.article_text)
        imageHolder = view.findViewById(R.id.article_image_holder)
        commentHolder = view.findViewById(R.id.comment_holder)
        commentInput = view.findViewById(R.id.comment_input)
        postCommentButton = view.findViewById(R.id.post_comment_button)

        titleText.text = article.title
        // A missing text shows as empty.
        DisplayUtils.setHtmlText(articleText, article.articleText ?: "")
        // Captions and the long press that offers to open the image link are on.
        val imageAdapter = ArticleImageListAdapter(viewLifecycleOwner, true)
        imageHolder.adapter = imageAdapter
        // Images with a null or empty link are dropped, and a null list gives an empty list.
        imageAdapter.submitList(article.imageLinkList?.filter { !it.link.isNullOrEmpty() } ?: listOf())

        // Only the signed-in user's own comments get the edit and delete buttons.
        commentsAdapter = CommentsAdapter(
            FirebaseAuth.getInstance().currentUser?.uid ?: "",
            { editComment(it) },
            { deleteComment(it) })
        commentHolder.adapter = commentsAdapter
        postCommentButton.setOnClickListener { postComment() }

        // Details and comments load independently, and neither waits for the other.
        loadArticleDetails()
        loadComments()
    }

    /**
     * Reads the article's page, newspaper and language for the title bar and the time text, and
     * whether the article is saved.
     */
    private fun loadArticleDetails() {
        val appContext = requireContext().applicationContext
        disposables.add(
            Observable.just(article)
                .subscribeOn(Schedulers.io())
                .map {
                    val settingsStore = StorageFacade.getSettingsRepository(appContext)
                    // Both !! require the article's page id to be set and the page to be stored.
                    // Otherwise the exception reaches the error handler and the error dialog
                    // shows.
                    val page = settingsStore.getPageById(it.pageId!!)!!
                    val newspaper = settingsStore.getPageNewspaper(page)
                    // The title joins page and newspaper with " | ", for example "Sport | Daily
                    // News". The time is written in the page's language.
                    Triple(
                        "${page.name} | ${newspaper.name}",
                        DisplayUtils.formatArticleTime(it, settingsStore.getPageLanguage(page), appContext),
                        StorageFacade.getArticleRepository(appContext).isArticleSaved(it)
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    (activity!! as AppCompatActivity).supportActionBar?.title = it.first
                    publicationText.text = it.second
                    isSaved = it.third
                    // Rebuilds the options menu so the save item appears with the state just read.
                    activity!!.invalidateOptionsMenu()
                }, { DisplayUtils.showErrorDialog(context!!, it) })
        )
    }

    private fun loadComments() {
        disposables.add(
            Observable.just(article)
                .subscribeOn(Schedulers.io())
                .map { CommentFacade.INSTANCE.getComments(it).sortedBy { comment -> comment.commentTime } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ commentsAdapter.submitList(it) }, { DisplayUtils.showErrorDialog(context!!, it) })
        )
    }

    /**
     * Runs a comment change off the main thread and reloads the list after it, whatever it gave.
     */
    private fun changeComments(failureMessage: String, change: () -> Boolean) {
        // The article in Observable.just only starts the chain, and change() does the work on the
        // io thread. The failure snackbar needs the fragment's root view to be a
        // CoordinatorLayout.
        disposables.add(
            Observable.just(article)
                .subscribeOn(Schedulers.io())
                .map { change() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ done ->
                    if (!done) DisplayUtils.showSnackbar(view as CoordinatorLayout, failureMessage)
                    // The list is reloaded after both success and failure, so it shows what the
                    // service now holds.
                    loadComments()
                }, { DisplayUtils.showErrorDialog(context!!, it) })
        )
    }

    private fun postComment() {
        val text = commentInput.text.toString().trim()
        // Blank input, after trimming, sends nothing and leaves the field as it is.
        if (text.isEmpty()) return
        // Cleared before the request is sent, so the field is empty whatever the result.
        commentInput.setText("")
        // No comment comes back when the user is not signed in.
        changeComments("Sign in to comment.") { CommentFacade.INSTANCE.createComment(text, article, false) != null }
    }

    private fun editComment(comment: ArticleCommentLocal) {
        val editText = AppCompatEditText(requireContext())
        editText.setText(comment.commentText)
        AlertDialog.Builder(requireContext())
            .setTitle("Edit comment")
            .setView(editText)
            .setPositiveButton("Save") { _, _ ->
                val text = editText.text.toString().trim()
                // An edit trimmed to nothing closes the dialog without any change.
                if (text.isNotEmpty()) {
                    changeComments("Comment not changed.") { CommentFacade.INSTANCE.updateComment(text, comment, article) }
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun deleteComment(comment: ArticleCommentLocal) {
        // Asks first, and only the Delete button sends the removal.
        AlertDialog.Builder(requireContext())
            .setMessage("Delete comment?")
            .setPositiveButton("Delete") { _, _ ->
                changeComments("Comment not deleted.") { CommentFacade.INSTANCE.removeComment(comment, article) }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The action shows once the saved state is known; a saved article shows it disabled.
        isSaved?.let {
            menu.add(Menu.NONE, MENU_SAVE, Menu.NONE, if (it) "Saved" else "Save").isEnabled = !it
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_SAVE) {
            saveArticle()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun saveArticle() {
        val appContext = requireContext().applicationContext
        disposables.add(
            Observable.just(article)
                .subscribeOn(Schedulers.io())
                .map { StorageFacade.getArticleRepository(appContext).bookmarkArticle(it, appContext) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Set without rereading the database, and the rebuilt menu then shows the
                    // disabled "Saved" item.
                    isSaved = true
                    activity!!.invalidateOptionsMenu()
                    DisplayUtils.showSnackbar(view as CoordinatorLayout, "Article saved.")
                }, { DisplayUtils.showErrorDialog(context!!, it) })
        )
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same container still accepts work if the view is created
        // again while the fragment lives.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_ARTICLE = "com.galterix.news_server.view_controllers.LiveArticleFragment.ARG_ARTICLE"
        private const val MENU_SAVE = 1

        fun newInstance(article: Article): LiveArticleFragment {
            val args = Bundle()
            // Arguments survive fragment recreation, so onCreate can read the article back after a
            // restore. The Article must be Serializable to go into the bundle.
            args.putSerializable(ARG_ARTICLE, article)
            val fragment = LiveArticleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
