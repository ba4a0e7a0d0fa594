/*
 * Connects a native voice SDK to the app in both directions. Outbound IVivoxCore calls each go to
 * a newly created VivoxNativeCaller. Inbound events arrive through the @JvmStatic callbacks, which
 * log them and pass them to the IVivoxClient stored by initSDK. Because this is a singleton,
 * delegate and mainHandler are shared by every caller. initSDK must run before any callback fires,
 * and connect starts a main-thread polling loop that keeps running until stopPolling.
 */
package com.fenrivel.base.voice.chat

import android.os.Handler
import android.os.Looper

import com.fenrivel.base.voice.chat.interfaces.IVivoxClient
import com.fenrivel.base.voice.chat.interfaces.IVivoxCore

import app.utils.logging.ext.log

object VivoxModule : IVivoxCore {
    const val TAG = "VivoxModule"
    /**
     * Bound to the main looper, so the poll runnable runs on the UI thread; stopPolling clears
     * every message on this handler, not just the poll task.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds passed to postDelayed; at 100 the native poll runs roughly ten times
     * per second.
     */
    const val timeInterval: Long = 100

    /**
     * Set only by initSDK; reading it earlier throws UninitializedPropertyAccessException, so
     * every callback below depends on initSDK having run first.
     */
    lateinit var delegate: IVivoxClient

    @JvmStatic
    fun onCallback(type: String, statusCode: Int, statusDescription: String) {
        VivoxModule.log("(VivoX API) $type status: $statusCode statusDescription $statusDescription")
        when (type) {
            "didLogin" -> delegate.didLogin(statusCode, statusDescription)
            "didLogout" -> delegate.didLogout(statusCode, statusDescription)
            "didConnect" -> delegate.didConnect(statusCode, statusDescription)
            "didDisconnect" -> delegate.didDisconnect(statusCode, statusDescription)
            "didInitialize" -> delegate.didInitialize(statusCode, statusDescription)
            "onSessionGroupAdded" -> delegate.onSessionGroupAdded(statusCode, statusDescription)
            "onLogout" -> delegate.onLogout(statusCode, statusDescription)
            "onUserMuteForMe" -> delegate.onUserMuteForMe(statusCode, statusDescription)
            "didLeft" -> delegate.didLeft(statusCode, statusDescription)
            "didJoin" -> delegate.didJoin(statusCode, statusDescription)
        }
    }

    @JvmStatic
    fun onLog(log: String) {
        VivoxModule.log("onLog log: $log")
        delegate.onLog(log)
    }

    // The user id is the third dot-separated segment of the participant string
    @JvmStatic
    fun onParticipantAdded(user: String) {
        // For a participant string such as "a.b.42.c" this yields "42"; a string with fewer than
        // three segments throws ArrayIndexOutOfBoundsException before the delegate is called, and
        // the same extraction repeats in every participant callback below.
        val userId = user.split(".").toTypedArray()[2]
        delegate.onParticipantAdded(userId)
        VivoxModule.log("(VivoX API]  onParticipantAdded userId: $userId")
    }

    @JvmStatic
    fun onParticipantMuted(user: String, reason: String) {
        val userId = user.split(".").toTypedArray()[2]
        delegate.onParticipantMuted(userId, true, reason)
        VivoxModule.log("(VivoX API) onParticipantMuted userId: $userId reason: $reason")
    }

    @JvmStatic
    fun onParticipantRemoved(user: String, reason: String) {
        val userId = user.split(".").toTypedArray()[2]
        delegate.onParticipantRemoved(userId, reason)
        VivoxModule.log("(VivoX API) onParticipantRemoved userId: $userId reason: $reason")
    }

    @JvmStatic
    fun onParticipantSpeaking(user: String) {
        val userId = user.split(".").toTypedArray()[2]
        delegate.onParticipantSpeaking(userId)
        VivoxModule.log("(VivoX API)  onParticipantSpeaking userId: $userId")
    }

    @JvmStatic
    fun onParticipantUnmuted(user: String) {
        val userId = user.split(".").toTypedArray()[2]
        // Muting and unmuting share one delegate method, told apart by the Boolean; unmuting
        // always passes false and an empty reason.
        delegate.onParticipantMuted(userId, false, "")
        VivoxModule.log("(VivoX API) onParticipantUnmuted userId: $userId")
    }

    /**
     * Unlike onCallback, these events also carry the new enabled state; only the two listed types
     * are forwarded.
     */
    @JvmStatic
    fun onToggle(
        type: String,
        statusCode: Int,
        statusDescription: String,
        enabled: Boolean
    ) {
        VivoxModule.log("$type enabled: $enabled description: $statusDescription")
        when (type) {
            "onMicToggled" -> delegate.onMicToggled(statusCode, statusDescription, enabled)
            "onSoundToggled" -> delegate.onSoundToggled(statusCode, statusDescription, enabled)
        }
    }

    override fun connect() {
        // Polling begins before the native connect; startPolling does not check for a running
        // loop, so each connect call posts one more.
        startPolling()
        VivoxNativeCaller().connect()
    }

    override fun disconnect() {
        VivoxNativeCaller().disconnect()
    }

    override fun getErrorCodeDescription(statusCode: Int): String {
        return VivoxNativeCaller().getErrorCodeDescription(statusCode)
    }

    override fun initSDK(
        apiKey: String,
        issuer: String,
        domain: String,
        connector: String,
        sessionGroupHandler: String,
        delegate: IVivoxClient
    ) {
        // The delegate is stored before the native init so that a didInitialize callback finds it
        // already set.
        this.delegate = delegate
        VivoxNativeCaller().initSDK(apiKey, issuer, domain, connector, sessionGroupHandler)
    }

    override fun join(
        accountName: String,
        channelName: String,
        fromUri: String,
        channelUri: String,
        joinToken: String,
        enabled: Boolean
    ) {
        this.log("Join token received")
        VivoxNativeCaller().join(accountName, channelName, channelUri, joinToken)
    }

    override fun kick(
        accountName: String,
        participantId: String,
        fromUri: String,
        channelUri: String,
        channelName: String,
        kickToken: String
    ) {
        this.log("Kick token received")
        // The native kick takes participantId before accountName, the reverse of this method's
        // parameter order.
        VivoxNativeCaller().kick(participantId, accountName, channelUri, kickToken)
    }

    override fun leave(channelName: String) {
        VivoxNativeCaller().leave(channelName)
    }

    override fun login(accountName: String, fromUri: String, loginToken: String) {
        this.log("Login token received")
        VivoxNativeCaller().login(accountName, loginToken)
    }

    override fun logout(accountName: String) {
        VivoxNativeCaller().logout(accountName)
    }

    override fun mute(
        accountName: String,
        participantId: String,
        enabled: Boolean,
        fromUri: String,
        channelName: String,
        channelUri: String,
        muteToken: String,
        moderator: Boolean
    ) {
        this.log("Moderator: $moderator Mute token received")
        // Arguments are reordered to match the native signature, with the enabled and moderator
        // flags last.
        VivoxNativeCaller().mute(
            participantId,
            accountName,
            channelName,
            channelUri,
            muteToken,
            enabled,
            moderator
        )
    }

    // Polls the native SDK on the main thread and reschedules itself until stopPolling()
    override fun startPolling() {
        // After each poll the runnable reposts itself with postDelayed, so polls never overlap; a
        // slow poll pushes the next one back.
        mainHandler.post(object : Runnable {
            override fun run() {
                VivoxNativeCaller().poll()
                mainHandler.postDelayed(this, timeInterval)
            }
        })
    }

    override fun stopPolling() {
        // A null token removes every pending callback and message on mainHandler, which ends the
        // self-reposting poll loop.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun toggleMic(accountName: String, enabled: Boolean) {
        VivoxNativeCaller().toggleMute(accountName, enabled)
    }

    override fun toggleSound(accountName: String, enabled: Boolean) {
        VivoxNativeCaller().toggleSound(accountName, enabled)
    }

    override fun uninitialize() {
        VivoxNativeCaller().uninitialize()
    }
}
