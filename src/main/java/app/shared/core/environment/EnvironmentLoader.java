package app.shared.core.environment;

import android.os.Handler;
import android.os.Looper;

import com.fenrivel.base.callbacks.ContentCallback;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.core.shared.session.SessionData;
import app.shared.core.content.ContentDownloader;

/**
 * Fetches the environment file into the root path, reads its targetUrl, apiUrl and socketUrl, then
 * hands all three to EnvironmentConfig.instance and marks the session ready; the callback gets the
 * error flag on the main thread.
 */
public class EnvironmentLoader {

    public void load(String url, String rootPath, ContentCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                File file = new File(rootPath, "environment.json");
                ContentDownloader.download(url, file, null);
                JSONObject environment = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                EnvironmentConfig.instance.setEnvironment(environment.getString("targetUrl"),
                        environment.getString("apiUrl"), environment.getString("socketUrl"));
                SessionData.getInstance().setReady(true);
                main.post(() -> callback.onResult(false));
            } catch (Exception e) {
                main.post(() -> callback.onResult(true));
            }
        }).start();
    }
}
