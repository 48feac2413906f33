/*
 * Delivers text messages and confirmation requests that carry a no-argument action.
 */
package com.galterix.news_server.view_controllers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface MessageCallback {

    void onMessage(String msg);

    String requestConfirmation(Function0<Unit> onConfirmation);
}
