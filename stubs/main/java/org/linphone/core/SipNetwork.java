/*
 * Stand-in for the Linphone SIP engine (not served by any registry): the SIP network around the
 * engine, for the host or a test to set up and drive. It holds the registrar's users (user@domain
 * with password) the accounts register against, and plays the far end of calls: an incoming call,
 * early media of an incoming call, the callee answering, the other side hanging up.
 */
package org.linphone.core;

import java.util.HashMap;
import java.util.Map;

public final class SipNetwork {
    /** "user@host" to password. */
    private static final Map<String, String> users = new HashMap<>();

    private SipNetwork() {
    }

    /** Lets user register on domain (a port after the host is ignored) with this password. */
    public static synchronized void addUser(String domain, String username, String password) {
        users.put(key(domain, username), password);
    }

    public static synchronized void removeUser(String domain, String username) {
        users.remove(key(domain, username));
    }

    public static synchronized void clearUsers() {
        users.clear();
    }

    /** True when a registrar answers at domain (it has users); elsewhere a REGISTER gets no answer. */
    static synchronized boolean servesDomain(String domain) {
        String host = domain == null ? "" : AuthInfo.hostOf(domain);
        for (String user : users.keySet()) {
            if (user.endsWith("@" + host)) {
                return true;
            }
        }
        return false;
    }

    /** Null when the registrar accepts the credentials, else the reason it refuses them. */
    static synchronized String checkRegistration(String domain, String username, String password) {
        if (username == null || !users.containsKey(key(domain, username))) {
            return "Not Found";
        }
        String expected = users.get(key(domain, username));
        if (expected == null ? password != null : !expected.equals(password)) {
            return "Unauthorized";
        }
        return null;
    }

    /**
     * The far end calls in: the first running engine with a registered account gets the call
     * (IncomingReceived). from is a SIP address or a bare number. Returns null when no engine can
     * take it or the engine is busy.
     */
    public static Call incomingCall(String from) {
        for (Core core : Core.getRunningCores()) {
            if (core.hasRegisteredAccount()) {
                return core.receiveCall(from);
            }
        }
        return null;
    }

    /** The caller of the ringing incoming call sends early media (a greeting): IncomingEarlyMedia. */
    public static boolean earlyMedia() {
        for (Core core : Core.getRunningCores()) {
            Call call = core.getCurrentCall();
            if (call != null && call.getDir() == Call.Dir.Incoming && call.getState() == Call.State.IncomingReceived) {
                call.changeState(Call.State.IncomingEarlyMedia, "Incoming call early media");
                return true;
            }
        }
        return false;
    }

    /** The callee answers the outgoing call that is ringing: Connected, then StreamsRunning. */
    public static boolean answer() {
        for (Core core : Core.getRunningCores()) {
            Call call = core.getCurrentCall();
            if (call != null && call.getDir() == Call.Dir.Outgoing && !call.isOver() && !call.isConnected()) {
                call.connect();
                return true;
            }
        }
        return false;
    }

    /**
     * The far end hangs up the current call: End then Released; a callee refusing an outgoing
     * call that was never answered gives Error then Released.
     */
    public static boolean hangUp() {
        for (Core core : Core.getRunningCores()) {
            Call call = core.getCurrentCall();
            if (call != null && !call.isOver()) {
                if (call.getDir() == Call.Dir.Outgoing && !call.isConnected()) {
                    call.end(Call.State.Error, "Call declined");
                } else {
                    call.end(Call.State.End, "Call terminated by remote");
                }
                return true;
            }
        }
        return false;
    }

    private static String key(String domain, String username) {
        return username + "@" + (domain == null ? "" : AuthInfo.hostOf(domain));
    }
}
