/*
 * Declares the voice chat operations a module offers: SDK setup with a listener, login and logout,
 * joining and leaving channels, mic and sound toggles, kicking and muting users, polling control,
 * connection handling and text for error codes.
 */
package com.fenrivel.base.voice.chat.interfaces

interface IVivoxModule {
    fun initSDK(
        issuer: String,
        userName: String,
        tokenKey: String,
        domain: String,
        domainServer: String,
        listener: IVivoxClient
    )

    fun login(
        userName: String,
        tokenKey: String,
        tokenLoginExpiration: String = ""
    )

    fun logout(userName: String)

    /**
     * channelExpiration has a default but shouldMute after it does not, so a caller that omits the
     * expiration must pass shouldMute by name.
     */
    fun join(
        channelName: String,
        playerRole: String,
        userId: String,
        token: String,
        channelExpiration: String = "",
        shouldMute: Boolean
    )

    fun toggleMic(username: String, enabled: Boolean)

    fun toggleSound(username: String, enabled: Boolean)

    fun kick(
        userType: String,
        channelId: String,
        hosterId: String,
        userId: String,
        token: String,
        channelExpiration: String = ""
    )

    fun mute(
        userType: String,
        channelId: String,
        isMuted: Boolean,
        hosterId: String,
        userId: String,
        token: String,
        channelExpiration: String = "",
        muteAll: Boolean = false
    )

    fun leave(channelName: String)

    fun startPolling()

    fun stopPolling()

    fun uninitialize()

    fun disconnect()

    fun connect()

    fun getErrorCodeDescription(statusCode: Int): String
}
