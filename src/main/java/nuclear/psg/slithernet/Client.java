package nuclear.psg.slithernet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;

/**
 * Sends requests to the Server at host:port, one connection each.
 */
public class Client
{
    private int port;
    private String host;
    
    public Client(int port, String host)
    {
        this.port = port;
        this.host = host;
    }
    
    /**
     * Sends one request and returns the reply.
     */
    public String ezPoll(String request)
    {
        try (Socket s = new Socket(host, port))
        {
            new DataOutputStream(s.getOutputStream()).writeUTF(request);
            return new DataInputStream(s.getInputStream()).readUTF();
        } catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
