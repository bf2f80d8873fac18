package Jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the FFmpeg native library's command entry (Jni.FFmpegCmd): the native ffmpeg can't
 * be had here, so the command line goes to Debian's ffmpeg program (/usr/bin/ffmpeg), which does
 * the work. exec returns once ffmpeg has ended, after telling the listener its progress and its end.
 */
public class FFmpegCmd {
    private static final String PROGRAM = "/usr/bin/ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    /** What a command tells while it runs: progress as a fraction of durationUs, then its end. */
    public interface OnEditorListener {
        void onSuccess();

        void onFailure();

        void onProgress(float progress);
    }

    /** Runs an ffmpeg command line (cmds[0] is "ffmpeg") over a media of durationUs microseconds. */
    public static void exec(String[] cmds, long durationUs, OnEditorListener listener) {
        List<String> line = new ArrayList<String>();
        line.add(new File(PROGRAM).exists() ? PROGRAM : "ffmpeg");
        for (int i = 1; i < cmds.length; i++) {
            line.add(cmds[i]);
        }
        try {
            Process process = new ProcessBuilder(line).redirectErrorStream(true).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String text; (text = out.readLine()) != null; ) {
                Matcher time = TIME.matcher(text);
                if (time.find() && durationUs > 0) {
                    double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Double.parseDouble(time.group(3));
                    listener.onProgress((float) Math.min(1, seconds * 1000000 / durationUs));
                }
            }
            if (process.waitFor() == 0) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        } catch (Exception e) {
            listener.onFailure();
        }
    }
}
