// Bukkit API stand-in: only the materials the plug-in names.
package org.bukkit;

public enum Material {
    AIR, SAND, SANDSTONE, GRAVEL, COBBLESTONE, CONCRETE_POWDER, CONCRETE, ANVIL, IRON_BLOCK, DRAGON_EGG, BEDROCK
}
