/*
 * Wraps the default EventBus. Registering checks isRegistered first because EventBus throws on a
 * second registration of the same subscriber, so callers may register on every start.
 */
package com.alratec.zjhj.util

import org.greenrobot.eventbus.EventBus

object EveBusUtil {
    fun eventBusPost(event: Any) = EventBus.getDefault().post(event)

    fun eventBusRegister(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().register(subscriber)
    }

    fun eventBusUnRegister(subscriber: Any) = EventBus.getDefault().unregister(subscriber)
}
