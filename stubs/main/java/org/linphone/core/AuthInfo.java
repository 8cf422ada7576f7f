/*
 * Stand-in for the Linphone SIP engine (not served by any registry): the credentials of one SIP
 * user on one domain, kept by the Core and sent to the registrar.
 */
package org.linphone.core;

public class AuthInfo {
    private final String username;
    private final String password;
    private final String domain;

    /**
     * Package-private in this stub; Linphone's AuthInfo objects are made through
     * Factory.createAuthInfo.
     */
    AuthInfo(String username, String password, String domain) {
        this.username = username;
        this.password = password;
        this.domain = domain;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }

    boolean matches(String username, String domain) {
        return this.username != null && this.username.equals(username)
                && (this.domain == null || domain == null || hostOf(this.domain).equals(hostOf(domain)));
    }

    /** "host:5060" gives "host". */
    static String hostOf(String domain) {
        int colon = domain.indexOf(':');
        return colon >= 0 ? domain.substring(0, colon) : domain;
    }

    @Override
    public String toString() {
        return "AuthInfo[" + username + "@" + domain + "]";
    }
}
