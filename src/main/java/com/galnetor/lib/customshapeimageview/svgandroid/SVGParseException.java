package com.galnetor.lib.customshapeimageview.svgandroid;

/**
 * Exception to wrap all {@link SVG} parsing errors.
 */
public class SVGParseException extends RuntimeException {
    /**
     * Unchecked, so callers of the parser need not declare or catch it.
     */
    public SVGParseException(String message) {
        super(message);
    }

    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SVGParseException(Throwable cause) {
        super(cause);
    }
}
