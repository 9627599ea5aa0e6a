// Bukkit API stand-in.
package org.bukkit.event.hanging;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class HangingPlaceEvent extends Event {
    private final ItemFrame frame;
    private final Player player;
    private final Block block;
    private final BlockFace blockFace;

    public HangingPlaceEvent(ItemFrame frame, Player player, Block block, BlockFace blockFace) {
        this.frame = frame;
        this.player = player;
        this.block = block;
        this.blockFace = blockFace;
    }

    /**
     * Bukkit types this as Hanging.
     */
    public ItemFrame getEntity() { return frame; }
    public Player getPlayer() { return player; }
    public Block getBlock() { return block; }
    public BlockFace getBlockFace() { return blockFace; }
}
