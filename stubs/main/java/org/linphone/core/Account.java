/*
 * Stand-in for the Linphone SIP engine (not served by any registry): one SIP account of a Core.
 * Added to a Core it registers with the registrar of SipNetwork and reports the outcome to the
 * Core's listeners.
 */
package org.linphone.core;

public class Account {
    private final Core core;
    private AccountParams params;
    private RegistrationState state = RegistrationState.None;

    Account(Core core, AccountParams params) {
        this.core = core;
        this.params = params;
    }

    public AccountParams getParams() {
        return params;
    }

    public void setParams(AccountParams params) {
        this.params = params;
    }

    public RegistrationState getState() {
        return state;
    }

    void setState(RegistrationState state) {
        this.state = state;
    }

    /** The Core's credentials for this account's identity, or null. */
    public AuthInfo findAuthInfo() {
        Address identity = params.getIdentityAddress();
        return core.findAuthInfo(identity.getUsername(), identity.getDomain());
    }

    @Override
    public String toString() {
        return "Account[" + params.getIdentityAddress() + ", " + state + "]";
    }
}
