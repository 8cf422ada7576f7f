/*
 * Stand-in for the Linphone SIP engine (not served by any registry): SIP transport of an account.
 */
package org.linphone.core;

/**
 * No Dtls here, unlike the library's enum.
 */
public enum TransportType {
    Udp,
    Tcp,
    Tls;

    /** Parses the uri parameter form ("udp", "tcp", "tls"); anything else gives null. */
    static TransportType fromUriParam(String name) {
        if (name == null) {
            return null;
        }
        for (TransportType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
