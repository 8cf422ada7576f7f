/*
 * Stand-in for the Linphone SIP engine (not served by any registry): the settings of one account
 * (identity, registrar address, id key). An account hands out its params; callers edit a clone and
 * set it back.
 */
package org.linphone.core;

public class AccountParams implements Cloneable {
    private Address identityAddress;
    private Address serverAddress;
    private String idkey;

    AccountParams(Address identityAddress, Address serverAddress) {
        this.identityAddress = identityAddress;
        this.serverAddress = serverAddress;
    }

    /**
     * Package-private in this stub, so code outside the package cannot read the identity;
     * Linphone's AccountParams exposes getIdentityAddress publicly.
     */
    Address getIdentityAddress() {
        return identityAddress;
    }

    public Address getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(Address serverAddress) {
        this.serverAddress = serverAddress;
    }

    /** Domain of the identity, without port. */
    public String getDomain() {
        return identityAddress.getDomain();
    }

    /** Transport of the registrar address; UDP when the address names none. */
    public TransportType getTransport() {
        TransportType transport = serverAddress == null ? null : serverAddress.getTransport();
        return transport == null ? TransportType.Udp : transport;
    }

    public String getIdkey() {
        return idkey;
    }

    public void setIdkey(String idkey) {
        this.idkey = idkey;
    }

    @Override
    public AccountParams clone() {
        AccountParams copy = new AccountParams(identityAddress, serverAddress);
        copy.idkey = idkey;
        return copy;
    }
}
