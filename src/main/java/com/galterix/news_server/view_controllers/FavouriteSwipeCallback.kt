/*
 * Handles a left or right swipe on a favourites row by asking, in a dialog that cannot be
 * dismissed, whether to remove that page. A signed-in user gets a Yes dialog that runs the store
 * update on an IO thread and reports back on the main thread. A user who is not signed in is
 * offered sign-in first, and the launcher is handed the constructor's callback. removeCallback
 * brackets the store work: onRefresh before it starts, and onRetry after it completes or fails.
 */
package com.galterix.news_server.view_controllers

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.exception.EmptyDataException
import app.facade.StorageFacade
import app.image.DebugLog
import app.image.NoNetworkDialogHelper
import com.galterix.news_server.fcm.NewsServerFirebaseMessagingService
import com.galterix.news_server.utils.AlertDialogHelper
import com.galterix.news_server.utils.DisplayUtils
import com.galterix.news_server.view_controllers.listeners.ErrorActionListener
import com.galterix.news_server_data.models.room_entity.Page
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class FavouriteSwipeCallback(val adapter: FavouritePageAdapter,
                             val requester: SignInLauncher,
                             val removeCallback: ErrorActionListener,
                             val callback: ()->Unit):
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * Dragging is disabled: the drag directions are 0 and a move is never accepted.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Assumes the swiped holder is a PageViewHolder whose mPage was set by bind; otherwise the
        // cast or the lateinit read throws.
        val page = (viewHolder as PageViewHolder).mPage
        val context = viewHolder.itemView.context
        val storeProvider = StorageFacade.getFavouriteStore(context)
        val message = "Remove \"${page.name}\" from favourites?"
        // notifyDataSetChanged rebinds every row, which redraws the row that ItemTouchHelper slid
        // out and so undoes the swipe on screen.
        val cancelOperation = {
            adapter.notifyDataSetChanged()
            Unit
        }
        // This path changes no data here; it only hands callback to the launcher to run after
        // sign-in.
        val signInAndContinue = {
            requester.launchSignInActivity { callback.invoke() }
            Unit
        }
        val yesAction = {
            removeCallback.onRefresh()
            Observable.just(page)
                .subscribeOn(Schedulers.io())
                .map {
                    // Finds the stored entry for this page by id; if there is none, the !! throws,
                    // onError receives it and the generic error dialog is shown.
                    val pageInfo = storeProvider.getAll().find {
                        it.pageId == page.id
                    }!!
                    // Only subscribed pages pass an unsubscribe action, which drops the page's
                    // topic.
                    if (!pageInfo.subscribed) {
                        storeProvider.addToFavourites(page,context)
                    }else{
                        storeProvider.addToFavourites(
                            page,
                            context,
                            unsubscribeAction = { NewsServerFirebaseMessagingService.unsubscribeFromTopic(page.id) })
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    // A false result from the store puts the row back; true leaves the row as it
                    // is.
                    override fun onNext(t: Boolean) {
                        if (!t) {
                            cancelOperation.invoke()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // EmptyDataException gets the no-network dialog. Any other error is logged
                        // under its message, or under its class name when the message is null, and
                        // then shown as a generic error.
                        if (e is EmptyDataException){
                            NoNetworkDialogHelper.showDialog(context = context)
                        }else{
                            DebugLog.log(e.message?:"${e::class.java.simpleName} Error",this@FavouriteSwipeCallback::class.java)
                            DisplayUtils.showErrorDialog(context)
                        }
                        // On any failure the refresh state is ended and the swiped row is drawn
                        // back.
                        removeCallback.onRetry()
                        cancelOperation.invoke()
                    }

                    override fun onComplete() {
                        removeCallback.onRetry()
                    }

                    override fun onSubscribe(d: Disposable) {}
                })
            Unit
        }

        AlertDialogHelper.createDialog(
            context = context,
            details = AlertDialogHelper.AlertDialogDetails(
                message = message,
                positiveButtonText = "Yes",
                isCancelable = false,
                doOnPositivePress = yesAction,
                doOnNegetivePress = cancelOperation
            )
        ).let {
            // Both dialogs share the message and the No action and differ only in the positive
            // button. The first dialog is built every time but shown only when the store reports a
            // signed-in user.
            if (storeProvider.isSignedIn()) {
                it.show()
            }else{
                AlertDialogHelper.createDialog(
                    context = context,
                    details = AlertDialogHelper.AlertDialogDetails(
                        message = message,
                        positiveButtonText = "Sign in and continue",
                        isCancelable = false,
                        doOnPositivePress = signInAndContinue,
                        doOnNegetivePress = cancelOperation
                    )
                ).show()
            }
        }
    }

}
