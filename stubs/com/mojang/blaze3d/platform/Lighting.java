// Stand-in for Minecraft 1.21.1 (host): only what moar_tools calls.
package com.mojang.blaze3d.platform;

import java.util.ArrayList;
import java.util.List;

// Lighting is global state; the calls are recorded in order.
public final class Lighting {
    public static final List<String> calls = new ArrayList<>();

    private Lighting() {
    }

    public static void setupForFlatItems() {
        calls.add("setupForFlatItems()");
    }

    public static void setupFor3DItems() {
        calls.add("setupFor3DItems()");
    }
}
