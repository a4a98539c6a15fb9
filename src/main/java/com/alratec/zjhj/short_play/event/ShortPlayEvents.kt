package com.alratec.zjhj.short_play.event

/** A watch record reached the server. */
class ShortPlayHistoryEvent

/** An episode was completed: the task list is out of date. */
class TaskUpdateEvent

/** The episode now playing. */
class PlayPositionEvent(val position: Int)

/** The user picked episode index in the episodes popup. */
class ShortPlayEpisodesSwitchEvent(val index: Int)

/** Episodes up to unlockIndex are unlocked. */
class UnlockEvent(val unlockIndex: Int)
