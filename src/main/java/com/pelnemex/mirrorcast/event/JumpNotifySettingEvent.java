package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus when a peer asks this device to open the notification access settings.
 */
public class JumpNotifySettingEvent {
}
