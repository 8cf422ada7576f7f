/*
 * Converts an audio file to MP3 in the same folder. convert names the target after the source and
 * checks the first four bytes to see whether the source is already WAV or AIFF. If not, it first
 * decodes the source's first audio track, through MediaExtractor and MediaCodec, into a temporary
 * WAV beside it. encodeMp3 then turns the WAV into MP3. The result goes to the callback; a failed
 * target is deleted, and the temporary WAV is deleted, or marked for deletion at exit, in every
 * case.
 */
package com.wellatra.library.groups.voice.converter;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Converts a recording to another audio format, into a file beside it with the same name and the
 * format's extension. MP3 is encoded by jump3r (a Java port of LAME, Maven
 * de.sciss:jump3r:1.0.5) from WAV or AIFF; any other source (e.g. an .mkv or .m4a recording) is
 * first decoded to 16-bit PCM with the platform's MediaExtractor and MediaCodec.
 * {@link #convert} works on the calling thread, so call it off the main thread.
 */
public class VoiceConverter {

    public enum AudioFormat {
        MP3("mp3");

        private final String extension;

        AudioFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    /** Result of a conversion; both methods have empty defaults. */
    public interface IConvertCallback {
        default void onSuccess(File convertedFile) {
        }

        default void onFailure(Throwable error) {
        }
    }

    /**
     * Each wait for a codec buffer lasts at most ten milliseconds. A wait that times out just lets
     * the decode loop go round again.
     */
    private static final long CODEC_TIMEOUT_US = 10_000;

    private final File source;

    public VoiceConverter(String path) {
        this.source = new File(path);
    }

    public void convert(AudioFormat format, IConvertCallback callback) {
        // For example, /x/rec.m4a gives /x/rec.mp3 as the target and /x/rec.decoded.wav as the
        // temporary file.
        File target = new File(source.getParentFile(), baseName(source.getName()) + "." + format.getExtension());
        File decoded = null;
        try {
            // A missing source reaches the callback's onFailure like any other error, rather than
            // being thrown to the caller.
            if (!source.isFile()) throw new IOException("no file " + source.getAbsolutePath());
            File pcmSource = source;
            if (!isWavOrAiff(source)) {
                decoded = new File(source.getParentFile(), baseName(source.getName()) + ".decoded.wav");
                decodeToWav(source, decoded);
                pcmSource = decoded;
            }
            encodeMp3(pcmSource, target);
            callback.onSuccess(target);
        } catch (Throwable e) {
            // Every throwable ends up here, including errors from the encoder. A partly written
            // target is removed, with deleteOnExit as the fallback when the delete fails.
            if (target.exists() && !target.delete()) target.deleteOnExit();
            callback.onFailure(e);
        } finally {
            // This runs on success and on failure. decoded stays null when the source was WAV or
            // AIFF, so the source itself is never deleted.
            if (decoded != null && decoded.exists() && !decoded.delete()) decoded.deleteOnExit();
        }
    }

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        // Only the last extension is stripped: "a.b.m4a" gives "a.b". A name whose only dot comes
        // first, such as ".rec", stays whole, and so does a name with no dot.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static boolean isWavOrAiff(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            // A file shorter than four bytes, or a read that returns fewer, counts as neither WAV
            // nor AIFF, so it goes through the decoder.
            if (in.read(head) != 4) return false;
        }
        String magic = new String(head, "US-ASCII");
        // "RIFF" opens WAV files and "FORM" opens AIFF files.
        return magic.equals("RIFF") || magic.equals("FORM");
    }

    private static void encodeMp3(File wav, File mp3) throws IOException {
        // Runs the encoder through its command-line entry point. The arguments are two flags, then
        // the input path, then the output path, and the return value is the exit status.
        int rc = new de.sciss.jump3r.Main().run(new String[]{
                "--silent", "--noreplaygain", wav.getAbsolutePath(), mp3.getAbsolutePath()});
        // A zero exit code is not enough on its own; the output must also exist and be non-empty.
        if (rc != 0 || !mp3.isFile() || mp3.length() == 0) {
            throw new IOException(String.format(Locale.ROOT, "mp3 encoding of %s failed (%d)", wav, rc));
        }
    }

    /** Decodes the first audio track of {@code in} to a 16-bit PCM WAV file. */
    private static void decodeToWav(File in, File wav) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
            extractor.setDataSource(in.getAbsolutePath());
            int track = -1;
            MediaFormat format = null;
            // Picks the first track whose MIME type starts with audio/ and skips any other track,
            // such as video.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    format = f;
                    break;
                }
            }
            if (track < 0) throw new IOException("no audio track in " + in);
            extractor.selectTrack(track);
            // These are the container's values. They are replaced if the decoder reports a
            // different output format.
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            // Truncates any earlier file of this name, then reserves 44 zero bytes for the header,
            // which is written once the data size is known.
            out.setLength(0);
            out.write(new byte[44]);
            long dataSize = 0;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] chunk = new byte[0];
            while (true) {
                if (!inputDone) {
                    // Input and output share one loop. Each pass feeds at most one compressed
                    // sample and drains at most one decoded buffer, so neither side stalls the
                    // other.
                    int inIndex = codec.dequeueInputBuffer(CODEC_TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            // An empty buffer flagged end of stream tells the decoder no more
                            // input follows. The loop keeps draining until the same flag comes out
                            // of the decoder.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, CODEC_TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    // The header is written from these values, so it describes what the decoder
                    // actually produced.
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (outIndex >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                    if (info.size > 0 && buffer != null) {
                        // The copy buffer only grows, up to the largest output seen, and is reused
                        // for every buffer.
                        if (chunk.length < info.size) chunk = new byte[info.size];
                        buffer.position(info.offset);
                        buffer.get(chunk, 0, info.size);
                        out.write(chunk, 0, info.size);
                        dataSize += info.size;
                    }
                    // Every output buffer is handed back, empty ones too, so the codec can reuse
                    // it.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                }
            }
            out.seek(0);
            // Overwrites the 44 reserved bytes now that dataSize is known.
            out.write(wavHeader(dataSize, sampleRate, channels));
        } finally {
            if (codec != null) {
                try {
                    // stop throws IllegalStateException in states where it is not allowed, for
                    // example after configure or start failed. Ignoring it lets release still run.
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
            extractor.release();
        }
    }

    private static byte[] wavHeader(long dataSize, int sampleRate, int channels) {
        // Builds the header of a 16-bit PCM WAV. For example, 16000 Hz mono gives a byte rate of
        // 32000 and a block align of 2. With 64000 data bytes the RIFF size is 64036, which is the
        // file length minus the 8 bytes of "RIFF" and the size field.
        int byteRate = sampleRate * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt((int) (36 + dataSize));
        header.put("WAVEfmt ".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(16);
        // Format 1 is uncompressed PCM. It is followed by the channels, sample rate and byte rate;
        // the next line adds the block align and the bits per sample.
        header.putShort((short) 1).putShort((short) channels).putInt(sampleRate).putInt(byteRate);
        header.putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt((int) dataSize);
        return header.array();
    }
}
