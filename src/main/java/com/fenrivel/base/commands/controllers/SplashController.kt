/*
 * Shows the splash animation on views already in the activity layout and calls onComplete once the
 * shared session reports ready. showSplash picks one of two modes by build flavor: a width-scaled
 * animation that then holds its last frame, or an unscaled animation that then loops frames 60 to
 * 120. In both modes, each onAnimationEnd checks SessionData readiness again, so completion can
 * only fire at the end of a play pass, never partway through. onComplete is a var, so the caller
 * may swap the callback before the animation ends.
 */
package com.fenrivel.base.commands.controllers

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.ImageView
import app.core.shared.session.SessionData
import com.airbnb.lottie.LottieAnimationView
import com.fenrivel.base.contracts.SplashStarter
import com.fenrivel.base.BuildConfig
import com.fenrivel.bgbelot.R

class SplashController(private val activity:Activity, private val context: Context, var onComplete: () -> Unit) : SplashStarter {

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

        // The background size cancels out, leaving displayWidth * web / logo. For example, 1080 px
        // with web 0.8 and logo 2.0 gives 432 px before the caller truncates it with toInt.
        return actualBackgroundSize.toDouble() * ((displayWidth * resizeFactorAdjustedWeb)/(actualBackgroundSize * resizeFactorAdjustedLogo))
    }


    private fun playSplashOnce(){
        val backgroundImage: ImageView = activity.findViewById(R.id.splashBackgroundId)
        val splashAnimation: LottieAnimationView = activity.findViewById(R.id.lottieAnimationId)
        backgroundImage.setImageResource(R.drawable.screen)
        backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP

        // This writes into the existing layout params of the view from the layout. Only this mode
        // resizes the animation; the segment mode keeps the layout's width.
        splashAnimation.layoutParams.width = computeAnimationWidth().toInt()
        splashAnimation.setAnimation("data.json")
        splashAnimation.setImageAssetsFolder("images/")
        splashAnimation.addAnimatorListener(object : Animator.AnimatorListener{

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}


            override fun onAnimationEnd(animation: Animator) {
                val sessionData = SessionData.getInstance()
                if (sessionData.isReady()){
                    onComplete()
                }else{
                    // Keep replaying the last frame until the session is ready
                    splashAnimation.setMinFrame(splashAnimation.maxFrame.toInt())
                    // Each replay ends in onAnimationEnd again, so readiness is polled once per
                    // replay of the held frame.
                    splashAnimation.playAnimation()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

        })
        splashAnimation.playAnimation()
    }

    private fun playSplashSegment(){
        val backgroundImage: ImageView = activity.findViewById(R.id.splashBackgroundId)
        val splashAnimation: LottieAnimationView = activity.findViewById(R.id.lottieAnimationId)
        backgroundImage.setImageResource(R.drawable.screen)
        backgroundImage.scaleType = ImageView.ScaleType.CENTER_CROP

        splashAnimation.setAnimation("data.json")
        splashAnimation.setImageAssetsFolder("images/")

        splashAnimation.addAnimatorListener(object : Animator.AnimatorListener{

            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                val sessionData = SessionData.getInstance()
                if (sessionData.isReady()){
                    onComplete()
                }else{
                    // Loop the frame segment until the session is ready
                    splashAnimation.setMinAndMaxFrame(60,120)
                    // The first pass plays the full animation, and later passes play only this
                    // segment until readiness is seen.
                    splashAnimation.playAnimation()
                }
            }

        })
        splashAnimation.playAnimation()
    }


    /**
     * The flavor string is compared exactly, so any other flavor falls through to the segment
     * mode.
     */
    override fun showSplash(){
        if (BuildConfig.FLAVOR == "casinomasino"){
            playSplashOnce()
        }else{
            playSplashSegment()
        }
    }

}
