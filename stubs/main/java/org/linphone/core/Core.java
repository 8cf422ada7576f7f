/*
 * Stand-in for the Linphone SIP engine (not served by any registry): the engine of one app. It
 * holds accounts and credentials, registers accounts with the registrar of SipNetwork, places and
 * receives one call at a time, and tells its listeners every registration and call state change.
 * Network answers (registration result, remote ringing) arrive later on the main looper, as the
 * engine's event loop would deliver them; the far end of a call is played through SipNetwork.
 */
package org.linphone.core;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Core {
    /** Started cores, the ones SipNetwork can reach. */
    private static final List<Core> runningCores = new CopyOnWriteArrayList<>();

    private final Config config;
    private final Handler handler;
    private final List<CoreListenerStub> listeners = new CopyOnWriteArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final List<AuthInfo> authInfos = new ArrayList<>();
    private Account defaultAccount;
    private Call currentCall;
    private boolean started;

    Core(Config config, Context context) {
        this.config = config;
        this.handler = new Handler(context.getMainLooper());
    }

    /** Starts the engine; accounts added before start register now. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        runningCores.add(this);
        log("core started");
        for (Account account : new ArrayList<>(accounts)) {
            register(account);
        }
    }

    /** Ends the current call, unregisters every account and saves the config. */
    public void stop() {
        if (!started) {
            return;
        }
        if (currentCall != null) {
            currentCall.terminate();
        }
        for (Account account : new ArrayList<>(accounts)) {
            unregister(account);
        }
        started = false;
        runningCores.remove(this);
        config.sync();
        log("core stopped");
    }

    public void addListener(CoreListenerStub listener) {
        listeners.add(listener);
    }

    /** Reads default values (XML) into the config. */
    public void loadConfigFromXml(String path) {
        config.loadFromXmlFile(path);
    }

    public AccountCreator createAccountCreator(String xmlRpcUrl) {
        return new AccountCreator(this, xmlRpcUrl);
    }

    public Call getCurrentCall() {
        return currentCall;
    }

    public Account[] getAccountList() {
        return accounts.toArray(new Account[0]);
    }

    public Account getDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(Account account) {
        defaultAccount = account;
    }

    /** Adds credentials, replacing those held for the same user and domain. */
    void addAuthInfo(AuthInfo authInfo) {
        AuthInfo old = findAuthInfo(authInfo.getUsername(), authInfo.getDomain());
        if (old != null) {
            authInfos.remove(old);
        }
        authInfos.add(authInfo);
    }

    public void removeAuthInfo(AuthInfo authInfo) {
        authInfos.remove(authInfo);
    }

    public void clearAllAuthInfo() {
        authInfos.clear();
    }

    AuthInfo findAuthInfo(String username, String domain) {
        for (AuthInfo authInfo : authInfos) {
            if (authInfo.matches(username, domain)) {
                return authInfo;
            }
        }
        return null;
    }

    /** Adds an account (the first one becomes default) and registers it when started. */
    void addAccount(Account account) {
        accounts.add(account);
        if (defaultAccount == null) {
            defaultAccount = account;
        }
        if (started) {
            register(account);
        }
    }

    /** Unregisters and removes an account; removing the default leaves no default. */
    public void removeAccount(Account account) {
        if (!accounts.remove(account)) {
            return;
        }
        unregister(account);
        if (defaultAccount == account) {
            defaultAccount = null;
        }
    }

    public void clearAccounts() {
        for (Account account : new ArrayList<>(accounts)) {
            removeAccount(account);
        }
    }

    /** Default local params for a new call, or for answering the given one. */
    public CallParams createCallParams(Call call) {
        // The call argument is ignored and fresh default params always come back; the library
        // builds params from the core's settings and, when given a call, makes them suited to
        // answering it.
        return new CallParams();
    }

    /**
     * A full address ("sip:..." or "user@host") as it is; a bare number or name is put on the
     * default account's domain. Null when there is nothing to call.
     */
    public Address interpretUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        String text = url.replaceAll("\\s", "");
        if (text.startsWith("sip:") || text.startsWith("sips:") || text.contains("@")) {
            return Address.parse(text);
        }
        if (defaultAccount == null) {
            log("cannot call " + url + ": no default account");
            return null;
        }
        return Address.parse("sip:" + text + "@" + defaultAccount.getParams().getDomain());
    }

    /**
     * Calls the address through the default account: OutgoingInit and OutgoingProgress at once,
     * then OutgoingRinging, or Error when no registered account can carry the call. Returns null
     * while another call is in progress.
     */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        if (!started || address == null) {
            return null;
        }
        // A second call is always refused here, while the library can hold several calls at once.
        if (currentCall != null) {
            log("cannot call " + address + ": a call is already in progress");
            return null;
        }
        final Call call = new Call(this, Call.Dir.Outgoing, address, params);
        currentCall = call;
        call.changeState(Call.State.OutgoingInit, "Starting outgoing call");
        call.changeState(Call.State.OutgoingProgress, "Outgoing call in progress");
        final Account account = defaultAccount;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (call.getState() != Call.State.OutgoingProgress) {
                    return;
                }
                if (account == null || account.getState() != RegistrationState.Ok) {
                    call.end(Call.State.Error, "Service unavailable");
                } else {
                    call.changeState(Call.State.OutgoingRinging, "Remote ringing");
                }
            }
        });
        return call;
    }

    /** An INVITE from the far end: IncomingReceived, or null when busy. */
    Call receiveCall(String from) {
        if (currentCall != null) {
            log("incoming call from " + from + " refused: busy");
            return null;
        }
        Address remote = interpretUrl(from);
        if (remote == null) {
            return null;
        }
        Call call = new Call(this, Call.Dir.Incoming, remote, null);
        currentCall = call;
        call.changeState(Call.State.IncomingReceived, "Incoming call");
        return call;
    }

    boolean hasRegisteredAccount() {
        for (Account account : accounts) {
            if (account.getState() == RegistrationState.Ok) {
                return true;
            }
        }
        return false;
    }

    static List<Core> getRunningCores() {
        return runningCores;
    }

    void onCallEnded(Call call) {
        if (currentCall == call) {
            currentCall = null;
        }
    }

    /** Progress at once, then Ok or Failed as the registrar answers; no registrar, no answer. */
    private void register(final Account account) {
        changeRegistration(account, RegistrationState.Progress, "Registration in progress");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || !accounts.contains(account)) {
                    return;
                }
                if (!SipNetwork.servesDomain(account.getParams().getDomain())) {
                    log("registration of " + account.getParams().getIdentityAddress() + ": no answer from " + account.getParams().getDomain());
                    return;
                }
                AuthInfo authInfo = account.findAuthInfo();
                String error = SipNetwork.checkRegistration(account.getParams().getDomain(),
                        authInfo != null ? authInfo.getUsername() : null,
                        authInfo != null ? authInfo.getPassword() : null);
                if (error == null) {
                    changeRegistration(account, RegistrationState.Ok, "Registration successful");
                } else {
                    changeRegistration(account, RegistrationState.Failed, error);
                }
            }
        });
    }

    private void unregister(Account account) {
        if (account.getState() == RegistrationState.Ok) {
            changeRegistration(account, RegistrationState.Cleared, "Unregistration done");
        } else {
            account.setState(RegistrationState.None);
        }
    }

    private void changeRegistration(Account account, RegistrationState state, String message) {
        account.setState(state);
        log("registration of " + account.getParams().getIdentityAddress() + ": " + state + " " + message);
        for (CoreListenerStub listener : listeners) {
            listener.onAccountRegistrationStateChanged(this, account, state, message);
        }
    }

    void notifyCallState(Call call, Call.State state, String message) {
        log("call " + call.getRemoteAddress() + ": " + state + " " + message);
        for (CoreListenerStub listener : listeners) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }

    void log(String message) {
        Factory.instance().log(message);
    }
}
