/*
 * Common entry for the splash controllers; SplashAnimator picks one and calls showSplash.
 */
package com.fenrivel.base.contracts

interface SplashStarter {
    fun showSplash()
}
