package app.shared.core.common.data;

import android.os.Environment;

import java.io.File;

/** Where the video editor writes a video with music laid over it (the camera folder). */
public class EncodeSettings {
    private static String outputPath;

    /** Picks a new file name in the camera folder, making the folder if needed. */
    public static void prepareOutput() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        outputPath = new File(dir, "LG_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }

    public static String getOutputPath() {
        return outputPath;
    }
}
