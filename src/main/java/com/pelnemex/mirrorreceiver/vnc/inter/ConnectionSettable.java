package com.pelnemex.mirrorreceiver.vnc.inter;

import com.pelnemex.mirrorreceiver.vnc.bean.ConnectionBean;

/**
 * Implementers receive the ConnectionBean describing a VNC connection through setConnection.
 */
public interface ConnectionSettable {
    /**
     * ConnectionBean 设置接口。
     * 
     * @param connection Everything about a VNC connection
     */
    public void setConnection(ConnectionBean connection);
    
}
