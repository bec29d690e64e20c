/*
 * Keeps a proxy-side snapshot of game servers from TimoCloud or CloudNet, chosen by the config's
 * source value, and sends it to backend servers over the tgs:channel plugin channel. A background
 * thread rebuilds the servers and lobbys lists every five seconds through mainRunnable, which
 * calls getOnlineServers for each configured group. The message handler and the refresh both lock
 * the plugin instance, so a reply never reads half-cleared lists. onEnable must create files and
 * the lists before the thread and listener touch them.
 */
package com.syvoto;

import cloud.timo.TimoCloud.api.TimoCloudAPI;
import cloud.timo.TimoCloud.api.objects.ServerObject;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.syvoto.models.ServerModel;
import com.syvoto.utils.Files;

import de.dytanic.cloudnet.api.CloudAPI;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Logger;

import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;

public final class TGSBungee extends Plugin implements Listener {

    /**
     * Matched case-sensitively in getOnlineServers; any other value logs a message on each query
     * and yields empty lists.
     */
    private String source = "";//cloudnet или timocloud

    public static Files files;

    /**
     * Cleared and refilled in place by mainRunnable and read by the message handler, both while
     * holding the plugin instance's lock.
     */
    public static List<ServerModel> servers;
    public static List<ServerModel> lobbys;

    public static HashMap<String, String> serversOnline;

    public static HashMap<String, String> lobbysOnline;

    Thread updater;

    Runnable mainRunnable;

    @Override
    public void onEnable() {
        files = new Files(this);
        files.createConfig();
        servers = new ArrayList<>();
        lobbys = new ArrayList<>();
        serversOnline = new HashMap<>();
        lobbysOnline = new HashMap<>();

        source = files.getCFG().getString("source");
        getProxy().getPluginManager().registerListener(this, this);
        getProxy().registerChannel("tgs:channel");
        // startUpdate runs before staticRunnable assigns mainRunnable, which works because the
        // updater sleeps five seconds before its first run.
        startUpdate();
        staticRunnable();
    }

    @EventHandler
    public synchronized void on(PluginMessageEvent e) {
        if (!e.getTag().equals("tgs:channel")) return;
        // Cancelling stops BungeeCord from passing the message on to the other side of the
        // connection.
        e.setCancelled(true);
        if (!(e.getSender() instanceof Server)) return;
        String serverName = "";
        ServerInfo server = null;
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        try {//server:name:group:map:status:nowPlayer:maxPlayer
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(e.getData()));
            // A request is one UTF string: either a registered server name or an online player's
            // name.
            serverName = in.readUTF();
            server = getProxy().getServerInfo(serverName);
            if (server == null) {
                // Neither a server nor an online player, so no reply is sent.
                if (getProxy().getPlayer(serverName) == null) return;
                server = getProxy().getPlayer(serverName).getServer().getInfo();
                // For a player name the reply goes to that player's current server and names it,
                // e.g. "serverName:bw-1".
                out.writeUTF("serverName:" + server.getName());
                server.sendData("tgs:channel", out.toByteArray(), true);
                return;
            }
            // Each model becomes its own UTF record; a CloudNet server bw-1 in group bw, not in
            // game, with 3 of 8 players gives "server:bw-1:bw:Waiting::3:8".
            for (ServerModel temp : servers) {
                out.writeUTF("server:" + temp.getName() + ":" + temp.getGroup() + ":" + temp.getMap() + ":" + temp.getStatus() + ":" + temp.getNowPlayer() + ":" + temp.getMaxPlayers());
            }
            for (ServerModel temp : lobbys) {
                out.writeUTF("lobby:" + temp.getName() + ":" + temp.getGroup() + ":" + temp.getMap() + ":" + temp.getStatus() + ":" + temp.getNowPlayer() + ":" + temp.getMaxPlayers());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        server.sendData("tgs:channel", out.toByteArray(), true);
    }

    List<ServerModel> getOnlineServers(String nameGroup) {
        List<ServerModel> result = new ArrayList<>();
        // An absent API or unknown group leaves result empty rather than failing.
        switch (source) {
            case "timocloud":
                if (TimoCloudAPI.getUniversalAPI() != null) {
                    if (TimoCloudAPI.getUniversalAPI().getServerGroup(nameGroup) != null) {
                        for (ServerObject temp : TimoCloudAPI.getUniversalAPI().getServerGroup(nameGroup).getServers()) {
                            // TimoCloud servers whose state is "ingame", in any letter case, are
                            // left out, so only joinable servers are reported.
                            if (!temp.getState().equalsIgnoreCase("ingame")) {
                                ServerModel model = new ServerModel();
                                model.setName(temp.getName());
                                model.setGroup(nameGroup);
                                model.setMaxPlayers(temp.getMaxPlayerCount());
                                model.setNowPlayer(temp.getOnlinePlayerCount());
                                model.setStatus(temp.getState());
                                model.setMap(temp.getMap());
                                result.add(model);
                            }
                        }
                    }
                }
                break;
            case "cloudnet":
                if (CloudAPI.getInstance() != null) {
                    if (CloudAPI.getInstance().getServers(nameGroup) != null) {
                        for (de.dytanic.cloudnet.lib.server.info.ServerInfo temp : CloudAPI.getInstance().getServers(nameGroup)) {
                            ServerModel model = new ServerModel();
                            model.setName(temp.getServerConfig().getProperties().getName());
                            model.setGroup(nameGroup);
                            model.setMaxPlayers(temp.getMaxPlayers());
                            model.setNowPlayer(temp.getOnlineCount());
                            // CloudNet models carry no status; their in-game state is put in the
                            // map field as "InGame" or "Waiting", and in-game servers are still
                            // listed.
                            model.setStatus("");
                            model.setMap(temp.isIngame() ? "InGame":"Waiting");
                            result.add(model);
                        }
                    }
                }
                break;
            default:
                log("Нет такого source - " + source);
                break;
        }
        return result;
    }

    public static void log(String message) {
        Logger.getLogger("Minecraft").info("[TGSBungee] " + message);
    }

    @Override
    public void onDisable() {
        getProxy().unregisterChannel("tgs:channel");
        // The interrupt ends the updater either in its sleep or, if it lands during a refresh, at
        // the next sleep, since the flag stays set.
        updater.interrupt();
    }

    void staticRunnable() {
        mainRunnable = () -> {
            synchronized (this) {
                servers.clear();
                lobbys.clear();
                // Only the text before the first colon is the group name; "lobby:x" queries group
                // "lobby" and "bw" queries "bw".
                for (String group : files.getCFG().getStringList("name_group")) {
                    // Each getOnlineServers call queries the cloud again, so the size check and
                    // the lobby entries come from separate queries.
                    servers.addAll(getOnlineServers(group.split(":")[0]));
                    // entries of the form "group:..." also list the group's servers as lobbies
                    if (getOnlineServers(group.split(":")[0]).size() > 0 && group.split(":").length > 1) {
                        lobbys.addAll(getOnlineServers(group.split(":")[0]));
                    }
                }
            }
        };
    }

    public void startUpdate() {
        updater = new Thread(() -> {
            while (true) {
                try {
                    // Sleeping before the run means the first refresh comes five seconds after
                    // startup.
                    Thread.sleep(5000);
                    mainRunnable.run();
                } catch (InterruptedException ex) {
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        updater.start();
    }
}
