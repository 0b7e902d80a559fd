/*
 * Stand-in for the USB camera library's preview size (com.serenegiant.usb), which no reachable
 * registry serves.
 */
package com.serenegiant.usb;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
