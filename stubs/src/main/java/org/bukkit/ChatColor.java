// Stand-in for Bukkit's chat colours: only the translation of alternate colour codes.
package org.bukkit;

public enum ChatColor {
    ;

    /**
     * Turns the alternate character followed by a colour or format code (0-9, a-f, k-o, r) into
     * a section sign and that code; any other use of the character stays.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(chars[i + 1]) > -1) chars[i] = '\u00a7';
        }
        return new String(chars);
    }
}
