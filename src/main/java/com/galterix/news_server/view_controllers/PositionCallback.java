/*
 * Receives the index of a selected position as an int.
 */
package com.galterix.news_server.view_controllers;

public interface PositionCallback {
    public void onPositionSelected(int position);
}
