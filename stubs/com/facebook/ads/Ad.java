package com.facebook.ads;

/**
 * Stand-in for Meta Audience Network's ad type, handed to the listeners.
 */
public interface Ad {
}
