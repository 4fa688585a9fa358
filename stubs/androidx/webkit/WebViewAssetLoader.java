// Stand-in for androidx.webkit.WebViewAssetLoader (androidx.webkit is not served): serves local files under https://appassets.androidplatform.net/.
package androidx.webkit;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public final class WebViewAssetLoader {
    public static final String DEFAULT_DOMAIN = "appassets.androidplatform.net";

    /** Answers the requests under one path prefix; null lets the WebView load the URL itself. */
    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    /** Serves the files of one directory of the app's internal storage. */
    public static final class InternalStoragePathHandler implements PathHandler {
        private final File directory;

        public InternalStoragePathHandler(Context context, File directory) {
            this.directory = directory;
        }

        @Override
        public WebResourceResponse handle(String path) {
            try {
                File base = directory.getCanonicalFile();
                File file = new File(base, path).getCanonicalFile();
                // Paths that leave the directory (../) are refused, like missing files.
                if (!file.getPath().startsWith(base.getPath() + File.separator) || !file.isFile()) {
                    return new WebResourceResponse(null, null, 404, "Not Found", null, null);
                }
                String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                return new WebResourceResponse(mimeType != null ? mimeType : "text/plain", null, new FileInputStream(file));
            } catch (IOException e) {
                return new WebResourceResponse(null, null, 404, "Not Found", null, null);
            }
        }
    }

    public static final class Builder {
        private final List<String> paths = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        public Builder addPathHandler(String path, PathHandler handler) {
            paths.add(path);
            handlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(paths, handlers);
        }
    }

    private final List<String> paths;
    private final List<PathHandler> handlers;

    private WebViewAssetLoader(List<String> paths, List<PathHandler> handlers) {
        this.paths = paths;
        this.handlers = handlers;
    }

    /** The response for an https URL on the asset domain whose path starts with a registered prefix. */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null || !"https".equals(url.getScheme()) || !DEFAULT_DOMAIN.equals(url.getAuthority())) {
            return null;
        }
        String path = url.getPath() == null ? "" : url.getPath();
        for (int i = 0; i < paths.size(); i++) {
            if (path.startsWith(paths.get(i))) {
                return handlers.get(i).handle(path.substring(paths.get(i).length()));
            }
        }
        return null;
    }
}
