/*
 * Stand-in for the Linphone SIP engine (not served by any registry): one SIP call. It moves through
 * the engine's states (codes as the engine numbers them) on invite, accept, terminate and on the far
 * end's answer or hang-up (SipNetwork), and every change goes to the Core's listeners. While its
 * media run it records to the WAV file its params name (8 kHz, 16-bit mono), finished on End.
 */
package org.linphone.core;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Call {

    /**
     * Only some of Linphone's call states; those it numbers in the gaps, such as Pausing, Paused,
     * Resuming and Updating, never occur in this stub.
     */
    public enum State {
        Idle(0),
        IncomingReceived(1),
        OutgoingInit(3),
        OutgoingProgress(4),
        OutgoingRinging(5),
        OutgoingEarlyMedia(6),
        Connected(7),
        StreamsRunning(8),
        Error(13),
        End(14),
        IncomingEarlyMedia(17),
        Released(19);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    public enum Dir {
        Outgoing(0),
        Incoming(1);

        private final int value;

        Dir(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    private static final int SAMPLE_RATE = 8000;

    private final Core core;
    private final Dir dir;
    private final Address remoteAddress;
    private CallParams params;
    private State state = State.Idle;
    /** elapsedRealtime when the media started, or -1 before. */
    private long connectedAt = -1;
    /** Duration frozen when the call ended, or -1 while it lasts. */
    private int finalDuration = -1;

    Call(Core core, Dir dir, Address remoteAddress, CallParams params) {
        this.core = core;
        this.dir = dir;
        this.remoteAddress = remoteAddress;
        this.params = params != null ? params : new CallParams();
    }

    public State getState() {
        return state;
    }

    public Dir getDir() {
        return dir;
    }

    public Address getRemoteAddress() {
        return remoteAddress;
    }

    public CallParams getParams() {
        return params;
    }

    /** Seconds of talk since the media started; 0 for a call never answered. */
    public int getDuration() {
        if (finalDuration >= 0) {
            return finalDuration;
        }
        if (connectedAt < 0) {
            return 0;
        }
        return (int) ((SystemClock.elapsedRealtime() - connectedAt) / 1000);
    }

    /** Answers an incoming call; a call in any other state is left as it is. */
    public void acceptWithParams(CallParams params) {
        // Returns nothing in this stub, while Linphone's acceptWithParams returns an int status.
        if (dir != Dir.Incoming
                || (state != State.IncomingReceived && state != State.IncomingEarlyMedia)) {
            return;
        }
        if (params != null) {
            this.params = params;
        }
        connect();
    }

    /** Hangs up (or declines) the call; an ended call is left as it is. */
    public void terminate() {
        // Returns nothing in this stub, while Linphone's terminate returns an int status.
        if (isOver()) {
            return;
        }
        end(State.End, "Call terminated");
    }

    boolean isOver() {
        return state == State.End || state == State.Error || state == State.Released;
    }

    boolean isConnected() {
        return connectedAt >= 0 && !isOver();
    }

    void changeState(State newState, String message) {
        state = newState;
        core.notifyCallState(this, newState, message);
    }

    /** Both ends agreed: media start and the recording begins. */
    void connect() {
        changeState(State.Connected, "Connected");
        connectedAt = SystemClock.elapsedRealtime();
        writeRecording(0);
        changeState(State.StreamsRunning, "Streams running");
    }

    /** Ends the call with End or Error, finishes the recording, then releases it. */
    void end(State endState, String message) {
        finalDuration = getDuration();
        if (connectedAt >= 0) {
            writeRecording(finalDuration);
        }
        core.onCallEnded(this);
        changeState(endState, message);
        changeState(State.Released, "Call released");
    }

    /** Writes the WAV file named by the params: a quiet 440 Hz tone lasting the given seconds. */
    private void writeRecording(int seconds) {
        // The file gets a generated tone, not the call's sound, whereas Linphone records the
        // call's actual audio to the record file.
        String path = params.getRecordFile();
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            core.log("cannot create recording folder " + parent);
            return;
        }
        int samples = seconds * SAMPLE_RATE;
        int dataSize = samples * 2;
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] header = new byte[44];
            putAscii(header, 0, "RIFF");
            putLe(header, 4, 36 + dataSize, 4);
            putAscii(header, 8, "WAVE");
            putAscii(header, 12, "fmt ");
            putLe(header, 16, 16, 4);
            putLe(header, 20, 1, 2);
            putLe(header, 22, 1, 2);
            putLe(header, 24, SAMPLE_RATE, 4);
            putLe(header, 28, SAMPLE_RATE * 2, 4);
            putLe(header, 32, 2, 2);
            putLe(header, 34, 16, 2);
            putAscii(header, 36, "data");
            putLe(header, 40, dataSize, 4);
            out.write(header);
            byte[] chunk = new byte[SAMPLE_RATE * 2];
            for (int i = 0; i < SAMPLE_RATE; i++) {
                int sample = (int) (1000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE));
                putLe(chunk, i * 2, sample, 2);
            }
            for (int s = 0; s < seconds; s++) {
                out.write(chunk);
            }
        } catch (IOException e) {
            core.log("recording to " + path + " failed: " + e);
        }
    }

    private static void putAscii(byte[] buf, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            buf[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putLe(byte[] buf, int at, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            buf[at + i] = (byte) (value >> (8 * i));
        }
    }

    @Override
    public String toString() {
        return "Call[" + dir + " " + remoteAddress + ", " + state + "]";
    }
}
