/*
 * Records a request by code, name and value, with an optional extra and a done flag that starts
 * false. completeIfMatches marks it done when another request has the same code, name and value,
 * ignoring extra, and then returns done, which stays true even if later requests don't match.
 */
package com.pelnemex.mirrorreceiver.vnc.procotol;

class Request2 {
    protected int code;
    protected String name, value, extra;
    protected boolean done;

    public int getCode() {
        return code;
    }

    public boolean isDone() {
        return done;
    }

    /**
     * Bytes are decoded with the platform default charset.
     */
    public Request2(int code, byte[] name, byte[] value) {
        this.code = code;
        this.name = new String(name);
        this.value = new String(value);
        this.extra = null;
        this.done = false;
    }

    public Request2(int code, String name, String value, String extra) {
        this.code = code;
        this.name = name;
        this.value = value;
        this.extra = extra;
        this.done = false;
    }

    public boolean completeIfMatches(Request2 another) {
        if (matches(another)) {
            markDone();
        }
        return isDone();
    }

    public boolean matches(Request2 another) {
        return (another != null &&
                this.code == another.code &&
                this.name.equals(another.name) &&
                this.value.equals(another.value));
    }

    public void markDone() {
        this.done = true;
    }
}
