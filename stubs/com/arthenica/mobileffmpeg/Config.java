/* Stand-in for mobile-ffmpeg (not served): the return codes FFmpeg.execute answers with. */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
