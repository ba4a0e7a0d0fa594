// Stand-in for the ad-consent provider behind ConsentManager (an outside ad service that can't be
// had here). It answers every consent request without error; only a test's own call to
// answerWithError makes it report one.
package app.consent.manager.api;

import android.content.Context;

import java.util.List;

public class ConsentManager {

    public interface ConsentCallback {
        void onConsentResult(boolean error);
    }

    private static ConsentManager instance;
    private static boolean answerWithError = false;

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /** For tests: the next requests report an error until this is called with false. */
    public static void answerWithError(boolean error) {
        answerWithError = error;
    }

    /** The stand-in has no test mode: every answer is the same. */
    public void setTestMode(boolean testMode) {
    }

    public void setTestDeviceIds(List<String> testDeviceIds) {
    }

    public void requestConsent(ConsentCallback callback) {
        callback.onConsentResult(answerWithError);
    }
}
