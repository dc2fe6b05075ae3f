/*
 * Keeps one shared UDP endpoint. initUDP starts a background thread that binds a socket to the
 * port and loops forever receiving eight-byte frames. Senddata starts a new thread on each call,
 * which sends a byte array from that same socket to host and port. The socket is created only by
 * the receive thread, so a send made before binding, or after binding failed, just logs an error.
 * Each receive and send holds the multicast lock created in initUDP while doing its I/O.
 */
package com.privavio.fyd.hscar.units;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.hsn.hn_photovideo_ftp.utils.UIUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UDPManager {
    private DatagramSocket socket = null;
    private static WifiManager.MulticastLock lock;
    private int port=5013;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /** The car's address; sends read it each time. */
    private String host = "192.168.1.1";

    public void setHost(String host) {
        this.host = host;
    }

    private  static UDPManager udpManager;
    private  int leijiaflag;
    private  int pos;
    /**
     * Creates the instance on the first call; later calls return the same object, so all callers
     * share its socket, host and port.
     */
    public  static UDPManager getUdpManager(){
        if (udpManager==null)
        {
            udpManager=new UDPManager();
        }
        return udpManager;
    }
    public void initUDP(Activity activity)
    {
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = manager.createMulticastLock("test wifi");
        mreceive =  new Runnable() {

            @Override
            public void run() {
                // A datagram longer than eight bytes is cut to fit this buffer.
                byte[] buf = new byte[8];
                try {
                    socket = new DatagramSocket(getPort());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Without a bound socket the receive thread ends here, and every later send
                    // only logs.
                    return;
                }
                DatagramPacket package_receiver = new DatagramPacket(buf, buf.length);
                String rev = "";
                while (true) {
                    try {
                        lock.acquire();
                        socket.receive(package_receiver);
                        buf = package_receiver.getData();
                        lock.release();
                        rev=UIUtils.byte2hex(buf);

                            // Only frames with 0x66 in the first byte and 0x99 in the eighth are
                            // logged; received data is used for nothing else.
                            if ((buf[0] & 0xff) == 0x66 && (buf[7] & 0xff) == 0x99) {
                                Log.d("aaa", "rev: buf: " + rev);
                           }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }


        };
        new Thread(mreceive).start();
    }
    public class send_udp extends Thread {
        byte[] sendData;
        send_udp(byte[] b) {
            sendData = b;
        }

        public void setSendData(byte[] b) {
            this.sendData = b;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (socket == null) {
                    Log.e("CamreaFragment", "send_udp: socket=null");
                }else
                {
                    // The host is resolved on every send, so setHost changes the destination of
                    // later sends; the destination port equals the locally bound port.
                    InetAddress serverAddress = InetAddress.getByName(host);
                    DatagramPacket package_send = new DatagramPacket(sendData,
                            sendData.length, serverAddress, getPort());
                    Log.d("aaa", "send_udp: "+UIUtils.byte2hex(sendData));
                    package_send.setData(sendData);
                    lock.acquire();
                    socket.send(package_send);
                    lock.release();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private Runnable mreceive;
    private static send_udp mysend_udp;
    public void Senddata(byte[] sendata)
    {
             // Each call runs on its own thread, so two quick calls may reach the socket in either
             // order; the static field keeps only the latest thread.
             mysend_udp=new send_udp(sendata);
             mysend_udp.setSendData(sendata);
             mysend_udp.start();
    }

}
