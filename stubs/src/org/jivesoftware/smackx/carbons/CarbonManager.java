// Stands in for org.jivesoftware.smackx.carbons.CarbonManager of the Android-only Smack 3 build
// (message carbons, XEP-0280), which no registry serves. Built on stock Smack 3.2.1: only the
// members the app calls, getInstanceFor and enableCarbons.
package org.jivesoftware.smackx.carbons;

import java.util.Map;
import java.util.WeakHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class CarbonManager {

    public static final String NAMESPACE = "urn:xmpp:carbons:2";

    private static final Map<Connection, CarbonManager> INSTANCES = new WeakHashMap<Connection, CarbonManager>();

    private final Connection connection;
    private volatile boolean enabled = false;

    private CarbonManager(Connection connection) {
        this.connection = connection;
    }

    public static synchronized CarbonManager getInstanceFor(Connection connection) {
        CarbonManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new CarbonManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    /**
     * Asks the server to send this resource copies of the messages sent and received by the
     * account's other resources. Waits for the answer up to the packet reply timeout.
     *
     * @return true when the server accepted
     */
    public boolean enableCarbons() {
        IQ request = new CarbonsRequest("enable");
        request.setType(IQ.Type.SET);
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(request.getPacketID()));
        try {
            connection.sendPacket(request);
            Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
            enabled = reply instanceof IQ && ((IQ) reply).getType() == IQ.Type.RESULT;
        } finally {
            collector.cancel();
        }
        return enabled;
    }

    private static final class CarbonsRequest extends IQ {
        private final String element;

        CarbonsRequest(String element) {
            this.element = element;
        }

        @Override
        public String getChildElementXML() {
            return "<" + element + " xmlns='" + NAMESPACE + "'/>";
        }
    }
}
