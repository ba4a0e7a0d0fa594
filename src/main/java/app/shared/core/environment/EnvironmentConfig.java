package app.shared.core.environment;

import android.content.Context;

import com.fenrivel.bgbelot.R;

/**
 * The game's target, API and socket URLs: the PRODUCTION_ values until the environment file or the
 * console sets others. Once the console has set them, the environment file no longer does.
 */
public class EnvironmentConfig {

    public static final EnvironmentConfig instance = new EnvironmentConfig();

    private String targetUrl;
    private String apiUrl;
    private String socketUrl;
    private int targetPort = -1;
    private boolean applied;

    public synchronized void init(Context context) {
        if (targetUrl == null) {
            targetUrl = context.getString(R.string.PRODUCTION_URL);
            apiUrl = context.getString(R.string.PRODUCTION_API);
            socketUrl = context.getString(R.string.PRODUCTION_SOCKET);
        }
    }

    /** The environment file's values, unless the console has applied its own. */
    public synchronized void setEnvironment(String targetUrl, String apiUrl, String socketUrl) {
        if (!applied) {
            this.targetUrl = targetUrl;
            this.apiUrl = apiUrl;
            this.socketUrl = socketUrl;
        }
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        applied = true;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        applied = true;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
        applied = true;
    }

    public int getTargetPort() {
        return targetPort;
    }

    public void setTargetPort(int targetPort) {
        this.targetPort = targetPort;
    }
}
