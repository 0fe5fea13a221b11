/*
 * Sends text over UDP and listens for incoming UDP text, running both on AsyncTask's thread pool.
 * SendBroadCast sends to a given host, or to the broadcast address of a wlan0 or eth0 interface
 * when none is given. startUdpServer binds portRecieve and turns each datagram into an app-local
 * Intent with action NOTIFICATION carrying the text and sender IP. stopUDPServer only clears
 * Server_Running, which the loop checks after each receive returns.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class Cs_UDP {

    public static final String NOTIFICATION = "com.vogella.android.service.receiver";
    public static final String Extra_msg = "message";

    public static final String Extra_sender_ip = "sender_ip";
    public  static int  portRecieve = 8887;
    public  static int  portSend = 4546;


    /**
     * Written by the caller's thread in start and stop and read by the background loop; volatile
     * makes the change visible to that loop.
     */
    private volatile boolean Server_Running = true;

    private Context context;


    public Cs_UDP(Context context) {
        this.context = context;
    }

    /**
     * Scans interfaces whose name contains "wlan0" or "eth0" and returns the first non-null
     * broadcast address; IPv6 addresses have none and are skipped. If nothing is found,
     * inetAddress stays null and the last line throws, which SendBroadCast's catch turns into no
     * packet being sent.
     */
    private String getBroadcastAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (inetAddress == null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();

                String name = networkInterface.getName();

                if (!(name.contains("wlan0") || name.contains("eth0"))) continue;

                List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();

                Iterator<InterfaceAddress> iterator = interfaceAddresses.iterator();

                while (iterator.hasNext()) {
                    inetAddress = iterator.next().getBroadcast();
                    if (inetAddress != null) break;
                }

            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return inetAddress.getHostAddress().toString();
    }


    public void SendBroadCast(final String to_address,final String Msg){

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {

                DatagramSocket clientSocket = null;
                try {
                    InetAddress IPAddress = null;
                    // A null to_address selects the subnet broadcast address; any other value is
                    // resolved as a host name or literal IP.
                    IPAddress = InetAddress.getByName(to_address != null ? to_address : getBroadcastAddress());
                    Log.i("Brocast", IPAddress.getHostAddress());
                    clientSocket = new DatagramSocket();

                    byte[] data = Msg.getBytes();
                    DatagramPacket sendPacket = new DatagramPacket(data, data.length, IPAddress, portSend);
                    clientSocket.setBroadcast(true);

                    clientSocket.send(sendPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (clientSocket != null) {
                        clientSocket.close();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

        };
        // The thread pool lets tasks run in parallel; on the serial executor a running server loop
        // would hold up every other AsyncTask, sends included.
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else task.execute();
    }


    public void startUdpServer() {
        Server_Running = true;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                // Datagrams longer than 4096 bytes are cut to this size; pack.getLength reports
                // how many bytes were kept.
                byte[] buff = new byte[4096];
                DatagramPacket pack = new DatagramPacket(buff, buff.length);
                DatagramSocket s = null;
                try {
                    // If the port is already bound, for example by a second start while the first
                    // loop runs, the constructor throws and the task ends through the catch and
                    // finally.
                    s = new DatagramSocket(portRecieve);
                    Log.i("Udp Server", "Start While: ");
                    while(Server_Running) {

                        Log.i("Udp Server", " whileing: ");
                        // receive blocks until a datagram arrives, so a cleared Server_Running
                        // flag takes effect only after one more message or a socket error.
                        s.receive(pack);
                        String text = new String(buff, 0, pack.getLength());
                        String senderIP = pack.getAddress().getHostAddress();

                        Log.i("Udp Server", "Udp_Message: " +text);

                        // Forward the received message to local listeners
                        Intent intent = new Intent(NOTIFICATION);
                        // Restricting the Intent to this package means only receivers inside this
                        // app get the forwarded message.
                        intent.setPackage(context.getPackageName());
                        Bundle bundle = new Bundle();
                        bundle.putString(Extra_msg, text);
                        bundle.putString(Extra_sender_ip, senderIP);
                        intent.putExtras(bundle);
                        context.sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    Log.i("Udp Server", "Udp_Message: "+ "Exc");
                    e.printStackTrace();
                } finally {
                    Log.i("Udp Server", "Udp_Message: "+ "Finally");
                    if (s != null) {
                        s.close();
                    }
                }

                return null;
            }
        };
        if (Build.VERSION.SDK_INT >= 11)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else task.execute();
    }

    public void stopUDPServer(){
        Server_Running = false;
    }

    public void GetMsg(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
