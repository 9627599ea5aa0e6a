// Bukkit API stand-in: chat formats, the section sign and a code.
package org.bukkit;

public enum ChatColor {
    RED('c'), BOLD('l');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00A7" + code; }
}
