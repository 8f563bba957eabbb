// Stand-in for Brigadier's CommandSyntaxException, written from its callers in this project: a command error with the input cursor.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final int cursor;

    public CommandSyntaxException(String message, int cursor) {
        super(message);
        this.cursor = cursor;
    }

    public int getCursor() { return cursor; }
}
