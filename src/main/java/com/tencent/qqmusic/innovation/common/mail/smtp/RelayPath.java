/*
 * Builds an SMTP path string from a final mailbox and an ordered list of relay hosts kept in a
 * Vector.
 */
package com.tencent.qqmusic.innovation.common.mail.smtp;

import java.util.Enumeration;
import java.util.Vector;

public final class RelayPath {
    public String _emailAddress;
    public Vector<String> _path;

    public RelayPath(String emailAddress) {
        this._path = new Vector<String>();
        this._emailAddress = emailAddress;
    }

    public void addRelay(String relayAddress) {
        this._path.addElement(relayAddress);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('<');
        Enumeration<String> path = this._path.elements();
        if (path.hasMoreElements()) {
            sb.append('@');
            sb.append(path.nextElement());
            while (path.hasMoreElements()) {
                sb.append(",@");
                sb.append(path.nextElement());
            }
            sb.append(':');
        }
        sb.append(this._emailAddress).append('>');
        return sb.toString();
    }
}
