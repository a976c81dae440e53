// Stand-in for brigadier's CommandDispatcher: it keeps the names registered.
package com.mojang.brigadier;

import java.util.*;

public class CommandDispatcher<S> {
    public final List<String> commands = new ArrayList<>();

    public void register(String name) {
        commands.add(name);
    }
}
