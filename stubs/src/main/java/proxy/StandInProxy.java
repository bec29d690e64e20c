/*
 * Builds a mocked proxy from a text file, where a two-word line maps a player to a server and a
 * six-word line adds a server to one group in both cloud APIs, then loads and enables the plugins
 * in a folder; data sent to any server is read back as UTF strings into received.
 */
package proxy;

import static org.mockito.Mockito.*;

import cloud.timo.TimoCloud.api.TimoCloudAPI;
import cloud.timo.TimoCloud.api.objects.*;
import com.google.common.io.*;
import de.dytanic.cloudnet.api.CloudAPI;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.*;

/** Stand-in for the BungeeCord proxy: loads the plugins of a folder, plays the cloud and passes plugin messages. */
public class StandInProxy {

    public static final ProxyServer proxy = mock(ProxyServer.class);
    public static final List<String> received = new ArrayList<>();

    static {
        ProxyServer.setInstance(proxy);
    }

    public static void main(String[] args) throws Exception {
        start(new File(args[0]), new File(args[1]));
        Thread.sleep(6000);
        for (int i = 2; i < args.length; i++) {
            send("tgs:channel", mock(Server.class), args[i]);
        }
        received.forEach(System.out::println);
        disable();
        System.exit(0);
    }

    public static void start(File pluginsFolder, File cloudFile) throws Exception {
        reset(proxy);
        received.clear();
        TimoCloudAPI.getUniversalAPI().groups.clear();
        CloudAPI.getInstance().groups.clear();
        Map<String, ServerInfo> servers = new HashMap<>();
        Map<String, ProxiedPlayer> players = new HashMap<>();
        for (String line : Files.readAllLines(cloudFile.toPath())) {
            String[] f = line.split(" ");
            if (f.length == 2) {
                ProxiedPlayer player = mock(ProxiedPlayer.class, RETURNS_DEEP_STUBS);
                when(player.getServer().getInfo()).thenAnswer(i -> servers.get(f[1]));
                players.put(f[0], player);
                continue;
            }
            int online = Integer.parseInt(f[4]), max = Integer.parseInt(f[5]);
            TimoCloudAPI.getUniversalAPI().groups.computeIfAbsent(f[0], g -> new ServerGroupObject())
                    .getServers().add(new ServerObject(f[1], f[2], f[3], online, max));
            CloudAPI.getInstance().groups.computeIfAbsent(f[0], g -> new ArrayList<>())
                    .add(new de.dytanic.cloudnet.lib.server.info.ServerInfo(f[1], online, max, f[2].equalsIgnoreCase("ingame")));
            ServerInfo info = mock(ServerInfo.class);
            when(info.getName()).thenReturn(f[1]);
            when(info.sendData(anyString(), any(), anyBoolean())).thenAnswer(i -> {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(i.getArgument(1)));
                while (in.available() > 0) {
                    received.add(f[1] + ": " + in.readUTF());
                }
                return true;
            });
            servers.put(f[1], info);
        }
        when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
        PluginManager plugins = new PluginManager(proxy);
        when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
        when(proxy.getPluginManager()).thenReturn(plugins);
        when(proxy.getServerInfo(anyString())).thenAnswer(i -> servers.get(i.getArgument(0)));
        when(proxy.getPlayer(anyString())).thenAnswer(i -> players.get(i.getArgument(0)));
        plugins.detectPlugins(pluginsFolder);
        plugins.loadPlugins();
        plugins.enablePlugins();
    }

    public static void disable() {
        proxy.getPluginManager().getPlugins().forEach(Plugin::onDisable);
    }

    public static PluginMessageEvent send(String tag, Connection sender, String name) {
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        out.writeUTF(name);
        return proxy.getPluginManager().callEvent(new PluginMessageEvent(sender, null, tag, out.toByteArray()));
    }
}
