package app.image;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpUtils {
    public static final HttpUtils INSTANCE = new HttpUtils();

    private HttpUtils() {
    }

    /**
     * Returns the response body text, "Error" for an unsuccessful or empty response,
     * or null when the request could not be made.
     */
    public final String fetchText(String url) {
        final OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        final Request request =builder.build();

        Response response = null;

        try {
            // Any exception here is logged, the response is closed if it was obtained, and null is
            // returned.
            response = client.newCall(request).execute();
            if (response == null) {
                return null;
            } else {
                // Stays "Error" when isSuccessful() is false, the body is missing, or its text is null.
                String text = "Error";
                if (response.isSuccessful()) {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        final String bodyText = body.string();
                        if (bodyText != null) {
                            text = bodyText;
                        }
                    }
                }
                // Closed before returning the text on every non-null path.
                response.close();
                return text;
            }
        } catch (Exception x) {
            DebugLog.INSTANCE.logError(x);
            if (response != null) {
                response.close();
            }
            return null;
        }
    }
}
