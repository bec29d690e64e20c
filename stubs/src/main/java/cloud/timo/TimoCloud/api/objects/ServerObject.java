/*
 * Immutable holder whose getters return the constructor arguments unchanged.
 */
package cloud.timo.TimoCloud.api.objects;

/** Stand-in for a TimoCloud server: its name, state, map and player counts. */
public class ServerObject {

    private final String name, state, map;
    private final int onlinePlayerCount, maxPlayerCount;

    public ServerObject(String name, String state, String map, int onlinePlayerCount, int maxPlayerCount) {
        this.name = name;
        this.state = state;
        this.map = map;
        this.onlinePlayerCount = onlinePlayerCount;
        this.maxPlayerCount = maxPlayerCount;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getMap() {
        return map;
    }

    public int getOnlinePlayerCount() {
        return onlinePlayerCount;
    }

    public int getMaxPlayerCount() {
        return maxPlayerCount;
    }
}
