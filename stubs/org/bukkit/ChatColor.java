// Stand-in for Bukkit's ChatColor: the colours BsruAutoShutdown uses.
package org.bukkit;

public enum ChatColor {
    RED('c'), GREEN('a'), AQUA('b'), GOLD('6'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // Replaces every occurrence, unlike Bukkit, which swaps only those before a colour code.
        return text.replace(altColorChar, '\u00a7');
    }
}
