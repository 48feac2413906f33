/*
 * The two is-methods report the current states. Each update method takes a change request object
 * and returns a boolean, so a caller can negate a state to build a toggle request.
 */
package app.core.data.contract;

import com.galterix.news_server_data.models.ArticleUploaderStatusChangeRequest;
import com.galterix.news_server_data.models.NewsPaperParserModeChangeRequest;

/**
 * Reads and changes the news server's parser mode and article uploader status.
 */
public interface ServerControl {

    public boolean isUploaderEnabled();

    public boolean isParserModeEnabled();

    public boolean updateParserMode(NewsPaperParserModeChangeRequest request);

    public boolean updateUploaderStatus(ArticleUploaderStatusChangeRequest request);
}
