// Bukkit API stand-in: an item frame, a Hanging entity too.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

public class ItemFrame extends Entity {
    private final BlockFace attachedFace;

    /** attachedFace: the side of the frame's block that faces the block it hangs on. */
    public ItemFrame(Location location, BlockFace attachedFace) {
        super(location);
        this.attachedFace = attachedFace;
    }

    public BlockFace getAttachedFace() { return attachedFace; }
}
