package app.shared.core.environment;

import android.content.Context;

import com.fenrivel.bgbelot.R;

/**
 * The game's target, API and socket URLs: the PRODUCTION_ values until the environment file or the
 * console sets others.
 */
public class EnvironmentConfig {

    public static final EnvironmentConfig instance = new EnvironmentConfig();

    private String targetUrl;
    private String apiUrl;
    private String socketUrl;
    private int targetPort = -1;

    public synchronized void init(Context context) {
        if (targetUrl == null) {
            targetUrl = context.getString(R.string.PRODUCTION_URL);
            apiUrl = context.getString(R.string.PRODUCTION_API);
            socketUrl = context.getString(R.string.PRODUCTION_SOCKET);
        }
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getSocketUrl() {
        return socketUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public int getTargetPort() {
        return targetPort;
    }

    public void setTargetPort(int targetPort) {
        this.targetPort = targetPort;
    }
}
