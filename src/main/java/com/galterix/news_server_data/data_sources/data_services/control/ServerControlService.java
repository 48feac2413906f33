/*
 * Singleton ServerControl that reads and changes two server switches, the article uploader and the
 * newspaper parser mode, by forwarding each call to ServerControlDataSource. It caches nothing, so
 * every read reflects the data source at the time of the call.
 */
package com.galterix.news_server_data.data_sources.data_services.control;

import app.core.data.contract.ServerControl;

import com.galterix.news_server_data.data_sources.data_services.web_services.firebase.ServerControlDataSource;
import com.galterix.news_server_data.models.ArticleUploaderStatusChangeRequest;
import com.galterix.news_server_data.models.NewsPaperParserModeChangeRequest;

public final class ServerControlService implements ServerControl {

    public static final ServerControlService INSTANCE = new ServerControlService();

    private ServerControlService() {
    }

    public boolean isUploaderEnabled() {
        return ServerControlDataSource.INSTANCE.isUploaderEnabled();
    }

    public boolean isParserModeEnabled() {
        return ServerControlDataSource.INSTANCE.isParserModeEnabled();
    }

    /**
     * The request is passed through unchanged, and the returned boolean is whatever the data
     * source reports.
     */
    public boolean updateParserMode(NewsPaperParserModeChangeRequest request) {
        return ServerControlDataSource.INSTANCE.updateParserMode(request);
    }

    public boolean updateUploaderStatus(ArticleUploaderStatusChangeRequest request) {
        return ServerControlDataSource.INSTANCE.updateUploaderStatus(request);
    }
}
