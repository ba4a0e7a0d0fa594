/*
 * Keeps the context handed to init so getTestDeviceIds can read the TEST_DEVICE_IDS array; calling
 * it before init throws NullPointerException.
 */
package app.shared.core.util;

import android.content.Context;

import com.fenrivel.bgbelot.R;

public class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();
    private Context context;

    public static SdkConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public String[] getTestDeviceIds() {
        return context.getResources().getStringArray(R.array.TEST_DEVICE_IDS);
    }
}
