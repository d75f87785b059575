/* Stand-in for android-gpuimage-plus (not served): SharedContext, the GL context the real filters
   run in. The stand-in's CGEImageHandler filters on the CPU, so this context holds nothing. */
package org.wysaid.common;

public class SharedContext {
    /**
     * Holds no GL context in this stub, unlike the library's create(), which sets up an EGL
     * context; release() likewise has nothing to destroy.
     */
    public static SharedContext create() {
        return new SharedContext();
    }

    public void release() {
    }
}
