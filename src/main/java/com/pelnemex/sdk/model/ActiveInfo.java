package com.pelnemex.sdk.model;

import java.util.List;

/**
 * What an activation grants: its expiry time and the functions it unlocks.
 */
public class ActiveInfo {
    private long expire_time;
    private List<ActiveFunction> functions;

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public List<ActiveFunction> getFunctions() {
        return functions;
    }

    public void setFunctions(List<ActiveFunction> functions) {
        this.functions = functions;
    }
}
