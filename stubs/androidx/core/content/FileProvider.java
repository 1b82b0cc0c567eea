package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for androidx's FileProvider, which the reachable registries do not serve: builds the
 * content:// Uri that names the file under the given authority.
 */
public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // Builds the URI from the absolute path and checks nothing, whereas androidx maps the file
        // to a configured root and throws for files outside one.
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
