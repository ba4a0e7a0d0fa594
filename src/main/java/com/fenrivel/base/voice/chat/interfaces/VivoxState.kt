/*
 * Defines one state step: consuming a VivoxEvent yields the state to continue in.
 */
package com.fenrivel.base.voice.chat.interfaces

import com.fenrivel.base.voice.chat.statemachine.VivoxEvent

interface VivoxState {
    fun consumeEvent(event: VivoxEvent) : VivoxState

}
