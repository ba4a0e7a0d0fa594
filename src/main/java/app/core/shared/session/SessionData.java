package app.core.shared.session;

/**
 * Process-wide session state: ready once the environment has been loaded.
 */
public class SessionData {

    private static final SessionData instance = new SessionData();

    private volatile boolean ready;

    public static SessionData getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
