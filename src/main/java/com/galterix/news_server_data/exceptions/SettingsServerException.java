/*
 * Adds nothing beyond its type: the message goes straight to ServiceException, and the class is
 * final.
 */
package com.galterix.news_server_data.exceptions;

import app.exception.ServiceException;

/**
 * The settings server refused or cancelled a read; the message is the server's.
 */
public final class SettingsServerException extends ServiceException {
    public SettingsServerException(String msg) {
        super(msg);
    }
}
