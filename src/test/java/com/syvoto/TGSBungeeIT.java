package com.syvoto;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;
import static proxy.StandInProxy.*;

import java.io.File;
import java.nio.file.*;
import java.util.List;
import net.md_5.bungee.api.connection.*;
import org.junit.jupiter.api.Test;

class TGSBungeeIT {

    Path enable(String config) throws Exception {
        Path plugins = Files.createTempDirectory("plugins"), cfg = plugins.resolve("TGSBungee/config.yml");
        Files.copy(Paths.get("target/TGSBungee.jar"), plugins.resolve("TGSBungee.jar"));
        if (config != null) {
            Files.createDirectories(cfg.getParent());
            Files.write(cfg, config.getBytes());
        }
        start(plugins.toFile(), new File("stubs/cloud.txt"));
        return cfg;
    }

    List<String> request(String name) throws Exception {
        Thread.sleep(5500);
        send("tgs:channel", mock(Server.class), name);
        // This is the shared list itself, which start clears, so it holds every reply since
        // enabling and not only those caused by this message.
        return received;
    }

    @Test
    void enableWritesConfigAndRegistersChannel() throws Exception {
        assertTrue(Files.exists(enable(null)));
        verify(proxy).registerChannel("tgs:channel");
        disable();
        verify(proxy).unregisterChannel("tgs:channel");
    }

    @Test
    void timoCloudListsServersNotIngameThenLobbies() throws Exception {
        enable(null);
        assertEquals(asList("Lobby-1: server:BedWars-2:BedWars:Ship:WAITING:2:8",
                "Lobby-1: server:Lobby-1:Lobby:Spawn:ONLINE:5:50", "Lobby-1: lobby:Lobby-1:Lobby:Spawn:ONLINE:5:50"), request("Lobby-1"));
    }

    @Test
    void cloudNetListsAllServers() throws Exception {
        enable("source: cloudnet\nname_group: [BedWars]");
        // In these expected lines, CloudNet entries put the in-game text in the fourth field and
        // leave the fifth empty, where TimoCloud entries carry map and state.
        assertEquals(asList("Lobby-1: server:BedWars-1:BedWars:InGame::8:8", "Lobby-1: server:BedWars-2:BedWars:Waiting::2:8"), request("Lobby-1"));
    }

    @Test
    void unknownSourceListsNothing() throws Exception {
        enable("source: TimoCloud\nname_group: [BedWars]");
        assertEquals(asList(), request("Lobby-1"));
    }

    @Test
    void playerNameGetsItsServerOtherChannelsAndPlayerSendersNothing() throws Exception {
        enable(null);
        assertFalse(send("other", mock(Server.class), "Lobby-1").isCancelled());
        assertTrue(send("tgs:channel", mock(ProxiedPlayer.class), "Lobby-1").isCancelled());
        // Steve must be a player line in cloud.txt; per the expected result, the reply goes to the
        // server he is mapped to, BedWars-1.
        send("tgs:channel", mock(Server.class), "Steve");
        assertEquals(asList("BedWars-1: serverName:BedWars-1"), received);
    }
}
