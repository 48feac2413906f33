package app.image;

import f.a0;
import f.c0;
import f.d0;
import f.x;

public final class HttpUtils {
    public static final HttpUtils INSTANCE = new HttpUtils();

    private HttpUtils() {
    }

    /**
     * Returns the response body text, "Error" for an unsuccessful or empty response,
     * or null when the request could not be made.
     */
    public final String fetchText(String url) {
        final x client = new x();
        a0.a_2 builder = new a0.a_2();
        builder.b(url);
        final a0 request =builder.a();

        c0 response = null;

        try {
            // Any exception here is logged, the response is closed if it was obtained, and null is
            // returned.
            response = client.a(request).U();
            if (response == null) {
                return null;
            } else {
                // Stays "Error" when g() is false, the body is missing, or its text is null.
                String text = "Error";
                if (response.g()) {
                    final d0 body = response.a();
                    if (body != null) {
                        final String bodyText = body.e();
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
            DebugLog.instance.logError(x);
            if (response != null) {
                response.close();
            }
            return null;
        }
    }
}
