/*
 * Possible results of a settings upload, from success to the failures that can end one.
 */
package app.core.data.settings

object SettingsUploader {

    enum class UploadResult {
        SUCCESS,
        USER_ABORT,
        SERVER_ERROR,
        SETTINGS_UPLOAD_ERROR
    }
}
