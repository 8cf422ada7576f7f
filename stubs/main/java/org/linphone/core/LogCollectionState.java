/*
 * Stand-in for the Linphone SIP engine (not served by any registry): whether the engine writes its
 * log lines to the collection folder set with Factory.setLogCollectionPath.
 */
package org.linphone.core;

/**
 * Lacks the library's EnabledWithoutPreviousLogHandler.
 */
public enum LogCollectionState {
    Disabled,
    Enabled
}
