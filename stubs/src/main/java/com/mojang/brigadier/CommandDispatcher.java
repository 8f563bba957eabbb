// Stand-in for Brigadier's CommandDispatcher, written from its callers in this project: holds the command tree and runs typed lines against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandDispatcher() {
    }

    /**
     * Brigadier returns the newly built node here; this returns whatever addChild gives back,
     * which is the older node when a node with that name already exists.
     */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(root, input, source, 0, 0, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> find(CommandNode<S> node, String input, S source, int start, int pos,
            Map<String, Object> arguments) throws CommandSyntaxException {
        if (pos >= input.length() && node.getCommand() != null) {
            return node.getCommand();
        }
        if (pos >= input.length()) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input, start);
        }
        int space = input.indexOf(' ', pos);
        String word = input.substring(pos, space < 0 ? input.length() : space);
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source) && (child.getType() != null || child.getName().equals(word))) {
                candidates.add(child);
            }
        }
        // Literals are tried first, then arguments. In Brigadier, once a literal matches the word,
        // no argument sibling is tried. Here, a failing literal branch falls through to the
        // argument siblings.
        candidates.sort(Comparator.comparing((CommandNode<S> child) -> child.getType() != null));
        CommandSyntaxException best = null;
        for (CommandNode<S> child : candidates) {
            Map<String, Object> branch = new HashMap<>(arguments);
            StringReader reader = new StringReader(input);
            reader.setCursor(pos + (child.getType() == null ? word.length() : 0));
            try {
                if (child.getType() != null) {
                    branch.put(child.getName(), child.getType().parse(reader));
                }
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException(
                            "Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                }
                int next = reader.getCursor() + (reader.canRead() ? 1 : 0);
                Command<S> found = find(child, input, source, pos, next, branch);
                arguments.putAll(branch);
                return found;
            } catch (CommandSyntaxException e) {
                best = best == null || e.getCursor() > best.getCursor() ? e : best;
            }
        }
        throw best != null ? best : new CommandSyntaxException("Unknown or incomplete command: " + input, pos);
    }
}
