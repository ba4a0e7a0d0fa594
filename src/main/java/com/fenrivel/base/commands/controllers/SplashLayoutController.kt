/*
 * Builds the splash views in code inside a given container and starts a Lottie animation that
 * keeps replaying, with no completion callback or session check. The container must be a
 * FrameLayout, since both build methods cast it. showSplash chooses by build flavor between two
 * modes. One is a centered animation sized from the screen width that then holds its last frame.
 * The other is a wrap-content animation that then loops frames 60 to 120. Both give the views
 * fixed ids and start playback from a start frame read from resources.
 */
package com.fenrivel.base.commands.controllers

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.fenrivel.base.contracts.SplashStarter
import com.fenrivel.base.BuildConfig
import com.fenrivel.bgbelot.R

class SplashLayoutController(private val activity: Activity,
                             private val context: Context, private var viewContainer: View) : SplashStarter {

    /**
     * After each pass, narrows the range to the final frame and replays it, so the view keeps
     * showing the last frame. Each of those replays ends here again.
     */
    class FinalFrameListener(private val animationView: LottieAnimationView) : Animator.AnimatorListener{
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            animationView.setMinFrame(animationView.maxFrame.toInt())
            animationView.playAnimation()
        }

        override fun onAnimationCancel(animation: Animator) {}
    }

    /**
     * After each pass, restricts playback to frames 60–120 and restarts, so that segment repeats
     * for as long as the view animates.
     */
    class SegmentEndListener(private val animationView: LottieAnimationView) : Animator.AnimatorListener{

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
            animationView.setMinAndMaxFrame(60,120)
            animationView.playAnimation()
        }
    }

    // Scales the configured background size to the screen width using the web and logo resize factors
    private fun computeAnimationWidth():Double{
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val displayWidth = displayMetrics.widthPixels
        val resources = context.resources
        val displayDensity = resources.displayMetrics.density

        val typedValue = TypedValue()
        resources.getValue(R.dimen.LOTTIE_WEB_RESIZE_FACTOR, typedValue, true)
        val resizeFactorAdjustedWeb = typedValue.float
        resources.getValue(R.dimen.LOTTIE_LOGO_RESIZE_FACTOR, typedValue, true)
        val resizeFactorAdjustedLogo = typedValue.float
        val actualBackgroundSize = resources.getInteger(R.integer.LOTTIE_BACKGROUND_SIZE)/displayDensity

        // As in the other splash controller, this reduces to displayWidth * web / logo. For
        // example, 720 px with web 1.0 and logo 1.5 gives 480 px.
        return actualBackgroundSize.toDouble() * ((displayWidth * resizeFactorAdjustedWeb)/(actualBackgroundSize * resizeFactorAdjustedLogo))
    }

    private fun addCenteredSplash(){
        // Throws ClassCastException if the container is not a FrameLayout.
        val framelayout = viewContainer as FrameLayout
        val animationWidth = computeAnimationWidth().toInt()
        val animationParams = FrameLayout.LayoutParams(animationWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        // No layout params are set here, so addView gives it the FrameLayout defaults of
        // match_parent in both directions, filling the container.
        val backgroundImage = ImageView(context)
        backgroundImage.id = R.id.splash_background_view_id
        backgroundImage.setImageResource(R.drawable.screen)
        backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP

        val splashAnimation = LottieAnimationView(context)
        splashAnimation.id = R.id.lootie_animation_view_id
        splashAnimation.layoutParams = animationParams
        splashAnimation.setAnimation("data.json")
        splashAnimation.setImageAssetsFolder("images/")


        // The background is added first so the animation is drawn above it.
        framelayout.addView(backgroundImage)
        framelayout.addView(splashAnimation)

        // The min frame is set before playAnimation so the first pass starts at the configured
        // frame rather than at frame 0. FinalFrameListener later raises it to the last frame.
        splashAnimation.setMinFrame(context.resources.getInteger(R.integer.LOOTIE_ANIMATION_FRAME_START))
        splashAnimation.addAnimatorListener(FinalFrameListener(splashAnimation))
        splashAnimation.playAnimation()
    }

    private fun addFullScreenSplash(){
        val framelayout = viewContainer as FrameLayout
        // Unlike the centered mode, the animation keeps its intrinsic size. With no gravity set,
        // it sits at the top-start of the container.
        val animationParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val backgroundParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val splashAnimation = LottieAnimationView(context)
        val backgroundImage = ImageView(context)

        splashAnimation.id = R.id.lootie_animation_view_id
        splashAnimation.layoutParams = animationParams
        splashAnimation.setAnimation("data.json")
        splashAnimation.setImageAssetsFolder("images/")

        backgroundImage.id = R.id.splash_background_view_id
        backgroundImage.setImageResource(R.drawable.screen)
        backgroundImage.layoutParams = backgroundParams
        backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP

        framelayout.addView(backgroundImage)
        framelayout.addView(splashAnimation)

        splashAnimation.setMinFrame(context.resources.getInteger(R.integer.LOOTIE_ANIMATION_FRAME_START))
        splashAnimation.addAnimatorListener(SegmentEndListener(splashAnimation))
        splashAnimation.playAnimation()
    }

    override fun showSplash(){
        if (BuildConfig.FLAVOR == "casinomasino"){
            addCenteredSplash()
        }else{
            addFullScreenSplash()
        }
    }
}
