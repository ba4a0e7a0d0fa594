/*
 * Gives each subclass activity a seconds counter that runs while it is in the foreground. When the
 * count reaches the TRY_AGAIN_TIMEOUT integer resource, it shows a failed-to-load dialog whose
 * retry button finishes the activity and opens CompanyLogoActivity. onCreate and onResume call
 * startTimer, while onPause and onDestroy call stopTimer. The timerActive flag keeps at most one
 * counting coroutine running on the main dispatcher.
 */
package com.fenrivel.base.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField
import app.common.ui.dialog.DialogHelper
import com.fenrivel.bgbelot.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Each read builds a new SupervisorJob, so launched coroutines share no parent job and the
     * timer is stopped by cancelling countTimerJob directly.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Main

    /**
     * Assigned only in startCountTimer; stopTimer touches it only while timerActive is true, which
     * is set just before that assignment.
     */
    private lateinit var countTimerJob: Job
    private val timerActive = ObservableField<Boolean>()
    private val secondsElapsed = ObservableField<Int>()
    private var tryAgainTimeout: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tryAgainTimeout = resources.getInteger(R.integer.TRY_AGAIN_TIMEOUT)
        startTimer()
    }

    // Counts seconds and offers a retry once the timeout is reached.
    private fun startCountTimer() {
        countTimerJob = launch {
            // The flag is read once, so the loop ends only when countTimerJob is cancelled, at the
            // next delay.
            val isTimerActive = timerActive.get() ?: false
            while (isTimerActive) {
                delay(1000L)
                // startTimer resets this count, so each resumed stretch counts from zero.
                secondsElapsed.set((secondsElapsed.get() ?: 0) + 1)
                val number = getSecondsValue()
                if (number != null) {
                    // Exact match: with a timeout of 30 the dialog appears on the 30th tick and
                    // stopTimer then cancels this job; a timeout of zero or less is never matched,
                    // since the first value compared is 1.
                    if (number == tryAgainTimeout) {
                        showTryAgainDialog()
                        stopTimer()
                    }
                }
            }
        }
    }

    private fun getSecondsValue() = secondsElapsed.get()

    private fun showTryAgainDialog() {
        // Skips the dialog when the activity is already finishing.
        if (!this@BaseActivity.isFinishing) {
            DialogHelper.alertDialog(this@BaseActivity) {
                setTitle(resources.getString(R.string.alert_title_FailedToLoad))
                setMessage(resources.getString(R.string.alert_message_FailedToLoad))
                DialogHelper.positiveButton(this, resources.getString(R.string.alert_button_Retry)) { dialog: DialogInterface ->
                    finish()
                    val myIntent = Intent(applicationContext, CompanyLogoActivity::class.java)
                    this@BaseActivity.startActivity(myIntent)
                    dialog.dismiss()
                }
            }.show()
        }
    }

    private fun startTimer() {
        // onCreate and the onResume that follows both call this; the guard keeps the second call
        // from launching a second job.
        if (timerActive.get() == true) return
        timerActive.set(true)
        secondsElapsed.set(0)
        startCountTimer()
    }

    private fun stopTimer() {
        if (timerActive.get() != true) return
        countTimerJob.cancel()
        timerActive.set(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    override fun onResume() {
        super.onResume()
        startTimer()
    }
}
