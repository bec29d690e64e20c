/*
 * Holds fixed server values; the name is read only through
 * getServerConfig().getProperties().getName(), and each call builds new objects.
 */
package de.dytanic.cloudnet.lib.server.info;

/** Stand-in for a CloudNet v2 server: its name, player counts and in-game flag. */
public class ServerInfo {

    private final String name;
    private final int onlineCount, maxPlayers;
    private final boolean ingame;

    public ServerInfo(String name, int onlineCount, int maxPlayers, boolean ingame) {
        this.name = name;
        this.onlineCount = onlineCount;
        this.maxPlayers = maxPlayers;
        this.ingame = ingame;
    }

    public ServerConfig getServerConfig() {
        return new ServerConfig();
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public boolean isIngame() {
        return ingame;
    }

    public class ServerConfig {

        public Properties getProperties() {
            return new Properties();
        }
    }

    public class Properties {

        public String getName() {
            return name;
        }
    }
}
