/*
 * Unchecked exception that carries only a message.
 */
package com.pelnemex.amcastreceiver.api.exception;

public class InitException extends RuntimeException {
    public InitException(String message) {
        super(message);
    }
}
