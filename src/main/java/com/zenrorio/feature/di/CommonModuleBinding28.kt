/*
 * Supplies a MessageListenerIm, built with no arguments, wherever the scope asks for a
 * MessageListener.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.vod.tvod.MessageListenerIm
import com.zenrorio.tvod.stomp.MessageListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CommonModuleBinding28 = { scope: Scope, _: ParametersHolder ->
    MessageListenerIm() as MessageListener
}
