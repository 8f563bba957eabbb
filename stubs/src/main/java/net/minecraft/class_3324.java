// Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players online.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    /** The online player of that name (any case), or null. */
    public class_3222 method_14566(String name) {
        return players.stream().filter(player -> player.method_5477().getString().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public List<class_3222> method_14571() {
        return players;
    }
}
