package de.dytanic.cloudnet.api;

import de.dytanic.cloudnet.lib.server.info.ServerInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the CloudNet v2 API: the servers of each group, held in memory. */
public class CloudAPI {

    private static final CloudAPI instance = new CloudAPI();

    public final Map<String, List<ServerInfo>> groups = new HashMap<>();

    public static CloudAPI getInstance() {
        return instance;
    }

    public List<ServerInfo> getServers(String group) {
        return groups.get(group);
    }
}
