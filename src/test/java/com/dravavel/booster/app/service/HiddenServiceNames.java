/*
 * Robolectric shadow that swaps each service lookup made with an empty name for the next name a
 * test has queued.
 */
package com.dravavel.booster.app.service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * The code asks the system for its services under hidden names, which come out empty here, and Robolectric
 * answers an empty name with nothing. A test names the services that a device would hand back for the hidden
 * names the code asks for next, in the order it asks; once they run out, an empty name again gets nothing.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HiddenServiceNames extends ShadowContextImpl {

    /**
     * The queue is static, so it outlives a single test; answer() clears it first so that
     * leftovers from an earlier test cannot answer.
     */
    private static final Deque<String> next = new ArrayDeque<>();

    public static void answer(String... services) {
        next.clear();
        next.addAll(Arrays.asList(services));
    }

    @Implementation
    @Override
    protected Object getSystemService(String name) {
        // Non-empty names pass through unchanged, and each empty-name lookup uses up one queued
        // name.
        return super.getSystemService(name.isEmpty() && !next.isEmpty() ? next.poll() : name);
    }
}
