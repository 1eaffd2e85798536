// Stand-in for OpenCV's Mat (org.opencv.core; native library, not served): only the address of
// the native matrix, which the app hands to its own native code.
package org.opencv.core;

public class Mat {
    public final long nativeObj;

    public Mat(long addr) {
        nativeObj = addr;
    }
}
