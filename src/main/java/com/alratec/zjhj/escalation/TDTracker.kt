package com.alratec.zjhj.escalation

import com.alratec.util.LogTool
import org.json.JSONObject
import java.lang.reflect.Modifier

/** Reports a tracking event: its class name is the event's name, its fields are the properties. */
object TDTracker {
    const val TAG = "TDTracker"

    fun trackerEvent(event: Any) {
        val properties = JSONObject()
        event.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach {
            it.isAccessible = true
            properties.put(it.name, it.get(event))
        }
        LogTool.logD("${event.javaClass.simpleName} $properties", TAG)
    }
}
