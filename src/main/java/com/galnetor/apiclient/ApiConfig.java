/*
 * Resolves the server base link and the font, intro and logo endpoints once, when the class first
 * loads, by calling BuildQueryFfmpeg.
 */
package com.galnetor.apiclient;

import com.galnetor.ffmpeg.BuildQueryFfmpeg;

public class ApiConfig {
    public static final String BASEURL = BuildQueryFfmpeg.serverLink();

    public static final String FONT = BuildQueryFfmpeg.serverFont();
    public static final String REMOTE = BuildQueryFfmpeg.serverIntro();
    public static final String LOGO = BuildQueryFfmpeg.serverLogo();

}
