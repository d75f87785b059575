/* Stand-in for the Brightcove player SDK (not served): a video to play, given by its URL (a
 * file:// URI for a local file); MP4 is the only delivery type. */
package com.brightcove.player.model;

public class Video {
    private final String url;

    private Video(String url) {
        this.url = url;
    }

    public static Video createVideo(String url, DeliveryType deliveryType) {
        // deliveryType is ignored; Brightcove's Video records it.
        return new Video(url);
    }

    public String getUrl() {
        return url;
    }
}
