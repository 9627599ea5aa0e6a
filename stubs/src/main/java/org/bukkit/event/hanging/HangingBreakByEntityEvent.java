// Bukkit API stand-in.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.Event;

public class HangingBreakByEntityEvent extends Event {
    private final ItemFrame frame;
    private final Entity remover;

    public HangingBreakByEntityEvent(ItemFrame frame, Entity remover) { this.frame = frame; this.remover = remover; }

    /**
     * Bukkit types this as Hanging.
     */
    public ItemFrame getEntity() { return frame; }
    public Entity getRemover() { return remover; }
}
