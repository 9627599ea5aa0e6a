/*
 * Protects item frames by recording who placed each one and blocking other players from breaking,
 * hitting or using it. Each frame is keyed as world_x_y_z_FACE: the coordinates of the block it
 * hangs on, plus the side of that block it covers. The key maps to the owner's UUID string in
 * plugins/itemframesprotection/itemframeslist.yml. The place handler writes keys, the break
 * handler deletes them for the owner or an admin, and the damage and interact handlers only read
 * them. Every handler reloads the file from disk on each event, and when the file does not exist
 * nothing is recorded and no ownership check runs.
 */
package fr.belbenix.itemframesprotection;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class Events implements Listener {
    private Main instance;
    /**
     * Shared by all handlers: each event reassigns it to the list file, so it carries no state
     * from one event to the next.
     */
    private File fichier;
    /**
     * Loaded fresh from the file on each event and written back after changes, so one handler's
     * change reaches the next only once it is saved.
     */
    private FileConfiguration config;

    public Events(Main instance) {
        this.instance = instance;
    }

    @EventHandler
    public void onBreakBlock(BlockBreakEvent event){
        Player player = event.getPlayer();

        // Scans entities within 2 blocks each way of the broken block's location, looking for a
        // frame that hangs on it.
        for (Entity entity : event.getBlock().getWorld().getNearbyEntities(event.getBlock().getLocation(), 2.0, 2.0, 2.0)) {
            // A frame counts only if the block in its attached direction is the broken block, so
            // frames that are merely nearby do not stop the break. The first match cancels the
            // break and ends the scan. This holds for every frame, listed or not, and for its
            // owner too.
            if (entity instanceof ItemFrame && entity.getLocation().getBlock().getRelative(((ItemFrame) entity).getAttachedFace()).equals(event.getBlock())) {
                event.setCancelled(true);
                player.sendMessage("An itemFrame is on this block. You have to remove it if you want to break the block...");
                break;
            }
        }
    }

    /**
     * Method whit event onFrameBreak
     * @param event
     */
    @EventHandler
    public void onFrameBreak(HangingBreakByEntityEvent event){
        // A remover that is not a player, such as a mob or an explosion source, never breaks a
        // frame, whether or not it is listed.
        if(!(event.getRemover() instanceof Player)){
            if(event.getEntity() instanceof ItemFrame){
                event.setCancelled(true);
                return;
            }
        } else {
            Player player = (Player) event.getRemover();
            if (event.getEntity() instanceof ItemFrame) {
                //définition des variable de la clé dans la liste des cadre au mur
                String world = event.getEntity().getWorld().getName();
                // The frame's own block, moved one step in its attached direction, is the block it
                // hangs on. This matches the placed-against block that onFramePlace uses for the
                // key.
                Block block = event.getEntity().getLocation().getBlock().getRelative(event.getEntity().getAttachedFace());
                int itemFrameX = block.getX();
                int itemFrameY = block.getY();
                int itemFrameZ = block.getZ();
                // The opposite of the attached direction is the side of the supporting block the
                // frame covers, matching getBlockFace at placement. Example: a frame on block
                // 10,64,-3 with attached face SOUTH gives world_10_64_-3_NORTH.
                String itemFrameFace = event.getEntity().getAttachedFace().getOppositeFace().toString();
                String itemFrameSaved = world + "_" + itemFrameX + "_" + itemFrameY + "_" + itemFrameZ + "_" + itemFrameFace;

                //test if frame is protected
                fichier = new File("plugins/itemframesprotection/itemframeslist.yml");
                if (fichier.exists()) {
                    config = YamlConfiguration.loadConfiguration(fichier);
                    // No entry means an unlisted frame, and the break goes ahead for anyone.
                    if (config.get(itemFrameSaved) == null) {
                        // The itemFrame's not protected
                    } else {
                        // Only the player whose UUID is stored, or a holder of
                        // itemframesprotection.admin, may break it; anyone else is cancelled and
                        // told so.
                        if (!config.get(itemFrameSaved).toString().equals(player.getUniqueId().toString())
                                && !player.hasPermission("itemframesprotection.admin")){
                            //le joueur n'a pas les permissions
                            event.setCancelled(true);
                            player.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "You can''t do that ! This is not your itemFrame");
                        } else {
                            //le propriétaire ou un admin casse le cadre : on le retire de la liste
                            config.set(itemFrameSaved, null);
                            // Deleting the key before saving frees the spot, so a later frame
                            // placed there is claimed by its new placer. If the save fails, the
                            // stack trace is printed and the entry stays on disk.
                            try {
                                config.save(fichier);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method whit event onFrameInteract
     * @param event PlayerInteractEntityEvent
     */
    @EventHandler
    public void onFrameInteract(PlayerInteractEntityEvent event) {
        Player player = event.getPlayer();
        if (event.getRightClicked() instanceof ItemFrame) {
            // An empty main hand together with itemframesprotection.rotate skips every check, so
            // such a player can rotate any frame, including someone else's. Holding an item goes
            // through the owner check below.
            if (player.getInventory().getItemInMainHand().getType() == Material.AIR && player.hasPermission("itemframesprotection.rotate")) {
                //Tourner l'itemFrame
            } else {
                //Bloquer le joueur s'il n'est pas le propriétaire
                ItemFrame entity = (ItemFrame) event.getRightClicked();

                //définition des variable de la clé dans la liste des cadre au mur
                String world = event.getRightClicked().getWorld().getName();
                // Same key derivation as in onFrameBreak, so the lookup finds the entry written at
                // placement.
                Block block = entity.getLocation().getBlock().getRelative(entity.getAttachedFace());
                int itemFrameX = block.getX();
                int itemFrameY = block.getY();
                int itemFrameZ = block.getZ();
                String itemFrameFace = entity.getAttachedFace().getOppositeFace().toString();
                String itemFrameSaved = world + "_" + itemFrameX + "_" + itemFrameY + "_" + itemFrameZ + "_" + itemFrameFace;

                //test if frame is protected
                fichier = new File("plugins/itemframesprotection/itemframeslist.yml");
                if (fichier.exists()) {
                    config = YamlConfiguration.loadConfiguration(fichier);
                    if (config.get(itemFrameSaved) == null) {
                        // The itemFrame's not protected
                    } else {
                        // Unlike onFrameBreak, an owner's or admin's interaction leaves the entry
                        // untouched; only a non-owner without admin is cancelled.
                        if (!config.get(itemFrameSaved).toString().equals(player.getUniqueId().toString())) {
                            if (!player.hasPermission("itemframesprotection.admin")){
                                //le joueur n'a pas les permissions
                                event.setCancelled(true);
                                player.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "You can''t do that ! This is not your itemFrame");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method whit event onFrameInteract
     * @param event EntityDamageByEntityEvent
     */
    @EventHandler
    public void onFrameInteract(EntityDamageByEntityEvent event) {
        // Handles damage to frames under the same method name as the interact handler. Damage from
        // any entity that is not itself a player is cancelled for every frame, listed or not.
        if(!(event.getDamager() instanceof Player)){
            if (event.getEntity() instanceof ItemFrame){
                event.setCancelled(true);
                return;
            }
        } else {
            Player player = (Player) event.getDamager();
            if (event.getEntity() instanceof ItemFrame) {
                //Bloquer le joueur s'il n'est pas le propriétaire
                ItemFrame entity = (ItemFrame) event.getEntity();

                //définition des variable de la clé dans la liste des cadre au mur
                String world = event.getEntity().getWorld().getName();
                Block block = entity.getLocation().getBlock().getRelative(entity.getAttachedFace());
                int itemFrameX = block.getX();
                int itemFrameY = block.getY();
                int itemFrameZ = block.getZ();
                String itemFrameFace = entity.getAttachedFace().getOppositeFace().toString();
                String itemFrameSaved = world + "_" + itemFrameX + "_" + itemFrameY + "_" + itemFrameZ + "_" + itemFrameFace;

                //test if frame is protected
                fichier = new File("plugins/itemframesprotection/itemframeslist.yml");
                if (fichier.exists()) {
                    config = YamlConfiguration.loadConfiguration(fichier);
                    if (config.get(itemFrameSaved) == null) {
                        // The itemFrame's not protected
                    } else {
                        // Owners and admins may hit the frame, and the entry stays in the list,
                        // since it is cleared only when the frame breaks in onFrameBreak.
                        if (!config.get(itemFrameSaved).toString().equals(player.getUniqueId().toString())) {
                            if (!player.hasPermission("itemframesprotection.admin")){
                                //le joueur n'a pas les permissions
                                event.setCancelled(true);
                                player.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "You can''t do that ! This is not your itemFrame");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method whit event onFramePlace
     * @param event HangingPlaceEvent
     */
    @EventHandler
    public void onFramePlace(HangingPlaceEvent event){
        Player player = event.getPlayer();
        if(event.getEntity() instanceof ItemFrame){
            //nouveau cadre
            //stocker les info du bloc dans le quel est placé le cadre
            World map = event.getBlock().getWorld();

            String world = event.getBlock().getWorld().getName();
            int itemFrameX = event.getBlock().getX();
            int itemFrameY = event.getBlock().getY();
            int itemFrameZ = event.getBlock().getZ();
            String itemFrameFace = event.getBlockFace().toString();
            // Here the block is the one the frame is placed against and the face is the clicked
            // side, giving the same key the other handlers derive from the frame entity.
            String itemFrameSaved = world+"_"+ itemFrameX +"_"+ itemFrameY +"_"+ itemFrameZ +"_"+ itemFrameFace;

            //ajouter le cadre dans la liste
            fichier = new File("plugins/itemframesprotection/itemframeslist.yml");
            //mettre l'uuid dans le cadre
            if(fichier.exists()) {
                config = YamlConfiguration.loadConfiguration(fichier);
                // A free spot is claimed by the placer, and the UUID string is saved at once.
                if (config.get(itemFrameSaved) == null) {
                    config.set(itemFrameSaved, player.getUniqueId().toString());
                    try {
                        config.save(fichier);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A spot owned by someone else cannot take a new frame, and the early return
                    // also skips the block replacement below. The owner placing again only
                    // rewrites the same value.
                    if (!config.get(itemFrameSaved).toString().equals(player.getUniqueId().toString())) {
                        event.setCancelled(true);
                        player.sendMessage("This itemFrame is not yours");
                        return;
                    } else{
                        config.set(itemFrameSaved, player.getUniqueId().toString());
                        try {
                            config.save(fichier);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //remplacer les blocs qui peuvent tomber par des blocs fixes sous le cadre

                Location pos = new Location(map, itemFrameX, itemFrameY, itemFrameZ);
                // After a successful claim, a supporting block of sand, gravel, concrete powder,
                // anvil or dragon egg is swapped for a fixed block, so it cannot fall out from
                // under the frame. Other materials are left as they are.
                if (pos.getBlock().getType() == Material.SAND){
                    pos.getBlock().setType(Material.SANDSTONE);
                } else if (pos.getBlock().getType() == Material.GRAVEL){
                    pos.getBlock().setType(Material.COBBLESTONE);
                } else if (pos.getBlock().getType() == Material.CONCRETE_POWDER){
                    pos.getBlock().setType(Material.CONCRETE);
                } else if (pos.getBlock().getType() == Material.ANVIL){
                    pos.getBlock().setType(Material.IRON_BLOCK);
                }
                else if (pos.getBlock().getType() == Material.DRAGON_EGG){
                    pos.getBlock().setType(Material.BEDROCK);
                }
            }
        }
    }
}
