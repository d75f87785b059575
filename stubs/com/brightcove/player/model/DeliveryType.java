/* Stand-in for the Brightcove player SDK (not served): how a video is delivered. */
package com.brightcove.player.model;

public enum DeliveryType {
    MP4
}
