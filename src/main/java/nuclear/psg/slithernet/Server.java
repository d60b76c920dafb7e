package nuclear.psg.slithernet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Answers requests on a TCP port from a background daemon thread: one request and one reply a
 * connection, each message framed whole by writeUTF. Subclasses answer through respond.
 */
public class Server
{
    protected int port;
    
    public Server(int port)
    {
        this.port = port;
        final ServerSocket socket;
        try
        {
            socket = new ServerSocket(port);
        } catch (IOException e)
        {
            System.out.println("Port " + port + " can't be bound (" + e.getMessage() + "); running as a client only.");
            return;
        }
        Thread t = new Thread(() -> {
            while(true)
            {
                try (Socket s = socket.accept())
                {
                    String request = new DataInputStream(s.getInputStream()).readUTF();
                    new DataOutputStream(s.getOutputStream()).writeUTF(respond(request));
                } catch (IOException e) {}
            }
        });
        t.setDaemon(true);
        t.start();
    }
    
    /**
     * The reply to one request; a plain Server has nothing to say.
     */
    protected String respond(String request)
    {
        return "";
    }
}
