/*
 * Runs one browser connection of a local HTTP/HTTPS proxy on its own thread. run opens the client
 * streams and calls handleRequest, which loops over requests on that connection until one ends
 * with a statusCode other than SESSION_OK. For each request, processRequestHeader reads the header
 * lines. The first line goes through processStartLine, which parses it with parseRequest and opens
 * or reuses the remote socket through connect; later lines go through processHeaderLine. Plain
 * HTTP headers are rewritten and sent to the remote server, followed by any body, while a CONNECT
 * request gets a 200 reply and its later client bytes are copied raw to the remote socket.
 * Remote-to-client traffic is carried by the SvnProxyRedirector thread that connect starts.
 */
package com.huawei.svn.sdk.webview;

import android.annotation.SuppressLint;

import com.huawei.anyoffice.sdk.log.Log;
import com.huawei.anyoffice.sdk.socket.SvnSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;

/*
 * just an http(s) proxy, handle EXCEPTION
 */
public class SvnProxySession extends Thread
{
    /***************************************************************************
     * Constants
     **************************************************************************/
    public final static String LOG_TAG         = "ProxyServer";

    /**
     * Used as the remote port when the request names none or its port text does not parse as an
     * integer.
     */
    public final static int    DEFAULT_HTTP_PORT = 80;

    /**
     * Size of the one buffer shared by the CONNECT copy loop and request-body forwarding.
     */
    private final static int   BUFFER_SIZE       = 8 * 1024;

    /**
     * Remote connect timeout in milliseconds, 30 seconds.
     */
    private final static int   CONNECT_TIMEOUT   = 30 * 1000;

    /**
     * Values of statusCode; handleRequest keeps looping only while a request ends with SESSION_OK.
     */
    public final static int    SESSION_OK            = 0;

    /**
     * Set when the remote name cannot be resolved or the remote connect throws an IOException.
     */
    public final static int    SESSION_HOST_NOT_FOUND = 1;

    /**
     * Set when a Content-Length value does not parse as an integer.
     */
    private final static int   SESSION_CLIENT_ERROR  = 2;

    /**
     * Set when a non-CONNECT start line has no ':' or when connecting throws something other than
     * an IOException.
     */
    private final static int   SESSION_INTERNAL_SERVER_ERROR = 3;

    /**
     * Set when the start line begins with none of the recognised method names.
     */
    private final static int   SESSION_NOT_SUPPORTED = 4;

    /**
     * Set when the client stream ends before the first line of a new request, the normal end of a
     * kept-alive connection.
     */
    private final static int   SESSION_CLOSED = 5;

    // indexes of HTTP methods returned by getHttpMethod
    private final static int   HTTP_METHOD_INDEX_GET     = 0;

    /**
     * GET and HEAD share index 0, and POST and PUT share this one; processStartLine rejects only
     * HTTP_METHOD_INDEX_OTHER and singles out CONNECT, so the other indexes are handled alike.
     */
    private final static int   HTTP_METHOD_INDEX_POST    = 1;

    private final static int   HTTP_METHOD_INDEX_CONNECT = 2;

    private final static int   HTTP_METHOD_INDEX_OPTIONS = 3;

    /**
     * Returned for a null, empty or unrecognised request line; processStartLine turns it into
     * SESSION_NOT_SUPPORTED.
     */
    private final static int HTTP_METHOD_INDEX_OTHER = -1;
    
    /**
     * Maps status codes to the status text that sendHeader writes; codes not in the map are sent
     * as 500.
     */
    @SuppressLint("UseSparseArrays")
    private final static HashMap<Integer, String> httpResponseMap = new HashMap<Integer, String>();

    static
    {
        httpResponseMap.put( 200, "200 OK" );
        httpResponseMap.put( 202, "202 Accepted" );
        httpResponseMap.put( 300, "300 Ambiguous" );
        httpResponseMap.put( 301, "301 Moved Permanently" );
        httpResponseMap.put( 400, "400 Bad Request" );
        httpResponseMap.put( 401, "401 Denied" );
        httpResponseMap.put( 403, "403 Forbidden" );
        httpResponseMap.put( 404, "404 Not Found" );
        httpResponseMap.put( 405, "405 Bad Method" );
        httpResponseMap.put( 413, "413 Request Entity Too Large" );
        httpResponseMap.put( 415, "415 Unsupported Media" );
        httpResponseMap.put( 500, "500 Internal Server Error" );
        httpResponseMap.put( 501, "501 Not Implemented" );
        httpResponseMap.put( 502, "502 Bad Gateway" );
        httpResponseMap.put( 504, "504 Gateway Timeout" );
        httpResponseMap.put( 505, "505 HTTP Version Not Supported" );
    }

    /***************************************************************************
     * Fields
     **************************************************************************/

    // general variables
    private SvnProxyServer      server                  = null;

    /**
     * Browser connection; run takes in and out from it and closes it when the session ends.
     */
    private Socket             clientSocket            = null;

    /**
     * Current upstream connection, null until the first connect and replaced when a request names
     * another address or port.
     */
    private Socket             remoteSocket            = null;

    // read and parse browser request
    private InputStream        in                     = null;

    /**
     * Client output, written both by this thread for proxy replies and by the SvnProxyRedirector
     * for remote responses.
     */
    private OutputStream       out                    = null;

    private String        httpMethod              = null;

    /**
     * Path from the first '/' after the host, or '/' when there is none; it replaces the absolute
     * URL in the forwarded start line.
     */
    private String        httpURL                 = null;

    /**
     * Version text after 'HTTP/', or empty; the forwarded start line uses server.getHttpVersion()
     * instead.
     */
    private String        httpVersion             = null;

    /**
     * Error channel between the parsing and connecting steps and the loops; handleRequest resets
     * it at the start of each request.
     */
    private int           statusCode                  = SESSION_OK;

    // for remote server's response
    private InputStream        remoteIn               = null;

    private OutputStream       remoteOut              = null;

    /**
     * Thread copying remoteIn to the client's out; connect closes the previous one before starting
     * its replacement.
     */
    private SvnProxyRedirector remoteRead             = null;

    /**
     * Host name without port from the last parsed request; connect uses it to choose between
     * SvnSocket and a plain Socket.
     */
    private String        remoteHostName          = null;

    /**
     * Address of the current remote connection, compared with each new request's address to decide
     * whether to reconnect.
     */
    private InetAddress remoteHostAddress = null;
    
    private int                remotePort              = 0;

    // other variables
    private boolean            isHttps                      = false;

    /**
     * Last line read, with its CR/LF kept; after the header loop it holds the terminating blank
     * line.
     */
    private String             headerLine                 = "";

    // for POST support
    private boolean            hasBody                 = false;

    /**
     * Not cleared between requests, while hasBody is reset for each one, so hasBody alone decides
     * whether a body is forwarded.
     */
    private long                contentLength           = 0;

    private byte[]             buffer                  = new byte[BUFFER_SIZE];

    /***************************************************************************
     * Constructor
     **************************************************************************/

    /**
     * Creates a new proxy session.
     * @param proxyServer
     *            a reference to the creating SvnProxyServer instance
     * @param clientSocket
     *            a reference to the client's socket connection
     */
    public SvnProxySession( SvnProxyServer proxyServer, Socket clientSocket )
    {
        this.server = proxyServer;
        this.clientSocket = clientSocket;
    }

    public Socket getLocalSocket()
    {
        return clientSocket;
    }

    public Socket getRemoteSocket()
    {
        return remoteSocket;
    }

    /**
     * Socket.isConnected stays true after close, so a socket that once connected counts as
     * connected here even when closed.
     */
    private boolean notConnected()
    {
        return (remoteSocket == null || !remoteSocket.isConnected());
    }
    private final static int seprateLenth = 3;
    /**
     * Lines end in CRLF as HTTP header lines require.
     */
    private void sendLine(String s) throws IOException{
        write(out, s + "\r\n");
    }
    private void sendLine(String header, String s) throws IOException{
        write(out, header + ": " + s + "\r\n");
    }
    /**
     * The blank line ends the header block.
     */
    private void endHeader() throws IOException{
        write(out, "\r\n");
    }
    /**
     * return the index of the request's HTTP method,
     * else return HTTP_METHOD_INDEX_OTHER
     */
    private int getHttpMethod(String requestLine)
    {
        // Matching is by upper-case prefix, so 'HEAD / HTTP/1.1' gives HTTP_METHOD_INDEX_GET and
        // 'DELETE / HTTP/1.1' gives HTTP_METHOD_INDEX_OTHER.
        if (null == requestLine || requestLine.length() == 0)
        {
            return HTTP_METHOD_INDEX_OTHER;
        }

        int method = HTTP_METHOD_INDEX_OTHER;

        if (requestLine.startsWith("GET")
            || requestLine.startsWith("HEAD"))
        {
            method = HTTP_METHOD_INDEX_GET;
        }
        else if (requestLine.startsWith("POST")
                 || requestLine.startsWith("PUT"))
        {
            method = HTTP_METHOD_INDEX_POST;
        }
        else if (requestLine.startsWith("CONNECT"))
        {
            method = HTTP_METHOD_INDEX_CONNECT;
        }
        else if (requestLine.startsWith("OPTIONS"))
        {
            method = HTTP_METHOD_INDEX_OPTIONS;
        }
        return method;
    }

    @Override
    public void run()
    {
        server.writeLog("begin http session");
     
        // get the client's IO-Streams
        try
        {
            in = clientSocket.getInputStream();
            out = clientSocket.getOutputStream();
        }
        catch (IOException e1)
        {
            // Without streams the session cannot go on, so the socket is closed and run returns
            // before the connection count is raised.
            try
            {
                clientSocket.close();
            }
            catch (IOException e2)
            {
                Log.e( "ProxyServer", e2.getMessage());
            }
            server.writeLog("clientSocket:Error while creating IO-Streams: " + e1);
            return;
        }

        // Raised only once the streams exist; the matching decrease comes after handling and
        // cleanup.
        server.increaseNumConnections();

        // parse the browser's request and pass the request header to remote
        // server
        try
        {
            // Exceptions are only logged, so the cleanup below still runs.
            handleRequest();
        }
        catch (IOException e)
        {
            server.writeLog("handleRequest: " + e.toString());
        }
        catch (Exception e)
        {
            server.writeLog("handleRequest: " + e.getMessage());
        }

        // close streams and sockets afterwards
        try
        {
            in.close();
            out.close();
            clientSocket.close();
            // Remote socket and streams are closed only when a remote connection was made.
            if (!notConnected())
            {
                remoteSocket.close();
                remoteOut.close();
                remoteIn.close();
            }
        }
        catch (IOException e)
        {
            server.writeLog("run2: " + e.getMessage());
        }

        server.decreaseNumConnections();

        server.writeLog("end http session");
    }

    public String getRemoteHostName()
    {
        return remoteHostName;
    }

    private void sendResponse(int resCode) throws IOException{
    	// Nothing is sent when the client stream was never opened.
    	if (out != null) {
    		sendHeader(resCode);
    		endHeader();
    		out.flush();
		}
    }
    
   private void sendHeader(int code) throws IOException
   {	   
		String response = null;
		// Unknown codes fall back to the 500 text; for example, sendHeader(418) sends '500
		// Internal Server Error'.
		if (httpResponseMap.containsKey(code)){
			response = httpResponseMap.get(code);
		}
		if (response == null){			
			response = httpResponseMap.get(500);
		}
		// Status line carries the proxy's own HTTP version, not the client's.
		sendLine(server.getHttpVersion() + " " + response);
		sendLine("Server", server.getServerIdentification());

		if (code == 501)
			sendLine("Allow", "GET, HEAD, POST, PUT, DELETE, CONNECT");

		sendLine("Cache-Control", "no-cache, must-revalidate");

		// close this connection afterwards
		sendLine("Connection", "close");
	}

    /**
     * Returns the byte count of one line, including its LF, stored in headerLine; it gives 0 when
     * the stream ends before any byte and -1 only when in is null. A blank line '\r\n' gives 2,
     * which ends the header in processRequestHeader.
     */
    private int readHeaderLine() throws IOException
    {
        if (null == in)
        {
            return -1;
        }

        int    c         = 0;
        

        int    totalLen = 0;

        /* read bytes into 'headerLine' until LF was received */
        headerLine = "";
        while (c != '\n')
        {
            c = in.read();
            if (c == -1)
            {
                break;
            }
            // Each byte becomes one char, matching the ISO-8859-1 encoding in write, so header
            // bytes pass through unchanged.
            headerLine += (char) c;
            totalLen++;
        }

        return totalLen;
    }

    /**
     * Parses a given request line and initializes all variables
     * that deal with the remote server.
     * @param header the HTTP request line to parse
     * @return returns the remote host's address, or <b>null</b>
     *   if parsing or resolving failed.
     */
    private InetAddress parseRequest(String header, int method)
    {
        InetAddress result = null;

        // decompose first line of header into HTTP method, URL and HTTP version
        httpURL = "";
        String strHost = null;
        String strPort = null;
        int pos = 0;
        String strTmp;
        // For CONNECT the 8 characters 'CONNECT ' are skipped; 'CONNECT host:443 HTTP/1.1' gives
        // host 'host', port 443 and URL '/'.
        if(isHttps){
            strTmp = header.substring(8);
            httpMethod = "CONNECT";
        }else{
        	httpMethod = header.substring(0, header.indexOf(" "));        	
        	pos = header.indexOf(":");
        	if (-1 == pos){
        		statusCode = SESSION_INTERNAL_SERVER_ERROR;
        		return result;
        	}
        	strTmp = header.substring(pos+3);
        }
                
        strTmp = strTmp.replace("\r", "").replace("\n", "");        
    	pos = strTmp.indexOf("HTTP/");  
    	// Version is split off only when 'HTTP/' starts exactly 8 characters from the end, as in
    	// 'HTTP/1.1'; cutting one more character drops the space and leaves 'host:8080/a'.
    	if (pos == strTmp.length() - 8){
        	httpVersion = strTmp.substring(pos + 5);
			strTmp = strTmp.substring(0, pos - 1);
        }else{
        	httpVersion = "";
        } 
    	
    	// First '/' splits host and port from the path; 'host:8080/a' gives URL '/a' and
    	// 'host:8080'.
    	pos = strTmp.indexOf("/");
        if(pos != -1){
            httpURL = strTmp.substring(pos);
            strHost = strTmp.substring(0, pos);
        }else{
            httpURL = "/";
            strHost= strTmp;
        }
        
        // 'host:8080' gives port text '8080'; an empty port, as in 'host:', falls back to 80
        // below.
        pos = strHost.indexOf(":");
    	if (pos != -1){
    		strPort = strHost.substring(pos + 1);
    		strHost = strHost.substring(0, pos);
    	}
    	
        if (null == strPort || strPort.equals(""))
        {
            remotePort = DEFAULT_HTTP_PORT;
        }
        else
        {
            try
            {
                remotePort = Integer.parseInt( strPort );
            }
            catch (NumberFormatException e_get_host)
            {
                server.writeLog("get_Host :" + e_get_host + " Failed to parse remote port numer!");
                remotePort = DEFAULT_HTTP_PORT;
            }
        }        
        remoteHostName = strHost;
        try
        {
        	// The same VPN check chooses the socket type in connect, so names resolved through
        	// SvnSocket are also connected through it.
        	if(SvnWebViewProxy.getInstance().isVpnAccess(remoteHostName))
        	{
        	    result = SvnSocket.getHostbyName(remoteHostName);
        	}
        	else 
        	{
                result = InetAddress.getByName(remoteHostName);    
            }
        }
        catch (UnknownHostException e_unknownhost)
        {
            // processStartLine sends no reply for this failure before the loop ends.
            statusCode = SESSION_HOST_NOT_FOUND;
            result = null;
        }

        return result;
    }
    /**
     * Handles successive requests on one client connection, reusing the remote socket while host
     * and port stay the same, and after the loop closes the current redirector.
     */
    private void handleRequest() throws Exception
    {
        if (null == in || null == out)
        {
            return;
        }

        int numread;
        // handle requests until the session ends or fails
        while(true){
        	statusCode = SESSION_OK;
	    	// read complete header and decompose it to single lines
	    	processRequestHeader();
	    	if (SESSION_OK != statusCode)
	    	{
	    		server.writeLog("handle request end with status: "+statusCode);
	    		break;
	    	}
	
	    	// A tunnel copies client bytes until the stream ends; the next header read then gets 0
	    	// bytes on its first line, which sets SESSION_CLOSED and ends the loop.
	    	if(isHttps){
	    		// just redirect all data from connection to remote host to it, don't take care of it
	    		while ((numread = in.read(buffer)) != -1)
	    		{
	    			remoteOut.write(buffer, 0, numread);
	    			remoteOut.flush();
	    		}
	    	}else if(hasBody){
	    		// Read and pass on any available data in the request body 		
	    		processRequestBody();
	    	}
	
	
	    	Thread.sleep(10);
        }

        // close remote stream reader
        out.flush();
        // The redirector is closed only when a remote connection exists.
        if(notConnected() || remoteRead == null) {            
        }else {
            remoteRead.close();            
        }
    }

    /**
     * Forwards the body in buffer-sized reads until the count reaches contentLength, or stops
     * early when the client stream ends; for example, reads of 8192, 8192 and 3616 bytes meet a
     * length of 20000 after the third.
     */
    private void processRequestBody() throws IOException{
    	if (null == in)
    	{
    		return;
    	}
    	int numread = 0;
    	long postBodyLen = 0L;
    	while (postBodyLen < contentLength) {        		    		
    		numread = in.read(buffer);
    		if (-1 == numread) {
    			return;
    		} else if (numread > 0) {
    			postBodyLen += numread;
    			remoteOut.write(buffer, 0, numread);
    			remoteOut.flush();
    		}
    	}
    }
    
    /**
     * For plain HTTP, the kept header lines and the closing blank line go to the remote server in
     * one write. For CONNECT nothing is forwarded, and the client gets the 'Connection
     * established' reply instead.
     */
    private void processRequestHeader() throws IOException{
    	if (null == in || null == out)
    	{
    		return;
    	}
    	hasBody = false;		
		//begin to read
		int numlines = 0;
		int numread = readHeaderLine();
		StringBuffer buf = new StringBuffer();
		// Loop stops at a blank line (2 bytes), a bare LF (1) or end of stream (0).
		while(numread != -1 && numread > 2){
			String line;
			if (0 == numlines) {
				line = processStartLine(headerLine);
			} else {
				line = processHeaderLine(headerLine);
			}
			
			// A failed start or header line ends the request before anything is sent to the remote
			// server.
			if (statusCode != SESSION_OK){
				return;
			}
	
			// Null lines, such as dropped Proxy-Connection headers, and every line of a tunnel
			// request are left out of buf.
			if (line != null && line.length() > 0){
				if (!isHttps){
					buf.append(line);
				}
			}
			numread = readHeaderLine();
			numlines++;				
		}
		// no input stream
		if (numread == -1){
			return;
		}
		// stream ended before a request line arrived, do not create session
		if (numread == 0 && numlines == 0){
			statusCode = SESSION_CLOSED;
			return;
		}
	
		if(!isHttps) {
			// headerLine still holds the line that ended the loop, normally '\r\n', which closes
			// the forwarded header.
			buf.append(headerLine);
			write(remoteOut, buf.toString());
			remoteOut.flush();		
		}else {
			// return result to client browser (only necessary when using https)
	        buf.append(server.getHttpVersion() + " 200 Connection established\r\n");
	        buf.append("Proxy-Agent: " + server.getServerIdentification() + "\r\n");
	        buf.append("\r\n");
		    write(out, buf.toString());
			out.flush();
		}
    }
    
    /**
     * Returns the start line to forward, an empty string for CONNECT, or null with statusCode set.
     * A failed connect is answered with 404 for I/O errors and with 500 for anything else.
     */
    private String processStartLine(String aMessage) throws IOException
    {
        String newLine = null;
        String tmp = "";
        int m = getHttpMethod(aMessage);
        if ( -1 == m )
        {
            statusCode = SESSION_NOT_SUPPORTED;
            server.writeLog("process startline method not supported");
        }
        else
        {
        	// isHttps is set only here and never cleared, so it stays true for the rest of the
        	// session.
        	if(HTTP_METHOD_INDEX_CONNECT == m ){ 
        		isHttps = true;        		
            } 
            InetAddress aRemote = parseRequest(aMessage, m);
            if (SESSION_OK != statusCode)
            {
                server.writeLog("error occurred, go on with the next line,statusCode="+statusCode);
            }
            else
            {
                if (!isHttps) {
                	tmp = httpMethod + " " + httpURL + " " + server.getHttpVersion() + "\r\n";	                
                }
                Log.i(LOG_TAG, "new request is:" + tmp);
                // notConnected is tested first, so remoteSocket is not null when its port is read.
                if (notConnected() || !aRemote.equals(remoteHostAddress) || remoteSocket.getPort() != remotePort)
                {
                    remoteHostAddress = aRemote;
                    // Open connection to remote server and run independent
                    // reader thread
                    Log.i(LOG_TAG, "connect to host:" + aRemote);
                    try
                    {
                        connect(remoteHostAddress, remotePort);
                    }
                    catch (IOException ioe)
                    {
                        server.writeLog("connect remote:" + ioe.toString());
        
                        statusCode = SESSION_HOST_NOT_FOUND;
                        sendResponse(404);
                        return newLine;
                    }
                    catch (Exception e)
                    {
                        server.writeLog("connect remote:" + e.toString());
        
                        statusCode = SESSION_INTERNAL_SERVER_ERROR;
                        sendResponse(500);
                        return newLine;
                    }
                }
                newLine = tmp;
            }
        }

        return newLine;
    }

    /**
     * Returns the line unchanged, or null to drop a Proxy-Connection line, which is matched
     * case-sensitively; Content-Length is matched in any case.
     */
    private String processHeaderLine(String aMessage)
    {
        String newLine = aMessage;

        if (aMessage.toUpperCase(Locale.US).startsWith("CONTENT-LENGTH"))
        {
            // Skips the 16 characters of 'Content-Length: '; 'Content-Length: 42\r\n' gives '42'
            // after the CR/LF trim.
            String clen = aMessage.substring(16);

            // eliminate tailing separators on the length entity
            if (clen.indexOf("\r") != -1)
            {
                clen = clen.substring(0, clen.indexOf("\r"));
            }
            else if (clen.indexOf("\n") != -1)
            {
                clen = clen.substring(0, clen.indexOf("\n"));
            }

            try
            {                
                // A value that does not parse sets SESSION_CLIENT_ERROR and leaves contentLength
                // at its earlier value.
                contentLength = Integer.parseInt(clen);
            }
            catch(NumberFormatException e)
            {
                statusCode = SESSION_CLIENT_ERROR;
            }
            
            // Tunnel bytes are copied raw by handleRequest, so CONNECT requests never set hasBody.
            if(!isHttps && contentLength > 0){
            	hasBody = true;
            }
            
        }
        else if (aMessage.startsWith("Proxy-Connection:"))
        {
            newLine = null;
        }
        return newLine;
    }

    /**
     * Opens a connection to a remote server.
     * @param host the remote host's address
     * @param port the remote port
     * @throws IOException
     */
    private void connect(InetAddress host, int port) throws IOException
    {
        // The old reader is stopped first, so the socket closed below does not end the client's
        // side as a remote close would.
        if(null != remoteRead)
            remoteRead.close();
        // if currently connected, disconnect first
        if (!notConnected())
        {
            try
            {
                remoteSocket.close();
            }
            catch (IOException e1)
            {
                // Close errors are ignored because the socket is replaced just below.
                ;
            }
        }
        
        // parseRequest has already set remoteHostName for this request, so the socket type matches
        // the resolver used for it.
        if(SvnWebViewProxy.getInstance().isVpnAccess(remoteHostName))
        {
            remoteSocket = new SvnSocket();
        }
        else
        {
            remoteSocket = new Socket();
        }
        // A timeout or refusal throws IOException, which processStartLine answers with 404.
        remoteSocket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);

        remoteIn = remoteSocket.getInputStream();
        remoteOut = remoteSocket.getOutputStream();

        // The new redirector sends this socket's responses to the client.
        remoteRead = new SvnProxyRedirector(server, this, remoteIn, out);
        remoteRead.start();
        
    }
    
    private void write(OutputStream out,String s) throws IOException{
    	// ISO-8859-1 gives one byte per character, so s.length() equals the number of bytes
    	// produced.
    	byte[] b = s.getBytes("ISO_8859_1");		
		out.write(b, 0, s.length());		
    }
	/**
	 * Reports the status left by the most recent request step, one of the SESSION_ values.
	 */
	public int getStatus(){
		return statusCode;
	}
}
