// Stand-in for the B4A runtime's SocketWrapper: a server socket and this machine's address.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.Collections;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        private ServerSocket socket;

        /** Listens on the port (0: any free one). */
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            socket = new ServerSocket(port);
        }

        /** Stops listening; nothing when it isn't listening. */
        public void Close() throws IOException {
            if (socket != null)
                socket.close();
        }

        /** This machine's first IPv4 address that isn't loopback, or "". */
        public String GetMyIP() throws IOException {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
            return "";
        }
    }
}
