/*
 * Turns voice-chat events into window events for a Cordova web view, and passes web-side commands
 * to a VivoxClient. The client is built once per manager with an anonymous IVivoxClientDelegate.
 * Each delegate method packs its arguments into a JSONObject and sends it through EventSender with
 * a matching WindowEvent. Command methods hand the raw argument string straight to the client,
 * which may throw JSONException back to the caller.
 */
package com.fenrivel.base.voice.chat

import android.app.Activity
import android.content.Context

import com.fenrivel.base.bridge.EventSender
import com.fenrivel.base.bridge.WindowEvent
import com.fenrivel.base.voice.chat.interfaces.IVivoxClientDelegate
import com.fenrivel.base.voice.chat.interfaces.IVoiceChatManager

import app.utils.logging.ext.logError

import org.apache.cordova.CordovaWebView
import org.json.JSONException
import org.json.JSONObject

/**
 * appView may be null; it is passed to EventSender unchanged on every event.
 */
class VoiceChatManager(
    var activity: Activity,
    var context: Context,
    var appView: CordovaWebView?
) : IVoiceChatManager {

    var TAG: String = "VoiceChatManager"

    /**
     * Built during construction, so the client captures the activity and context given at that
     * point. Later reassignments of those properties do not reach it, though the delegate reads
     * activity and appView again on each event.
     */
    private val vivoxClient = VivoxClient(activity, context, object : IVivoxClientDelegate {
        override fun error(error: VivoxError, userId: String?) {
            val json = JSONObject()
            this@VoiceChatManager.activity.logError(
                "Vivox error: ${error.code} ${error.description} user id $userId"
            )
            // If any put throws JSONException, the trace is printed and no event is sent. A null
            // userId makes put remove the key, so targetUserId is absent from the payload rather
            // than null.
            try {
                json.put("code", error.code)
                json.put("description", error.description)
                json.put("targetUserId", userId)
                EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxError, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onMicToggled(enabled: Boolean) {
            val json = JSONObject()
            try {
                json.put("enabled", enabled)
                EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxLocalMicToggled, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onParticipantAdded(userId: String, micEnabled: Boolean) {
            val json = JSONObject()
            try {
                json.put("id", userId)
                json.put("micEnabled", micEnabled)
                EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxParticipantAdded, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Joined and left carry no payload. With no put calls there is nothing to catch, so an
        // empty object is always sent.
        override fun onParticipantJoined() {
            val json = JSONObject()
            EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxParticipantJoined, json)
        }

        override fun onParticipantLeft() {
            val json = JSONObject()
            EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxParticipantLeft, json)
        }

        // One event type covers both muting and unmuting; the web side reads the muted flag to
        // tell them apart.
        override fun onParticipantMuted(userId: String, muted: Boolean, reason: String) {
            val json = JSONObject()
            try {
                json.put("id", userId)
                json.put("muted", muted)
                json.put("reason", reason)
                EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxParticipantMuted, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onParticipantRemoved(userId: String, reason: String) {
            val json = JSONObject()
            try {
                json.put("id", userId)
                json.put("reason", reason)
                EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxParticipantRemoved, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onParticipantSpeaking(userId: String) {
            val json = JSONObject()
            try {
                json.put("id", userId)
                EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxParticipantSpeaking, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        override fun onSoundToggled(enabled: Boolean) {
            val json = JSONObject()
            try {
                json.put("enabled", enabled)
                EventSender.sendEvent(this@VoiceChatManager.appView, WindowEvent.vivoxLocalSoundToggled, json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    })

    /**
     * Forwarded as-is; what pausing does to the voice session is decided inside VivoxClient.
     */
    override fun handlePause() {
        vivoxClient.handlePause()
    }

    /**
     * VivoxClient parses the args string. Malformed JSON surfaces here as a JSONException, which
     * this class does not catch, and the same holds for kick, mute and both toggles.
     */
    @Throws(JSONException::class)
    override fun join(args: String) {
        vivoxClient.join(args)
    }

    @Throws(JSONException::class)
    override fun kick(args: String) {
        vivoxClient.kick(args)
    }

    override fun leave() {
        vivoxClient.leave()
    }

    @Throws(JSONException::class)
    override fun mute(args: String) {
        vivoxClient.mute(args)
    }

    @Throws(JSONException::class)
    override fun toggleMic(args: String) {
        vivoxClient.toggleMic(args)
    }

    @Throws(JSONException::class)
    override fun toggleSound(args: String) {
        vivoxClient.toggleSound(args)
    }
}
