/*
 * Stand-in for the Linphone SIP engine (not served by any registry): a SIP address of the form
 * sip:user@host:port;transport=udp, of which user, port and transport are optional.
 */
package org.linphone.core;

public class Address {
    private String username;
    private String domain;
    private int port;
    private TransportType transport;

    Address(String username, String domain, int port, TransportType transport) {
        this.username = username;
        this.domain = domain;
        this.port = port;
        this.transport = transport;
    }

    /**
     * Parses "sip:user@host:5060;transport=tcp", "sips:host", "user@host" or "host:5060"; returns
     * null when no host is left.
     */
    static Address parse(String text) {
        if (text == null) {
            return null;
        }
        String rest = text.trim();
        if (rest.startsWith("<") && rest.endsWith(">")) {
            rest = rest.substring(1, rest.length() - 1);
        }
        if (rest.startsWith("sip:")) {
            rest = rest.substring(4);
        } else if (rest.startsWith("sips:")) {
            rest = rest.substring(5);
        }
        TransportType transport = null;
        int semicolon = rest.indexOf(';');
        if (semicolon >= 0) {
            for (String param : rest.substring(semicolon + 1).split(";")) {
                if (param.startsWith("transport=")) {
                    transport = TransportType.fromUriParam(param.substring("transport=".length()));
                }
            }
            rest = rest.substring(0, semicolon);
        }
        String user = null;
        int at = rest.lastIndexOf('@');
        if (at >= 0) {
            user = rest.substring(0, at);
            rest = rest.substring(at + 1);
        }
        int port = 0;
        int colon = rest.lastIndexOf(':');
        if (colon >= 0) {
            try {
                port = Integer.parseInt(rest.substring(colon + 1));
            } catch (NumberFormatException e) {
                return null;
            }
            rest = rest.substring(0, colon);
        }
        if (rest.isEmpty() || (user != null && user.isEmpty())) {
            return null;
        }
        return new Address(user, rest, port, transport);
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    /**
     * getTransport, setTransport and asStringUriOnly are package-private in this stub, while
     * Linphone's Address makes them public.
     */
    TransportType getTransport() {
        return transport;
    }

    void setTransport(TransportType transport) {
        this.transport = transport;
    }

    String asStringUriOnly() {
        StringBuilder sb = new StringBuilder("sip:");
        if (username != null) {
            sb.append(username).append('@');
        }
        sb.append(domain);
        if (port > 0) {
            sb.append(':').append(port);
        }
        if (transport != null) {
            sb.append(";transport=").append(transport.name().toLowerCase(java.util.Locale.ROOT));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return asStringUriOnly();
    }
}
