// Bukkit API stand-in: a player, whose messages print as [name] message.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
    private final String name;
    private final UUID uniqueId;
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();

    /** With a UUID derived from the name. */
    public Player(String name) {
        super(null);
        this.name = name;
        uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() { return uniqueId; }
    public PlayerInventory getInventory() { return inventory; }
    public void grant(String permission) { permissions.add(permission); }
    /**
     * Only granted names count; Bukkit also weighs op status and plugin.yml defaults.
     */
    public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
