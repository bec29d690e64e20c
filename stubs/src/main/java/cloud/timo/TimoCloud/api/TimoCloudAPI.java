package cloud.timo.TimoCloud.api;

import cloud.timo.TimoCloud.api.objects.ServerGroupObject;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the TimoCloud API: server groups by name, held in memory. */
public class TimoCloudAPI {

    private static final TimoCloudAPI universalAPI = new TimoCloudAPI();

    public final Map<String, ServerGroupObject> groups = new HashMap<>();

    public static TimoCloudAPI getUniversalAPI() {
        return universalAPI;
    }

    public ServerGroupObject getServerGroup(String name) {
        return groups.get(name);
    }
}
