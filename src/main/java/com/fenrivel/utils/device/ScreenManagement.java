/*
 * Controls the activity window's system UI: hiding the navigation bar in immersive mode, keeping
 * the screen on, and taking focus. setNavigationBarListener reapplies uiOptions whenever the
 * system reports the fullscreen bit cleared.
 */
package com.fenrivel.utils.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ScreenManagement {
  /**
   * Read on each listener callback, so changing this field changes what later restores apply.
   */
  public int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
  private Context mContext;
  private Activity mActivity;

  public ScreenManagement(Context context) {
    mContext = context;
    mActivity = (Activity) mContext;
  }

  public void fullScreen() {
    View decorView = mActivity.getWindow().getDecorView();
    decorView.setSystemUiVisibility(uiOptions);
  }

  public void stayAwake() {
    mActivity.getWindow().getDecorView().setKeepScreenOn(true);
  }

  public void getFocus() {
    mActivity.getWindow().getDecorView().requestFocus();
  }

  public void setNavigationBarListener() {
    final View decorView = mActivity.getWindow().getDecorView();
    decorView.setOnSystemUiVisibilityChangeListener (
      new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 ) {
            decorView.setSystemUiVisibility(uiOptions);
          }
        }
      }
    );
  }
}
