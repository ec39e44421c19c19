package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's banner sizes: width in dp (-1 fills the parent) and height
 * in dp.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
