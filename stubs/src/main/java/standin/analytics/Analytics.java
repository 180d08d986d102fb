// Stand-in for the analytics and ad channels (Firebase, AppsFlyer, Facebook events, Google
// Analytics): each event is recorded and printed with its channel and values; nothing is sent.
package standin.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Analytics {
    private static final List<String> events = new ArrayList<>();

    public static synchronized void track(String channel, String event, Map<String, ?> values) {
        String line = channel + " " + event + " " + values;
        events.add(line);
        System.out.println("analytics: " + line);
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }
}
