// Stand-in for Minecraft's BlockPosArgumentType (intermediary class_2262): a block position typed as three integers.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Minecraft's, which also takes ~ and ^ relative coordinates, this stub reads only three
 * plain integers separated by single spaces.
 */
public class class_2262 implements ArgumentType<class_2338> {
    public static class_2262 method_9698() {
        return new class_2262();
    }

    @Override
    public class_2338 parse(StringReader reader) throws CommandSyntaxException {
        int x = reader.readInt();
        skipSpace(reader);
        int y = reader.readInt();
        skipSpace(reader);
        return new class_2338(x, y, reader.readInt());
    }

    public static class_2338 method_48299(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2338.class);
    }

    private static void skipSpace(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            throw new CommandSyntaxException("Incomplete position, expected three coordinates", reader.getCursor());
        }
        reader.skip();
    }
}
