/*
 * Builds AlertDialogs from one AlertDialogDetails value, so callers set only the fields they need
 * and take defaults for the rest.
 */
package com.galterix.news_server.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

object AlertDialogHelper {

    /**
     * Blank title or message leaves that part off the dialog; each callback defaults to doing
     * nothing.
     */
    data class AlertDialogDetails(
            val title:String = "",
            val message:String = "",
            val positiveButtonText:String = "Ok",
            val negetiveButtonText:String = "Cancel",
            val neutralButtonText:String = "",
            val isCancelable:Boolean = true,
            val doOnPositivePress:()->Unit = {},
            val doOnNegetivePress:()->Unit = {},
            val doOnNeutralPress:()->Unit = {})

    fun createDialog(context: Context, details: AlertDialogDetails):AlertDialog{
        return createBuilder(context, details).create()

    }

    /**
     * Returns the builder rather than the dialog so a caller can add more settings before create.
     */
    fun createBuilder(context: Context, details: AlertDialogDetails):AlertDialog.Builder{
        val builder =  AlertDialog.Builder(context)
        // A whitespace-only title counts as blank, and shown text is trimmed, so " News " appears
        // as "News".
        if (details.title.isNotBlank()){
            builder.setTitle(details.title.trim())
        }

        if (details.message.isNotBlank()){
            builder.setMessage(details.message.trim())
        }

        builder.setPositiveButton(details.positiveButtonText.trim()){ _: DialogInterface, _: Int ->
            details.doOnPositivePress()

        }

        builder.setNegativeButton(details.negetiveButtonText.trim()){ _: DialogInterface, _: Int ->
            details.doOnNegetivePress()
        }

        // The neutral button is set even with its default empty text.
        builder.setNeutralButton(details.neutralButtonText.trim()){ _: DialogInterface, _: Int ->
            details.doOnNeutralPress()
        }

        // With false, the back key does not cancel the dialog.
        builder.setCancelable(details.isCancelable)

        return builder
    }

}
