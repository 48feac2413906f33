/*
 * Paging hooks: whether more items remain, plus load start and load finish notifications.
 */
package com.galterix.news_server.view_controllers.listeners;

public interface PagingListener {

    boolean hasMoreItems();

    void onLoadStarted();

    void onLoadFinished();
}
