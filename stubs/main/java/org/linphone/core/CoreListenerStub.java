/*
 * Stand-in for the Linphone SIP engine (not served by any registry): listener of a Core with an
 * empty body for every event, so a caller overrides only the events it needs.
 */
package org.linphone.core;

/**
 * Only two events here, unlike the library's listener, which has many more.
 */
public class CoreListenerStub {

    public void onCallStateChanged(Core core, Call call, Call.State state, String message) {
    }

    public void onAccountRegistrationStateChanged(Core core, Account account, RegistrationState state,
                                                  String message) {
    }
}
