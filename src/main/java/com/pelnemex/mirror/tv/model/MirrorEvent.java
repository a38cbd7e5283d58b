package com.pelnemex.mirror.tv.model;

/**
 * Posted on EventBus when a new mirror session starts, so screens of the previous one close.
 */
public class MirrorEvent {
}
