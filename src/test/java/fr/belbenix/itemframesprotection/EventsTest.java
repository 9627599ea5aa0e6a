/*
 * Drives the plug-in through the stub Server, feeding action lines to act and comparing the
 * printed results, joined with commas, to an expected string. Before each test the frame list and
 * its folder are deleted. A fresh server then loads the plug-in from the test class path, so
 * onEnable starts from an empty list. Ownership is checked by reading the YAML list directly: each
 * key is world, block coordinates and face, and each value is the owner's UUID.
 */
package fr.belbenix.itemframesprotection;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

public class EventsTest {
    private final File list = new File("plugins/itemframesprotection/itemframeslist.yml");
    private Server server;

    @Before
    public void start() throws Exception {
        list.delete();
        // The folder goes after the file, because File.delete removes only an empty folder.
        list.getParentFile().delete();
        server = new Server();
        server.load(getClass().getClassLoader());
    }

    /** The printed lines, comma-joined; "[bob] ...This is not your itemFrame" reads "bob denied". */
    private String run(String... lines) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        for (String line : lines) {
            server.act(line);
        }
        System.setOut(console);
        // The regex turns "[bob] <anything>This is not your itemFrame" into "bob denied". Trimming
        // drops the last newline, so "allowed\ncancelled\n" becomes "allowed,cancelled".
        return out.toString().replaceAll("\\[(\\w+)\\] .*This is not your itemFrame", "$1 denied").trim().replace('\n', ',');
    }

    private void assertOwner(String player, String key) {
        // A null player expects the key to be absent from the list.
        assertEquals(player == null ? null : server.player(player).getUniqueId().toString(),
                YamlConfiguration.loadConfiguration(list).get(key));
    }

    @Test
    public void startCreatesTheListAndRegistersEvents() throws Exception {
        run("place alice 0 0 0 EAST");
        // Loading again reruns onEnable, and its createNewFile keeps the existing list, so alice's
        // entry survives.
        server.load(getClass().getClassLoader());
        assertOwner("alice", "world_0_0_0_EAST");
    }

    @Test
    public void placingRecordsTheOwnerAndRefusesAnother() {
        // Bob's refused placement leaves the SAND unfixed. NORTH on the same block is a separate
        // key, so bob may take that side.
        assertEquals("allowed,[bob] This itemFrame is not yours,cancelled,SAND,allowed,allowed",
                run("place alice 1 2 -3 UP", "block 1 2 -3 SAND", "place bob 1 2 -3 UP", "block 1 2 -3",
                        "place bob 1 2 -3 NORTH", "place alice 1 2 -3 UP"));
        assertOwner("alice", "world_1_2_-3_UP");
        assertOwner("bob", "world_1_2_-3_NORTH");
    }

    @Test
    public void placingFixesABlockThatCanFall() {
        for (String fix : new String[] {"SAND SANDSTONE", "GRAVEL COBBLESTONE", "CONCRETE_POWDER CONCRETE",
                "ANVIL IRON_BLOCK", "DRAGON_EGG BEDROCK", "SANDSTONE SANDSTONE"}) {
            String[] types = fix.split(" ");
            assertEquals("allowed," + types[1], run("block 0 0 0 " + types[0], "place alice 0 0 0 UP", "block 0 0 0"));
        }
    }

    @Test
    public void breakingAFrameIsForItsOwnerOrAnAdmin() throws Exception {
        assertEquals("allowed,allowed,cancelled,bob denied,cancelled,allowed,allowed",
                run("perm carol itemframesprotection.admin", "place alice 0 0 0 UP", "place alice 0 0 0 DOWN",
                        "break mob 0 0 0 UP", "break bob 0 0 0 UP", "break alice 0 0 0 UP", "break carol 0 0 0 DOWN"));
        assertOwner(null, "world_0_0_0_DOWN");

        run("place alice 0 0 0 UP");
        // With the list emptied, the frame has no recorded owner, so bob's break goes through.
        Files.write(list.toPath(), new byte[0]);
        assertEquals("allowed", run("break bob 0 0 0 UP"));
    }

    @Test
    public void usingAFrameNeedsOwnershipOrAnEmptyHandToRotate() {
        // The rotate permission lets bob use the frame only while his main hand holds AIR; holding
        // SAND, he is denied again.
        assertEquals("allowed,bob denied,cancelled,allowed,bob denied,cancelled,allowed,allowed",
                run("place alice 0 0 0 UP", "use bob 0 0 0 UP", "perm bob itemframesprotection.rotate", "use bob 0 0 0 UP",
                        "hand bob SAND", "use bob 0 0 0 UP", "use alice 0 0 0 UP",
                        "perm carol itemframesprotection.admin", "use carol 0 0 0 UP"));
    }

    @Test
    public void hittingAFrameIsForItsOwnerAndKeepsIt() {
        assertEquals("allowed,cancelled,bob denied,cancelled,allowed",
                run("place alice 0 0 0 UP", "hit mob 0 0 0 UP", "hit bob 0 0 0 UP", "hit alice 0 0 0 UP"));
        assertOwner("alice", "world_0_0_0_UP");
    }

    @Test
    public void aBlockWithAFrameOnItCannotBeBroken() {
        // The frame on side EAST of 0 0 0 stands in block 1 0 0, which also touches 2 0 0, yet
        // digging 2 0 0 is allowed and turns it to AIR.
        assertEquals("allowed,[alice] An itemFrame is on this block. You have to remove it if you want to break the block...,"
                + "cancelled,allowed,SANDSTONE,AIR", run("block 0 0 0 SANDSTONE", "block 2 0 0 SANDSTONE",
                        "place alice 0 0 0 EAST", "dig alice 0 0 0", "dig alice 2 0 0", "block 0 0 0", "block 2 0 0"));
    }
}
