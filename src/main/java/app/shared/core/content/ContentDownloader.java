/*
 * The constructor starts all of the work. A worker thread saves the zip through the static
 * download method under a nanoTime-named file in the target folder, and Decompress expands it into
 * that same folder. The zip is deleted after a failed download and after Decompress reports.
 * EnvironmentLoader also calls download on its own, without progress, for a single file.
 */
package app.shared.core.content;

import android.os.Handler;
import android.os.Looper;

import com.fenrivel.base.callbacks.ContentCallback;
import com.fenrivel.base.interfaces.IDownloadable;
import com.fenrivel.utils.files.Decompress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one zip into the content path and unzips it there, off the main thread. The callback
 * gets the error flag on the main thread; progress, when given, hears of every chunk.
 */
public class ContentDownloader {

    public ContentDownloader(IDownloadable progress, String url, String path, ContentCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The nanoTime suffix keeps concurrent downloads into the same path from writing to
            // one file.
            File zip = new File(path, "download-" + System.nanoTime() + ".zip");
            try {
                download(url, zip, progress);
            } catch (IOException e) {
                zip.delete();
                // A failed download reports error=true and never reaches Decompress.
                main.post(() -> callback.onResult(true));
                return;
            }
            // The zip is deleted before Decompress's error flag is posted to the main thread.
            new Decompress(zip.getPath(), null, path, error -> {
                zip.delete();
                main.post(() -> callback.onResult(error));
            });
        }).start();
    }

    /** Saves what the URL serves into the file; a status other than 200 is an IOException. */
    public static void download(String url, File file, IDownloadable progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode performs the request, so any status other than 200 (404 or 304, for
            // example) ends here before the folder or file is touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // getContentLength is -1 when the server sends no length; the total > 0 check below
            // then reports 0 percent.
            long total = connection.getContentLength();
            long done = 0;
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (progress != null) {
                        // For example, total 200000 and done 50000 give 50000*100/200000 = 25.
                        // Because done is a long, done*100 stays exact for large files.
                        progress.progressUpdate(total > 0 ? (int) (done * 100 / total) : 0, done, total);
                    }
                }
            }
            if (progress != null) {
                progress.progressComplete(true);
            }
        } catch (IOException e) {
            if (progress != null) {
                progress.progressComplete(false);
            }
            // Rethrown after progressComplete(false) so the caller still sees the failure; the
            // finally block disconnects in either case.
            throw e;
        } finally {
            connection.disconnect();
        }
    }
}
