/*
 * Stand-in for mobile-ffmpeg (not served): execute hands the command on to Debian's ffmpeg binary
 * (split into arguments the way the app's old ffmpeg/ copy did: spaces separate, '...' and "..."
 * group and are dropped) and returns ffmpeg's exit code; cancel stops the running ffmpeg.
 */
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";
    private static volatile Process running;
    private static volatile boolean cancelled;

    public static int execute(String command) {
        List<String> args = new ArrayList<>();
        // Unlike mobile-ffmpeg, which runs FFmpeg inside the app, this starts an ffmpeg executable
        // looked up on the PATH, with the banner and stdin reading turned off.
        args.add("ffmpeg");
        args.add("-hide_banner");
        args.add("-nostdin");
        args.addAll(splitCommand(command));
        cancelled = false;
        Process process = null;
        try {
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            running = process;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    Log.d(TAG, line);
                }
            }
            int rc = process.waitFor();
            return cancelled ? Config.RETURN_CODE_CANCEL : rc;
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg could not run", e);
            // An ffmpeg that cannot be started is reported as return code 1.
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            return Config.RETURN_CODE_CANCEL;
        } finally {
            running = null;
        }
    }

    public static void cancel() {
        Process process = running;
        if (process != null) {
            cancelled = true;
            process.destroy();
        }
    }

    static List<String> splitCommand(String command) {
        List<String> result = new ArrayList<>();
        StringBuilder buffer = new StringBuilder();
        boolean inSingle = false;
        boolean inDouble = false;
        for (int n = 0; n < command.length(); n++) {
            char c = command.charAt(n);
            boolean escaped = n > 0 && command.charAt(n - 1) == '\\';
            if (c == ' ') {
                if (inSingle || inDouble) {
                    buffer.append(c);
                } else if (buffer.length() > 0) {
                    result.add(buffer.toString());
                    buffer.setLength(0);
                }
            } else if (c == '\'' && !escaped) {
                if (inSingle) inSingle = false;
                else if (inDouble) buffer.append(c);
                else inSingle = true;
            } else if (c == '"' && !escaped) {
                if (inDouble) inDouble = false;
                else if (inSingle) buffer.append(c);
                else inDouble = true;
            } else {
                buffer.append(c);
            }
        }
        if (buffer.length() > 0) {
            result.add(buffer.toString());
        }
        return result;
    }
}
