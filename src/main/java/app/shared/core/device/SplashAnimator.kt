package app.shared.core.device

import android.app.Activity
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.fenrivel.base.commands.controllers.SplashController
import com.fenrivel.base.commands.controllers.SplashLayoutController
import com.fenrivel.base.contracts.SplashStarter
import com.fenrivel.bgbelot.R

/**
 * Shows the splash of the current layout: a layout that holds the splash views plays them through
 * SplashController, which hides them once the session is ready; one with a splash container gets
 * the views built into it by SplashLayoutController.
 */
class SplashAnimator(private val activity: Activity) {

    fun start() {
        val splash: SplashStarter = if (activity.findViewById<View>(R.id.lottieAnimationId) != null) {
            SplashController(activity, activity) {
                activity.findViewById<View>(R.id.splashBackgroundId).visibility = View.GONE
                activity.findViewById<View>(R.id.lottieAnimationId).visibility = View.GONE
            }
        } else {
            SplashLayoutController(activity, activity, activity.findViewById(R.id.splashContainer))
        }
        splash.showSplash()
    }

    /** Picks the animation up again where a pause left it. */
    fun resume() {
        val animation = activity.findViewById<LottieAnimationView>(R.id.lottieAnimationId)
            ?: activity.findViewById(R.id.lootie_animation_view_id)
        if (animation != null && !animation.isAnimating && animation.visibility == View.VISIBLE) {
            animation.resumeAnimation()
        }
    }
}
