/*
 * Each toggle reads the current state through SettingsFacade and sends a request for the opposite
 * state on the io thread. It reports the outcome in a dialog on the main thread, and exceptions go
 * to the error dialog. Pending requests are dropped when the activity is destroyed.
 */
package com.galterix.news_server.view_controllers

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.facade.SettingsFacade
import com.galterix.news_server.R
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server_data.models.ArticleUploaderStatusChangeRequest
import com.galterix.news_server_data.models.NewsPaperParserModeChangeRequest
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Hosts AdminTasksFragment, whose buttons toggle the news server's parser mode and the article
 * uploader status.
 */
class ActivityAdmin : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)
        supportActionBar?.title = "Admin"
        // On recreation the fragment manager restores AdminTasksFragment, so the fragment is added
        // only on first creation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.admin_fragment_holder, AdminTasksFragment())
                .commit()
        }
    }

    fun requestParserModeChange() {
        sendRequest("Parser mode") {
            // The new state is the negation of the current one. The returned Pair carries the
            // request's boolean result first and the requested state second.
            val enable = !SettingsFacade.INSTANCE.isParserEnabled()
            SettingsFacade.INSTANCE.setParserMode(NewsPaperParserModeChangeRequest(enable)) to enable
        }
    }

    fun requestArticleUploaderStatusChange() {
        sendRequest("Article uploader") {
            val enable = !SettingsFacade.INSTANCE.isUploaderEnabled()
            SettingsFacade.INSTANCE.setUploaderStatus(ArticleUploaderStatusChangeRequest(enable)) to enable
        }
    }

    /**
     * The request gives whether it was accepted and the state it asked for; the result is shown in
     * a dialog.
     */
    private fun sendRequest(name: String, request: () -> Pair<Boolean, Boolean>) {
        disposables.add(
            Single.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val state = if (it.second) "on" else "off"
                    // For example, with the parser on, enable is false. A true result then shows
                    // "Parser mode turned off." and a false one shows "Parser mode change to off
                    // failed."
                    val message = if (it.first) "$name turned $state." else "$name change to $state failed."
                    AlertDialog.Builder(this).setMessage(message).setPositiveButton("Ok", null).show()
                }, { DisplayUtils.showErrorDialog(this, it) })
        )
    }

    override fun onDestroy() {
        // Disposing drops a pending request's callbacks, so no dialog is built on a destroyed
        // activity.
        disposables.dispose()
        super.onDestroy()
    }
}
