/*
 * Application subclass with no overrides, so it behaves exactly as the platform's base
 * Application.
 */
package com.galterix.news_server.application;

import android.app.Application;

public class NewsServerApplication extends Application {
}
