// Stand-in for Brigadier's CommandNode, written from its callers in this project: a literal or argument node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private Command<S> command;
    private Predicate<S> requirement;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public Command<S> getCommand() { return command; }
    public List<CommandNode<S>> getChildren() { return children; }
    public boolean canUse(S source) { return requirement == null || requirement.test(source); }

    public CommandNode<S> addChild(CommandNode<S> child) {
        for (CommandNode<S> existing : children) {
            if (existing.name.equals(child.name)) {
                existing.command = child.command != null ? child.command : existing.command;
                // When merging a same-named node, Brigadier keeps the existing requirement and its
                // addChild returns nothing. Here, a non-null requirement on the added node
                // replaces the existing one.
                existing.requirement = child.requirement != null ? child.requirement : existing.requirement;
                for (CommandNode<S> grandChild : child.children) {
                    existing.addChild(grandChild);
                }
                return existing;
            }
        }
        children.add(child);
        return child;
    }
}
