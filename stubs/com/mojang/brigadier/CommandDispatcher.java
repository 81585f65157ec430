// Stand-in for Brigadier's CommandDispatcher: the registered command trees; a typed line is parsed word by word
// down a tree (a literal matches its word, an argument parses its value; a node whose requirement the source
// fails is not there) and the command of the node reached is run.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /** Adds a command tree; a literal already registered takes the new branches. */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        for (ArgumentBuilder<S, ?> root : roots) {
            if (root instanceof LiteralArgumentBuilder<?> found && found.getLiteral().equals(command.getLiteral())) {
                @SuppressWarnings("unchecked")
                LiteralArgumentBuilder<S> literal = (LiteralArgumentBuilder<S>) found;
                command.getArguments().forEach(literal::then);
                if (command.getCommand() != null) literal.executes(command.getCommand());
                return literal;
            }
        }
        roots.add(command);
        return command;
    }

    /** Parses the line (no leading slash) and runs the command it reaches, answering its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        while (reader.canRead()) {
            if (node != null) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at position " + reader.getCursor());
                reader.skip();
            }
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException error = null;
            int start = reader.getCursor();
            // Children are tried in their order and the first that parses wins. Brigadier instead
            // prefers a literal matching the word over arguments, and picks the best of several
            // parses.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    String word = literal.getLiteral();
                    int end = start + word.length();
                    if (input.startsWith(word, start) && (end == input.length() || input.charAt(end) == ' ')) {
                        reader.setCursor(end);
                        next = child;
                        break;
                    }
                } else if (child instanceof RequiredArgumentBuilder<?, ?> argument) {
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(reader));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
            }
            if (next == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException("Unknown or incomplete command, see below for error at position " + start);
            }
            node = next;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error at position " + reader.getCursor());
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }
}
