/*
 * Singleton that forwards server control queries and changes to ServerControlService. Two getters
 * report whether the uploader and the parser mode are on. Two setters send a change request object
 * and return the service's boolean result. No thread check or caching happens here, unlike in
 * CommentFacade.
 */
package app.facade;

import com.galterix.news_server_data.data_sources.data_services.control.ServerControlService;
import com.galterix.news_server_data.models.ArticleUploaderStatusChangeRequest;
import com.galterix.news_server_data.models.NewsPaperParserModeChangeRequest;

public final class SettingsFacade {
    public static final SettingsFacade INSTANCE = new SettingsFacade();

    private SettingsFacade() {
    }

    public final boolean isUploaderEnabled() {
        return ServerControlService.INSTANCE.isUploaderEnabled();
    }

    public final boolean isParserEnabled() {
        return ServerControlService.INSTANCE.isParserModeEnabled();
    }

    public final boolean setParserMode(NewsPaperParserModeChangeRequest req) {
        return ServerControlService.INSTANCE.updateParserMode(req);
    }

    public final boolean setUploaderStatus(ArticleUploaderStatusChangeRequest req) {
        return ServerControlService.INSTANCE.updateUploaderStatus(req);
    }
}
