package cloud.timo.TimoCloud.api.objects;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a TimoCloud server group: the servers it holds. */
public class ServerGroupObject {

    private final List<ServerObject> servers = new ArrayList<>();

    public List<ServerObject> getServers() {
        return servers;
    }
}
