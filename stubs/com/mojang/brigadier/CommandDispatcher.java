// Stand-in for Mojang's Brigadier CommandDispatcher (no registry serves it here): holds the command tree and runs a
// space-separated command line through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Each word must name a child the source may use; after a node with a redirect, the next word is
     * looked up among the redirect target's children. The last matched node's command runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String line = input.trim();
        if (line.isEmpty()) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        CommandNode<S> node = root;
        for (String word : line.split(" +")) {
            CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
            CommandNode<S> child = from.getChild(word);
            if (child == null || !child.canUse(source)) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + line);
            }
            node = child;
        }
        Command<S> command = node.getCommand();
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return command.run(new CommandContext<>(source, line));
    }
}
