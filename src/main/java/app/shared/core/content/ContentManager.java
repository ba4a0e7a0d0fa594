package app.shared.core.content;

import android.content.Context;

import com.fenrivel.bgbelot.R;

import java.io.File;

/**
 * Where the game's content lives on the device (filesDir/game/content) and where its zips are
 * served (CONTENT_URL).
 */
public class ContentManager {

    private final Context context;

    public ContentManager(Context context) {
        this.context = context;
    }

    public String getRootPath() {
        return context.getFilesDir().getPath() + "/game";
    }

    public String getContentPath() {
        return getRootPath() + "/content";
    }

    public String getContentUrl(String folder, String extension) {
        return context.getString(R.string.CONTENT_URL) + "/" + folder + "." + extension;
    }

    /** Deletes the file or folder with all it holds, then runs the next step. */
    public void deleteContent(File file, Runnable then) {
        delete(file);
        then.run();
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
