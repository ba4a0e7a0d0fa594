/*
 * Bridges voice-chat messages from the web client to the Vivox voice SDK through a small state
 * machine held in currentState. Public handlers such as join, leave, mute and kick parse JSON
 * arguments and then either push events into the machine or call VivoxModule directly. Every
 * assignment to currentState runs renderState, which either issues the SDK call for the new state
 * or pushes the next event at once. SDK results come back through the IVivoxClient callbacks,
 * which set the connected, joined and loggedIn flags and push success or Leave events, so a join
 * moves through connect, login and join steps, each started by the previous step's callback.
 * Login, join, kick and mute tokens come from the server API, and the SIP identities are built
 * from issuer, domain, the session username and channelName.
 */
package com.fenrivel.base.voice.chat

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import com.fenrivel.base.callbacks.TokenCallback
import com.fenrivel.base.data.session.UserSessionHolder
import com.fenrivel.base.requests.api.RetrofitClient
import com.fenrivel.base.requests.vivox.VivoxTokenActions
import com.fenrivel.base.requests.vivox.VivoxTokenResponse
import com.fenrivel.base.voice.chat.interfaces.IVivoxClient
import com.fenrivel.base.voice.chat.interfaces.IVivoxClientDelegate
import com.fenrivel.base.voice.chat.statemachine.ConnectedState
import com.fenrivel.base.voice.chat.statemachine.ConnectingState
import com.fenrivel.base.voice.chat.statemachine.DesyncState
import com.fenrivel.base.voice.chat.statemachine.IdleState
import com.fenrivel.base.voice.chat.statemachine.InitializedState
import com.fenrivel.base.voice.chat.statemachine.JoinedState
import com.fenrivel.base.voice.chat.statemachine.JoiningState
import com.fenrivel.base.voice.chat.statemachine.LoggedInState
import com.fenrivel.base.voice.chat.statemachine.LoggingInState
import com.fenrivel.base.voice.chat.statemachine.VivoxEvent
import com.fenrivel.base.voice.chat.statemachine.VivoxState
import com.fenrivel.bgbelot.R
import com.vivox.sdk.JniHelpers

import app.common.utils.logging.Logger
import app.common.utils.helpers.Alerts
import app.common.utils.helpers.SessionData

import h.b
import h.d_2
import h.l

import java.net.HttpURLConnection

import kotlin.properties.Delegates

import org.json.JSONObject

import rebus.permissionutils.PermissionEnum
import rebus.permissionutils.c
import rebus.permissionutils.f_2

/**
 * Holds the activity, which is handed to the permission helper and whose isFinishing flag is given
 * to alerts. The context serves logging, string lookups and permission queries. The delegate
 * receives participant events and VivoxError values.
 */
class VivoxClient(activity1: Activity, context1: Context, delegate1: IVivoxClientDelegate) : IVivoxClient {

    // ------ DELEGATE VARIABLES ------
    var activity = activity1
    var context = context1
    var delegate = delegate1
    // ------ DELEGATE VARIABLES ------

    var TAG = "VivoxClient"

    // STATE FLAGS
    var connected = false

    /**
     * Set by didJoin on success and cleared by didLeft whatever its code; DesyncState checks it
     * first when choosing which success event to replay.
     */
    var joined = false

    /**
     * Set by didLogin on success and cleared only by a successful didLogout.
     */
    var loggedIn = false

    /**
     * Taken from the muted field of the last join message; it selects the JOIN_MUTED token in
     * handleJoin and makes onParticipantSpeaking re-mute the local user.
     */
    var muted = false
    // STATE FLAGS

    // ------ INIT VARIABLES ------
    private val connector = "c1"
    /**
     * Connector and session group handles, passed unchanged to VivoxModule.initSDK.
     */
    private val sessionGroupHandler = "sg1"

    /**
     * Channel named by the last join message; it feeds channelUri, the join and mute token
     * requests, and VivoxModule.leave.
     */
    var channelName = ""
    /**
     * Participant id of the most recent mute request, kept so onUserMuteForMe can report which
     * user failed.
     */
    var mutedUser = ""

    /**
     * Filled from SessionData in init; issuer and domain form every account name and SIP URI
     * below, while apiKey only goes to initSDK.
     */
    var issuer = ""
    var apiKey = ""
    var domain = ""
    // ------ INIT VARIABLES ------

    // ------ STATE MACHINE ------
    var currentState: VivoxState by Delegates.observable<VivoxState>(IdleState()) { property, old, new ->
        renderState(new, old)
    }

    /**
     * Called by the observable delegate after every assignment to currentState, including
     * assignments made inside this method, so a branch that assigns currentState recurses into
     * renderState with the newer state before the outer call returns. Each branch either starts an
     * SDK call, whose callback later pushes the next event, or pushes the next event at once. The
     * previous state decides which, so the same state can mean moving forward or backing out.
     */
    private fun renderState(state: VivoxState, previousState: VivoxState) {
        when (state) {
            is IdleState -> {
                Logger.log(context, "(VIVOX STATE MACHINE) Current State: Idle",true)
            }

            is DesyncState -> {
                Logger.log(context, "(VIVOX STATE MACHINE) Current State: DesyncState",true)

                // Replays the furthest step reached, by flag priority: joined beats loggedIn,
                // which beats connected. With joined = true and loggedIn = true only JoinedSuccess
                // is sent; with all three false the machine restarts from Initialize.
                when {
                    joined -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - JOINED EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.JoinedSuccess())
                    }
                    loggedIn -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LOGGED IN EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.LoggedInSuccess())
                    }
                    connected -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - CONNETED EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.ConnectedSuccess())
                    }
                    else -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - INITIALIZE EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.Initialize())
                    }
                }
            }

            is InitializedState -> {
                // Arriving from Idle is a fresh start and initializes the SDK; arriving back from
                // Connected is a teardown step and disconnects. Any other previous state does
                // nothing here.
                when (previousState) {
                    is IdleState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: InitializedState Previous State: Idle.",true)
                        Logger.log(context, "(VIVOX API) CALL INIT SDK",true)
                        VivoxModule.initSDK(apiKey, issuer, domain, connector, sessionGroupHandler, this)
                    }
                    is ConnectedState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: InitializedState Previous State: Connected.",true)
                        Logger.log(context, "(VIVOX API) CALL DISCONNECT",true)
                        VivoxModule.disconnect()
                    }
                }
            }

            is ConnectingState -> {
                // Connecting always starts the SDK connect; didConnect then pushes
                // ConnectedSuccess or Leave.
                Logger.log(context, "(VIVOX STATE MACHINE) Current State: Connecting")
                Logger.log(context, "(VIVOX API) CALL CONNECT",true)
                VivoxModule.connect()
            }

            is ConnectedState -> {
                // From Connecting the connection is new, so login follows at once; from LoggingIn
                // it is a back-out, so Leave keeps unwinding; from LoggedIn the account is logged
                // out and didLogout later sends Leave; from Desync login is retried.
                when (previousState) {
                    is ConnectingState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: Connected Previous State: Connecting.",true)
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LOGIN EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.Login())
                    }
                    is LoggingInState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: Connected Previous State: LoggingIn.",true)
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LEAVE EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.Leave())
                    }
                    is LoggedInState -> {
                        // Without a session username accountName is empty and no logout call is
                        // made.
                        if (accountName.isNotBlank()) {
                            Logger.log(context, "(VIVOX STATE MACHINE) Current State: Connected Previous State: LoggedIn.",true)
                            Logger.log(context, "(VIVOX API) CALL LOGOUT",true)
                            VivoxModule.logout(accountName)
                        }
                    }
                    is DesyncState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: Connected Previous State: Desync.",true)
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LOGIN EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.Login())
                    }
                }
            }

            is LoggingInState -> {
                // processLogin checks the identity first; the SDK's answer returns through
                // didLogin.
                Logger.log(context, "(VIVOX STATE MACHINE) Current State: LoggingInState.",true)
                Logger.log(context, "(VIVOX API) CALL LOGIN",true)

                this.processLogin()
            }

            is LoggedInState -> {
                // Mirrors the Connected branch one level up: from LoggingIn the join starts, from
                // Joining the account logs out, from Joined the channel is left (didLeft then
                // sends Leave), and from Desync the join is retried.
                when (previousState) {
                    is LoggingInState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: LoggedIn Previous State: LoggingIn.",true)
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - JOIN EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.Join())
                    }
                    is JoiningState -> {
                        if (accountName.isNotBlank()) {
                            Logger.log(context, "(VIVOX STATE MACHINE) Current State: LoggedIn Previous State: Joining.",true)
                            Logger.log(context, "(VIVOX API) CALL LOGOUT",true)
                            VivoxModule.logout(accountName)
                        }
                    }
                    is JoinedState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: LoggedIn Previous State: Joined. Leave Event...",true)
                        Logger.log(context, "(VIVOX API) CALL LEAVE",true)
                        VivoxModule.leave(channelName)
                    }
                    is DesyncState -> {
                        Logger.log(context, "(VIVOX STATE MACHINE) Current State: LoggedIn Previous State: Desync.",true)
                        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - JOIN EVENT",true)
                        currentState =
                            currentState.consumeEvent(VivoxEvent.Join())
                    }
                }
            }

            is JoiningState -> {
                // processJoin checks the identity first; the SDK's answer returns through didJoin.
                Logger.log(context, "(VIVOX STATE MACHINE) Current State: Joining",true)
                Logger.log(context, "(VIVOX API) CALL JOIN",true)

                this.processJoin()
            }

            is JoinedState -> {
                Logger.log(context, "(VIVOX STATE MACHINE) Current State: Joined",true)
            }
        }
    }
    // ------ STATE MACHINE ------

    init {
        // Credentials are read before the Initialize event below, because reaching
        // InitializedState from Idle calls initSDK with apiKey, issuer and domain.
        this.apiKey = SessionData.getInstance().vivoxApi
        this.domain = SessionData.getInstance().vivoxDomain
        this.issuer = SessionData.getInstance().vivoxIssuer

        // Native helpers are set up before any VivoxModule call the state machine can make.
        JniHelpers.init(context, null, arrayOf("flavourmodule"))

        // This is the first state change, so renderState runs with IdleState as the previous
        // state.
        currentState = currentState.consumeEvent(
            VivoxEvent.Initialize()
        )
    }

    /**
     * Requests RECORD_AUDIO through the permission helper and reacts in its result callback.
     * Granted sends Connect, the same path join takes when permission is already held. Denied
     * sends Leave and reports joinFailed.
     */
    private fun askMicPermission() {
        val permissionUtils = c.a()
        permissionUtils.h(PermissionEnum.RECORD_AUDIO);

        permissionUtils.d(object : f_2 {
            override fun result(granted: Boolean, neverAskAgain: Boolean) {
                if (granted) {
                    Logger.log(context, "Record audio permission allowed",true)
                    currentState =
                        currentState.consumeEvent(VivoxEvent.Connect())
                } else {
                    currentState =
                        currentState.consumeEvent(VivoxEvent.Leave())

                    delegate.error(VivoxError.joinFailed)

                    // When the user chose not to be asked again, Android shows no further prompt,
                    // so an alert with a Settings button is shown instead of only a log line.
                    if (!neverAskAgain) {
                        Logger.log(context, "Record audio permission denied",true)
                    } else {
                        Alerts.showAlert(context.getString(R.string.alert_title_PermissionFailed), context.getString(R.string.alert_message_PermissionFailed), context.getString(R.string.alert_button_Settings), Runnable {
                            Logger.log(context, "Opened app settings for permissions",true)
                            rebus.permissionutils.d_2.c(context, context.packageName)
                        }, context.getString(R.string.alert_button_Dismiss), Runnable { Logger.log(context, "Record audio permission denied forever",true) }, context ,activity.isFinishing)}
                }
            }
        })
        permissionUtils.b(activity);
    }

    /**
     * Checks RECORD_AUDIO for this process or its caller without prompting; it is used before
     * joining, after a join completes and when reporting new participants.
     */
    private fun checkMicPermission(): Boolean {
        val permission = "android.permission.RECORD_AUDIO"
        val res: Int = context.checkCallingOrSelfPermission(permission)
        return res == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Delivers a token to onComplete. Every call in this class passes debug = false, so tokens
     * come from the server API, authorized with the session auth token; the debug branch builds
     * them locally through VivoxNativeCaller from fromUri and channelUri. channel and target are
     * null when an action does not need them: login sends both as null, and kick sends only the
     * target id.
     */
    private fun getToken(debug: Boolean, action: String, channel: String?, target: String?, onComplete: TokenCallback) {
        if (debug) {
            when (action) {
                VivoxTokenActions.LOGIN.value -> onComplete.complete(VivoxNativeCaller().getDebugLoginToken(
                    fromUri
                ))
                VivoxTokenActions.JOIN.value -> onComplete.complete(VivoxNativeCaller().getDebugJoinToken(
                    fromUri, channelUri
                ))
                VivoxTokenActions.JOIN_MUTED.value -> onComplete.complete(VivoxNativeCaller().getDebugJoinMutedToken(
                    fromUri, channelUri
                ))
                VivoxTokenActions.MUTE.value -> onComplete.complete(VivoxNativeCaller().getDebugMuteToken(fromUri, channelUri, target!!))
            }
        } else {
            val response: b<VivoxTokenResponse> = RetrofitClient.getApi().generateVivoxToken(
                UserSessionHolder.getAuthToken(), action, channel, target)
            response.b(object : d_2<VivoxTokenResponse> {
                override fun onResponse(call: b<VivoxTokenResponse>, response: l<VivoxTokenResponse>) {
                    Logger.log(context, "Success generating token. Action: " + action + " Response: " + response.f(), true)
                    if (response.f()) {
                        onComplete.complete(response.a().token)
                    } else {
                        onComplete.failed(response.d().n0(), response.b())
                    }
                }

                override fun onFailure(call: b<VivoxTokenResponse>, t: Throwable) {
                    Logger.log(context, "Failed generating token. Action: " + action + " Error: " + t.message, true)
                    // A request that got no reply is reported with HTTP 404 as its code and the
                    // throwable's message as the body text.
                    onComplete.failed(t.message, HttpURLConnection.HTTP_NOT_FOUND)
                }
            })
        }
    }

    /**
     * Requests a join token and, once it arrives, joins channelName with the SIP identities built
     * below. The muted flag selects the JOIN_MUTED action and is also passed to VivoxModule.join.
     * A token failure reports joinFailed and sends Leave so the machine unwinds.
     */
    private fun handleJoin() {
        if (muted) {
            getToken(false, VivoxTokenActions.JOIN_MUTED.value, channelName, null, object : TokenCallback {
                override fun complete(result: String?) {
                    if (result != null) {
                        VivoxModule.join(accountName, channelName, fromUri, channelUri, result, muted)
                    }
                }

                override fun failed(errorBody: String, code: Int) {
                    delegate.error(VivoxError.joinFailed)
                    currentState =
                        currentState.consumeEvent(VivoxEvent.Leave())
                }
            })
        } else {
            getToken(false, VivoxTokenActions.JOIN.value, channelName, null, object : TokenCallback {
                override fun complete(result: String?) {
                    if (result != null) {
                        VivoxModule.join(accountName, channelName, fromUri, channelUri, result, muted)
                    }
                }

                override fun failed(errorBody: String, code: Int) {
                    delegate.error(VivoxError.joinFailed)
                    currentState =
                        currentState.consumeEvent(VivoxEvent.Leave())
                }
            })
        }
    }

    /**
     * Kick tokens are requested with only the target id, and the kick itself addresses the
     * participant by the SIP id from getParticipantId. A failure reports kickFailed with the id
     * and leaves the state machine alone.
     */
    private fun handleKick(id: String) {
        getToken(false, VivoxTokenActions.KICK.value, null, id, object : TokenCallback {
            override fun complete(result: String?) {
                if (result != null) {
                    VivoxModule.kick(accountName, getParticipantId(id), fromUri, channelUri, channelName, result)
                }
            }

            override fun failed(errorBody: String, code: Int) {
                delegate.error(VivoxError.kickFailed, id)
            }
        })
    }

    /**
     * The login result itself arrives later through didLogin. A token failure sends Leave without
     * a delegate error, unlike the join path.
     */
    private fun handleLogin() {
        getToken(false, VivoxTokenActions.LOGIN.value, null, null, object : TokenCallback {
            override fun complete(result: String?) {
                if (result != null) {
                    VivoxModule.login(accountName, fromUri, result)
                }
            }

            override fun failed(errorBody: String, code: Int) {
                currentState =
                    currentState.consumeEvent(VivoxEvent.Leave())
            }
        })
    }

    /**
     * Records the id first so onUserMuteForMe can name it. Moderators need a MUTE token from the
     * server; other users call VivoxModule.mute directly with an empty token and moderator =
     * false.
     */
    private fun handleMute(id: String, isMuted: Boolean, moderator: Boolean) {
        mutedUser = id
        if (moderator) {
            getToken(false, VivoxTokenActions.MUTE.value, channelName, id, object : TokenCallback {
                override fun complete(result: String?) {
                    if (result != null) {
                        VivoxModule.mute(accountName, getParticipantId(id), isMuted, fromUri, channelName, channelUri, result, moderator)
                    }
                }

                override fun failed(errorBody: String, code: Int) {
                    delegate.error(VivoxError.muteFailed, id)
                }
            })
        } else {
            VivoxModule.mute(accountName, getParticipantId(id), isMuted, fromUri, channelName, channelUri, "", moderator)
        }
    }

    /**
     * Without a session username, accountName and fromUri are empty, so the join is reported as
     * failed and Leave unwinds the machine instead.
     */
    private fun processJoin() {
        if (accountName.isNotBlank() && fromUri.isNotBlank() && channelUri.isNotBlank()) {
            this.handleJoin()
        } else {
            delegate.error(VivoxError.joinFailed)
            currentState =
                currentState.consumeEvent(VivoxEvent.Leave())
        }
    }

    /**
     * Same guard for login, but a failure here sends Leave without telling the delegate.
     */
    private fun processLogin() {
        if (accountName.isNotBlank() && fromUri.isNotBlank()) {
            this.handleLogin()
        } else {
            currentState =
                currentState.consumeEvent(VivoxEvent.Leave())
        }
    }

    // ------ IVIVOX CALLBACKS ------
    override fun didConnect(code: Int, statusDescription: String) {
        // Codes 0 and 5006 both count as success, with 5006 logged as already connected; any other
        // code sends Leave.
        if (code == 0 || code == 5006) {
            if (code == 5006) {
                Logger.log(context, "(VIVOX API) CALLBACK ALREADY CONNECTED",true)
            }
            connected = true
            Logger.log(context, "Connected successfully",true)
            currentState =
                currentState.consumeEvent(VivoxEvent.ConnectedSuccess())
            Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - CONNECTED EVENT",true)
        } else {
            Logger.log(context, "Connecting failed with " + code + ": " + statusDescription,true)
            Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LEAVE EVENT",true)
            currentState =
                currentState.consumeEvent(VivoxEvent.Leave())
        }
    }

    override fun didDisconnect(code: Int, statusDescription: String) {
        // Only a successful disconnect clears connected, and no state event is sent either way.
        if (code != 0) {
            Logger.log(context, "Disconnect failed " + code + ": " + statusDescription,true)
            Logger.log(context, "(VIVOX API) CALLBACK DID DISCONNECT FAILED",true)
        } else {
            connected = false
            Logger.log(context, "Disconnect successfully",true)
            Logger.log(context, "(VIVOX API) CALLBACK DID DISCONNECT",true)
        }
    }

    override fun didInitialize(code: Int, statusDescription: String) {
        if (code != 0) {
            // 1085 is logged as already initialized. No result code changes state here; the next
            // step comes from a later Connect event sent by join or the permission callback.
            if (code != 1085) {
                Logger.log(context, "(VIVOX API) CALLBACK INITIALIZE FAILED",true)
                Logger.log(context, "Initialized failed with " + code + ": " + statusDescription,true)
            } else {
                Logger.log(context, "(VIVOX API) CALLBACK ALREADY INITIALIZED",true)
            }
        } else {
            Logger.log(context, "Initialized successfully",true)
            Logger.log(context, "(VIVOX API) CALLBACK INITIALIZED",true)
        }
    }

    /**
     * Success codes 0 and 5006 set joined, send JoinedSuccess and notify the delegate before the
     * microphone check. If RECORD_AUDIO is no longer held, the join is undone with Leave. Other
     * codes send Leave and then report joinFailed.
     */
    override fun didJoin(code: Int, statusDescription: String) {
        if (code == 0 || code == 5006) {
            joined = true
            if (code == 5006) {
                Logger.log(context, "Already joined",true)
                Logger.log(context, "(VIVOX API) CALLBACK ALREADY JOINED",true)
            }
            currentState =
                currentState.consumeEvent(VivoxEvent.JoinedSuccess())
            Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - JOINED EVENT",true)
            delegate.onParticipantJoined()

            // MIC PERMISSION
            if (checkMicPermission()) {
            } else {
                currentState =
                    currentState.consumeEvent(VivoxEvent.Leave())
            }
        } else {
            Logger.log(context, "Joining failed " + code + ": " + statusDescription,true)
            Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LEAVE EVENT",true)
            currentState =
                currentState.consumeEvent(VivoxEvent.Leave())
            delegate.error(VivoxError.joinFailed)
        }
    }

    /**
     * Runs the same cleanup whatever the code: it clears joined, tells the delegate, stops polling
     * and sends Leave, so a failed leave still unwinds the machine.
     */
    override fun didLeft(code: Int, statusDescription: String) {
        if (code != 0) {
            Logger.log(context, "Leaving failed " + code + ": " + statusDescription,true)
            Logger.log(context, "(VIVOX API) CALLBACK DID LEFT FAILED",true)
        } else {
            Logger.log(context, "Left successfully",true)
        }
        joined = false
        delegate.onParticipantLeft()
        VivoxModule.stopPolling()
        currentState =
            currentState.consumeEvent(VivoxEvent.Leave())
        Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LEAVE EVENT",true)
    }

    /**
     * Success codes mirror didConnect; a failure sends Leave without a delegate error.
     */
    override fun didLogin(code: Int, statusDescription: String) {
        if (code == 0 || code == 5006) {
            if (code == 5006) {
                Logger.log(context, "(VIVOX API) CALLBACK ALREADY LOGGED IN",true)
            }
            loggedIn = true
            Logger.log(context, "Logged in successfully",true)
            currentState =
                currentState.consumeEvent(VivoxEvent.LoggedInSuccess())
            Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LOGGED IN EVENT",true)
        } else {
            Logger.log(context, "Logged in failed",true)
            Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LEAVE EVENT",true)
            currentState =
                currentState.consumeEvent(VivoxEvent.Leave())
        }
    }

    /**
     * Only a successful logout clears loggedIn and keeps unwinding with Leave; a failed one leaves
     * the state unchanged.
     */
    override fun didLogout(code: Int, statusDescription: String) {
        if (code != 0) {
            Logger.log(context, "Logout failed " + code + ": " + statusDescription,true)
            Logger.log(context, "(VIVOX API) CALLBACK DID LOGOUT",true)
        } else {
            loggedIn = false
            Logger.log(context, "Logged out successfully",true)
            Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - LEAVE EVENT",true)
            currentState =
                currentState.consumeEvent(VivoxEvent.Leave())
        }
    }

    override fun onLogout(code: Int, statusDescription: String) {}

    override fun onLog(log: String)
    {
        Logger.log(context, log)
    }

    /**
     * Answer to VivoxModule.toggleMic: a non-zero code becomes toggleMicFailed, and zero forwards
     * the new mic state.
     */
    override fun onMicToggled(code: Int, statusDescription: String, enabled: Boolean) {
        if (code != 0) {
            Logger.log(context, "onMicToggled failed with error " + code,true)
            delegate.error(VivoxError.toggleMicFailed)
        } else {
            delegate.onMicToggled(enabled)
        }
    }

    /**
     * Each new participant is reported together with whether this device currently holds
     * RECORD_AUDIO.
     */
    override fun onParticipantAdded(userId: String) {
        delegate.onParticipantAdded(userId, checkMicPermission())
    }

    override fun onParticipantMuted(userId: String, isMuted: Boolean, reason: String) {
        delegate.onParticipantMuted(userId, isMuted, reason)
    }

    override fun onParticipantRemoved(userId: String, reason: String) {
        delegate.onParticipantRemoved(userId, reason)
    }

    override fun onParticipantSpeaking(userId: String) {
        delegate.onParticipantSpeaking(userId)

        // When the local user, matched by session username, speaks after joining as muted, a
        // moderator MUTE token is fetched and the user is muted through the SDK. If that token
        // request fails, the local microphone is turned off instead.
        if (UserSessionHolder.getSession()?.profile?.username == userId && muted) {
            Logger.log(context, "Speaking event received but participant should be muted. Moderator muting... ",true)
            getToken(false, VivoxTokenActions.MUTE.value, channelName, userId, object : TokenCallback {
                override fun complete(result: String?) {
                    if (result != null) {
                        VivoxModule.mute(accountName, getParticipantId(userId), muted, fromUri, channelName, channelUri, result, true)
                    }
                }

                override fun failed(errorBody: String, code: Int) {
                    Logger.log(context, "Moderator mute failed. Toggling off the microphone...$userId",true)
                    VivoxModule.toggleMic(accountName, false)
                }
            })
        }
    }

    override fun onSessionGroupAdded(code: Int, statusDescription: String) {
        if (code != 0) {
            Logger.log(context, "(VIVOX API) CALLBACK DID SESSION GROUP FAILED",true)
        }
    }

    override fun onSoundToggled(code: Int, statusDescription: String, enabled: Boolean) {
        if (code != 0) {
            Logger.log(context, "onSoundToggled failed with error " + code,true)
            delegate.error(VivoxError.toggleSoundFailed)
        } else {
            delegate.onSoundToggled(enabled)
        }
    }

    /**
     * Only failures are forwarded, tagged with the id stored by the latest handleMute, which each
     * new mute request overwrites.
     */
    override fun onUserMuteForMe(code: Int, statusDescription: String) {
        if (code != 0) {
            delegate.error(VivoxError.muteFailed, mutedUser)
        }
    }
    // ------ IVIVOX CALLBACKS ------

    val accountName: String
        get() {
            // Example: issuer "acme" and username "bob" give ".acme.bob.". Without a session the
            // name is empty, and processLogin and processJoin treat that as failure.
            val username = UserSessionHolder.getSession()?.profile?.username
            if (username != null) {
                return ".$issuer.$username."
            }
            return ""
        }

    /**
     * Builds the SIP id for any user id, in the same form fromUri uses for the local user: issuer
     * "acme", id "bob" and domain "vx" give "sip:.acme.bob.@vx".
     */
    fun getParticipantId(id: String): String {
        return "sip:.$issuer.$id.@$domain"
    }

    val fromUri: String
        get() {
            // SIP URI of the local user, or empty when no session username exists.
            val username = UserSessionHolder.getSession()?.profile?.username
            if (username != null) {
                return "sip:.$issuer.$username.@$domain"
            }
            return ""
        }

    /**
     * Example: issuer "acme", channelName "lobby" and domain "vx" give
     * "sip:confctl-g-acme.lobby@vx". The value is rebuilt from channelName on each read, so it
     * follows the last join message.
     */
    val channelUri: String
        get() = "sip:confctl-g-$issuer.$channelName@$domain"

    // ------ HANDLING METHODS ------


    fun handlePause() {
        // Leaves from any active state; Idle is skipped, so a pause before joining sends nothing.
        if (currentState !is IdleState) {
            currentState =
                currentState.consumeEvent(VivoxEvent.Leave())
        }
    }


    /**
     * Entry point for join messages, which need a channel key. If RECORD_AUDIO is held, Connect is
     * sent at once; otherwise permission is requested first, and a muted joiner first sees an
     * explanation alert whose OK button starts the request. A missing channel reports
     * incorrectJoinArguments.
     */
    fun join(args: String) {
        Logger.log(context, "(VIVOX WEB CLIENT MESSAGE) join",true)

        val json = JSONObject(args)

        if (json.has("channel")) {
            channelName = json.getString("channel")
            // muted is read as text and is true only for "true" in any letter case, so "1" or
            // "yes" read as false.
            muted = json.getString("muted").toBoolean()

            if (!checkMicPermission()) {
                if (muted) {
                    Alerts.showAlert(context.getString(R.string.alert_title_PermissionFailed), context.getString(R.string.alert_message_PermissionVoiceChat), context.getString(R.string.alert_button_Ok), Runnable {
                        askMicPermission()
                    }, null, null, context,activity.isFinishing)
                } else {
                    askMicPermission()
                }
            } else {
                Logger.log(context, "(VIVOX STATE MACHINE) TRANSITION - CONNECT EVENT",true)
                currentState =
                    currentState.consumeEvent(VivoxEvent.Connect())
            }
        } else {
            delegate.error(VivoxError.incorrectJoinArguments)
        }
    }

    /**
     * Kick messages need an id; the token request and SDK call happen in handleKick.
     */
    fun kick(args: String) {
        Logger.log(context, "Kick message received with args $args",true)

        val json = JSONObject(args)

        if (json.has("id")) {
            val id = json.getString("id")
            handleKick(id)
        } else {
            delegate.error(VivoxError.incorrectKickArguments)
        }
    }

    /**
     * Sends Leave from whatever state the machine is in; the renderState branches decide which
     * teardown call that state needs.
     */
    fun leave()
    {
        Logger.log(context, "(VIVOX WEB CLIENT MESSAGE) leave",true)

        currentState =
            currentState.consumeEvent(VivoxEvent.Leave())
    }

    /**
     * Expects id, muted and moderator keys. The local muted shadows the join-time field, so a mute
     * message never changes how this user joins or how speaking is policed.
     */
    fun mute(args: String) {
        Logger.log(context, "Mute message received with args $args",true)

        val json = JSONObject(args)

        if (json.has("id") && json.has("muted")) {
            val muted = json.getBoolean("muted")
            val id = json.getString("id")
            val moderator = json.getBoolean("moderator")

            handleMute(id, muted, moderator)
        } else {
            delegate.error(VivoxError.incorrectMuteArguments)
        }
    }

    /**
     * Passed straight to the SDK with the local account name; the result arrives in onMicToggled.
     */
    fun toggleMic(args: String) {
        Logger.log(context, "toggleMic message received with args $args",true)

        val json = JSONObject(args)
        if (json.has("enabled")) {
            val enabled = json.getBoolean("enabled")

            VivoxModule.toggleMic(accountName, enabled)
        } else {
            delegate.error(VivoxError.incorrectToggleMicArguments)
        }
    }

    /**
     * Same pattern for playback sound, answered by onSoundToggled.
     */
    fun toggleSound(args: String) {
        Logger.log(context, "toggleSound message received with args $args",true)

        val json = JSONObject(args)
        if (json.has("enabled")) {
            val enabled = json.getBoolean("enabled")

            VivoxModule.toggleSound(accountName, enabled)
        } else {
            delegate.error(VivoxError.incorrectToggleSoundArguments)
        }
    }
    // ------ HANDLING METHODS ------
}
