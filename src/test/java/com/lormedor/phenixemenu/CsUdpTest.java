/*
 * Tests Cs_UDP on the loopback address in both directions. SendBroadCast must deliver a UTF-8
 * datagram to portSend. The server started by startUdpServer must turn each datagram on
 * portRecieve into an app broadcast carrying the text and the sender's address. The second test
 * also checks what stopUDPServer does to a datagram that arrives afterwards, and to the port.
 */
package com.lormedor.phenixemenu;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lormedor.phenixemenu.Fragments.BackOffice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/** Cs_UDP: a message sent to an address, and the server that turns datagrams into the app's broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CsUdpTest {

    @Test
    public void sendReachesTheAddressOnTheSendPort() throws Exception {
        // The listener is bound before sending, since UDP drops a datagram that reaches a port
        // nobody holds. The 20-second timeout makes a lost message fail the test instead of
        // hanging it.
        try (DatagramSocket listener = new DatagramSocket(Cs_UDP.portSend, InetAddress.getByName("127.0.0.1"))) {
            listener.setSoTimeout(20000);
            new Cs_UDP(RuntimeEnvironment.getApplication()).SendBroadCast("127.0.0.1", "table 4 ordered");
            // A 64-byte buffer holds the message; a longer one would be cut off and fail the
            // comparison.
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            listener.receive(packet);
            assertEquals("table 4 ordered", new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
        }
    }

    static void send(DatagramSocket sender, String message) throws Exception {
        byte[] data = message.getBytes("UTF-8");
        sender.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), Cs_UDP.portRecieve));
    }

    @Test
    public void serverBroadcastsEachDatagramInTheAppUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        // The receiver is registered before the server starts so that no broadcast is missed; the
        // list collects intents in arrival order.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(Cs_UDP.NOTIFICATION), Context.RECEIVER_NOT_EXPORTED);
        Cs_UDP udp = new Cs_UDP(app);
        udp.startUdpServer();
        try (DatagramSocket sender = new DatagramSocket()) {
            // Sent until the server, starting in the background, has bound its port.
            BackOffice.waitFor(() -> {
                send(sender, "order ready");
                Thread.sleep(100);
                return !received.isEmpty();
            });
            assertEquals("order ready", received.get(0).getStringExtra(Cs_UDP.Extra_msg));
            assertEquals("127.0.0.1", received.get(0).getStringExtra(Cs_UDP.Extra_sender_ip));

            // After the stop, the test expects one more datagram to be broadcast and the port then
            // to become free. The last loop checks this by opening its own socket on portRecieve
            // until that succeeds.
            udp.stopUDPServer();
            int before = received.size();
            send(sender, "last");
            BackOffice.waitFor(() -> received.size() > before);
            assertEquals("last", received.get(received.size() - 1).getStringExtra(Cs_UDP.Extra_msg));
            BackOffice.waitFor(() -> {
                try (DatagramSocket port = new DatagramSocket(Cs_UDP.portRecieve)) {
                    return true;
                } catch (SocketException stillBound) {
                    return false;
                }
            });
        }
    }
}
