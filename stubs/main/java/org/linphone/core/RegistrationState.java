/*
 * Stand-in for the Linphone SIP engine (not served by any registry): registration state of an
 * account, with the engine's numeric codes (Ok is 2).
 */
package org.linphone.core;

public enum RegistrationState {
    None(0),
    Progress(1),
    Ok(2),
    Cleared(3),
    Failed(4);

    private final int value;

    RegistrationState(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
