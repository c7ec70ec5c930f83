// Stand-in for Bukkit's potion effect types: only invisibility.
package org.bukkit.potion;

public class PotionEffectType {

    public static final PotionEffectType INVISIBILITY = new PotionEffectType();
}
