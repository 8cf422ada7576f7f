/*
 * Stand-in for the Linphone SIP engine (not served by any registry): the local settings of a call;
 * recordFile names the WAV file the call's audio is recorded to.
 */
package org.linphone.core;

public class CallParams {
    private String recordFile;

    /**
     * Package-private in this stub; Linphone hands out call params through Core.createCallParams.
     */
    CallParams() {
    }

    public String getRecordFile() {
        return recordFile;
    }

    public void setRecordFile(String recordFile) {
        this.recordFile = recordFile;
    }
}
