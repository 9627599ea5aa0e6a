// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return world.getTypes().getOrDefault(this, Material.AIR); }
    public void setType(Material type) { world.getTypes().put(this, type); }

    public Block getRelative(BlockFace face) {
        return new Block(world, x + face.modX, y + face.modY, z + face.modZ);
    }

    /**
     * This name_x_y_z text also drives equals and hashCode; Bukkit's block text has another,
     * debug-style form.
     */
    @Override
    public String toString() { return world.getName() + "_" + x + "_" + y + "_" + z; }

    @Override
    public boolean equals(Object other) { return other instanceof Block && other.toString().equals(toString()); }

    @Override
    public int hashCode() { return toString().hashCode(); }
}
