/*
 * Stand-in for the Linphone SIP engine (not served by any registry): collects the fields of a SIP
 * account (user, password, domain, transport) and creates it in its Core, together with its
 * credentials; the new account then registers.
 */
package org.linphone.core;

public class AccountCreator {
    private final Core core;
    private final String xmlRpcUrl;
    private String username;
    private String password;
    private String domain;
    private String language;
    private TransportType transport = TransportType.Udp;
    private boolean asDefault;

    AccountCreator(Core core, String xmlRpcUrl) {
        this.core = core;
        this.xmlRpcUrl = xmlRpcUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** Registrar domain, optionally with a port ("host:5060"). */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    public void setAsDefault(boolean asDefault) {
        this.asDefault = asDefault;
    }

    /** Clears every field, back to a UDP, non-default account. */
    public void reset() {
        username = null;
        password = null;
        domain = null;
        language = null;
        transport = TransportType.Udp;
        asDefault = false;
    }

    /**
     * Adds credentials and an account for username@domain to the Core (made default when asked
     * to), which starts its registration. Returns null when username or domain is missing or the
     * domain is not a host.
     */
    public Account createProxyConfig() {
        // Returns an Account in this stub; Linphone's AccountCreator.createProxyConfig returns a
        // ProxyConfig.
        if (username == null || username.isEmpty() || domain == null || domain.isEmpty()) {
            core.log("account creator: username and domain are required");
            return null;
        }
        Address server = Address.parse("sip:" + domain);
        if (server == null) {
            core.log("account creator: bad domain " + domain);
            return null;
        }
        server.setTransport(transport);
        Address identity = new Address(username, server.getDomain(), 0, null);
        core.addAuthInfo(new AuthInfo(username, password, domain));
        Account account = new Account(core, new AccountParams(identity, server));
        core.log("account creator (" + xmlRpcUrl + "): adding " + identity + " via " + server);
        core.addAccount(account);
        if (asDefault) {
            core.setDefaultAccount(account);
        }
        return account;
    }
}
