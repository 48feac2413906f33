/*
 * Two no-argument callbacks, onRefresh and onRetry, with no return value.
 */
package com.galterix.news_server.view_controllers.listeners;

public interface ErrorActionListener {
    public void onRefresh();
    public void onRetry();
}
