/*
 * Builds SIP-style address strings for voice chat by joining VivoxClient's issuer, channel name
 * and domain with the account name from AccountSettings or a given id.
 */
package com.fenrivel.base.voice.chat

import com.fenrivel.base.data.account.AccountSettings

object VivoxUtils {

    /*
     .issuer.accountName.
  */
    @JvmStatic
    fun getAccountName(): String {
        val accountUserName = AccountSettings.state.profile.account.name
        // Returns an empty string rather than a partial address when the profile has no account
        // name.
        return if (accountUserName != null) {
            "." + VivoxClient.issuer + "." + accountUserName + "."
        } else ""
    }

    /*
    sip:confctl-g-issuer.channelName@domain
     */
    @JvmStatic
    fun getChannelUri(): String {
        return "sip:confctl-g-" + VivoxClient.issuer + "." + VivoxClient.channelName + "@" + VivoxClient.domain
    }

    /*
    sip:.issuer.accountName.@domain
     */
    @JvmStatic
    fun getFromUri(): String {
        val accountName = AccountSettings.state.profile.account.name
        // Same null rule as getAccountName, so both account-based strings are empty together.
        return if (accountName != null) {
            "sip:." + VivoxClient.issuer + "." + accountName + ".@" + VivoxClient.domain
        } else ""
    }

    /*
    sip:.issuer.id.@domain
     */
    @JvmStatic
    fun getParticipantId(id: String): String {
        return "sip:." + VivoxClient.issuer + "." + id + ".@" + VivoxClient.domain
    }
}
