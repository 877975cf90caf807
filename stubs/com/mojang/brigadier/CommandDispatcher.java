// Stand-in for Brigadier's CommandDispatcher: holds the registered command tree, parses a line
// against it word by word, skipping nodes the source may not use, and runs the command of the
// node it ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getName(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        Collection<ArgumentBuilder<S, ?>> children = roots.values();
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) {
                if (reader.peek() != ' ') throw error("Expected a space", reader);
                reader.setCursor(reader.getCursor() + 1);
            }
            node = parseChild(children, reader, arguments, source);
            if (node == null) throw error("Unknown command", reader);
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw error("Incomplete command", reader);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> parseChild(Collection<ArgumentBuilder<S, ?>> children, StringReader reader, Map<String, Object> arguments, S source) {
        int start = reader.getCursor();
        // Children are tried in registration order and the first that parses wins; Brigadier tries
        // literal children ahead of argument children.
        for (ArgumentBuilder<S, ?> child : children) {
            reader.setCursor(start);
            if (child.canUse(source) && child.parse(reader, arguments) && (!reader.canRead() || reader.peek() == ' ')) return child;
        }
        reader.setCursor(start);
        return null;
    }

    private static CommandSyntaxException error(String problem, StringReader reader) {
        // Shows the whole line up to the cursor, whereas Brigadier's message shows at most ten
        // characters before it.
        return new CommandSyntaxException(problem + " at position " + reader.getCursor() + ": "
                + reader.getString().substring(0, reader.getCursor()) + "<--[HERE]");
    }
}
