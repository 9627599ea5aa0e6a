package fr.belbenix.itemframesprotection;

import java.io.File;
import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        //créer la liste des cadres si elle n'existe pas (vide : aucun cadre)
        File fichier = new File("plugins/itemframesprotection/itemframeslist.yml");
        fichier.getParentFile().mkdirs();
        try {
            fichier.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        getServer().getPluginManager().registerEvents(new Events(this), this);
    }
}
