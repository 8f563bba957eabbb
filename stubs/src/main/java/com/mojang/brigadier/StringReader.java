// Stand-in for Brigadier's StringReader, written from its callers in this project: reads words, quoted strings and numbers from a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String s) { this.string = s; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    /**
     * Brigadier stops at the first character that is not a digit, a letter, '_', '-', '.' or '+';
     * this stops only at a space.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readString() throws CommandSyntaxException {
        // Brigadier also starts a quoted string at a single quote; here only a double quote does.
        if (!canRead() || peek() != '"') {
            return readUnquotedString();
        }
        int start = cursor++;
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (c == '"') {
                return out.toString();
            }
            if (c == '\\' && canRead() && (peek() == '"' || peek() == '\\')) {
                c = string.charAt(cursor++);
            } else if (c == '\\') {
                cursor = start;
                throw new CommandSyntaxException("Invalid escape sequence in quoted string", start);
            }
            out.append(c);
        }
        cursor = start;
        throw new CommandSyntaxException("Unclosed quoted string", start);
    }

    public int readInt() throws CommandSyntaxException {
        return (int) readNumber(true);
    }

    public long readLong() throws CommandSyntaxException {
        return readNumber(false);
    }

    private long readNumber(boolean isInt) throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        try {
            return isInt ? Integer.parseInt(word) : Long.parseLong(word);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid " + (isInt ? "integer" : "long") + " '" + word + "'", start);
        }
    }
}
