package com.pelnemex.mirrorcast.event;

/**
 * Posted on EventBus with the whole channel message when a PC starts a cast by mirror code
 * ({"Action":"MirrorCodeStartCast","IP":...}).
 */
public class MirrorCodeEvent {
    private final String codeInfo;

    public MirrorCodeEvent(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public String getCodeInfo() {
        return codeInfo;
    }
}
