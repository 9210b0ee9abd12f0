// Stand-in for Mojang's Brigadier CommandSyntaxException (no registry serves it here): a command that cannot run, with the
// message shown to whoever typed it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message, null, false, false);
    }
}
