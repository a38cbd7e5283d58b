/*
 * A final class with no members, so it holds no state.
 */
package com.pelnemex.mirror.tv.model;

public final class ModelHolder {
}
