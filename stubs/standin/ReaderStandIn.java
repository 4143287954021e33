// Stand-in for the networked RFID reader (a device we don't have): serves the SDK's command, event, firmware and discovery channels.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

/**
 * Usage: java stubs/standin/ReaderStandIn.java [--address A] [--data FILE] [--discovery]. It listens
 * on A (127.0.0.1 by default) on the reader's ports: CLI 50007, events 50008, firmware 3334; with
 * --discovery it also answers multicast discovery. Starting values come from the data file.
 */
public class ReaderStandIn implements Closeable
{
	public static void main(String[] args) throws Exception
	{
		String address = "127.0.0.1";
		String dataFile = "stubs/standin/reader.properties";
		boolean discovery = false;
		
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("--address")) address = args[++i];
			else if (args[i].equals("--data")) dataFile = args[++i];
			else if (args[i].equals("--discovery")) discovery = true;
		}
		
		ReaderStandIn standIn = new ReaderStandIn(address, dataFile, discovery);
		standIn.Start();
		System.out.println("reader stand-in ready on " + address);
		Thread.currentThread().join();
	}
	
	public ReaderStandIn(String address, String dataFile, boolean discovery) throws IOException
	{
		this.address = address;
		this.discovery = discovery;
		Properties data = new Properties();
		
		try (FileReader reader = new FileReader(dataFile))
		{
			data.load(reader);
		}
		
		for (String key : data.stringPropertyNames().stream().sorted().toList())
		{
			String value = data.getProperty(key);
			
			if (key.startsWith("standin.account."))
			{
				accounts.put(key.substring(16), value);
			}
			else if (key.startsWith("standin.tag."))
			{
				field.add(new FieldTag(value.split(" ")));
			}
			else if (key.equals("standin.mac"))
			{
				mac = value;
			}
			else
			{
				settings.put(key, value);
			}
		}
	}
	
	/**
	 * Binds all the ports or, where one fails, frees those it had bound and throws.
	 */
	public void Start() throws IOException
	{
		running = true;
		
		try
		{
			OpenChannels();
			firmwareServer = Bind(3334);
			portThreads.add(StartThread(this::ServeFirmware));
			StartThread(this::Inventory);
			
			if (discovery)
			{
				discoverySocket = new MulticastSocket(3333);
				discoverySocket.joinGroup(InetAddress.getByName("239.192.7.1"));
				portThreads.add(StartThread(this::AnswerDiscovery));
			}
		}
		catch (IOException e)
		{
			close();
			throw e;
		}
	}
	
	/**
	 * When this returns, nothing answers on the stand-in's ports and they can be bound again.
	 */
	@Override
	public void close() throws IOException
	{
		synchronized (this)
		{
			running = false;
		}
		CloseChannels();
		if (firmwareServer != null) firmwareServer.close();
		if (discoverySocket != null) discoverySocket.close();
		Join(portThreads);
	}
	
	/**
	 * Sends a status event ("error", "warning" or "info") to the channels registered for it, as a
	 * reader does on a fault of its own.
	 */
	public synchronized void RaiseStatus(String kind, String text)
	{
		SendEvent("event." + kind, text);
	}
	
	/**
	 * Everything the last firmware upload carried after the filex header: the firmware header, the
	 * images and the MACs, in the order they came.
	 */
	public synchronized byte[] GetFirmwareReceived()
	{
		return firmwareReceived;
	}
	
	private synchronized String Handle(String line)
	{
		int paren = line.indexOf('(');
		int equals = line.indexOf('=');
		
		if (paren > 0 && line.endsWith(")") && (equals < 0 || paren < equals))
		{
			return Call(line.substring(0, paren), line.substring(paren + 1, line.length() - 1));
		}
		
		if (equals > 0)
		{
			String key = line.substring(0, equals);
			String value = line.substring(equals + 1);
			value = value.equals("true") ? "1" : value.equals("false") ? "0" : value;
			String old = settings.put(key, value);
			
			if (!value.equals(old))
			{
				SendEvent("event.configuration.change", "name=" + key + ", newvalue=" + value + ", oldvalue=" + old);
			}
			return "ok";
		}
		
		String value = settings.get(line);
		return value == null ? "error unknown key " + line : "ok " + value;
	}
	
	private String Call(String name, String argText)
	{
		Map<String, String> args = new HashMap<>();
		List<String> values = new ArrayList<>();
		
		for (String arg : argText.split(","))
		{
			int equals = arg.indexOf('=');
			values.add(arg.trim());
			if (equals > 0) args.put(arg.substring(0, equals).trim(), arg.substring(equals + 1).trim());
		}
		
		switch (name)
		{
			case "reader.login":
				String password = accounts.get(args.get("login"));
				return password != null && password.equals(args.get("pwd")) ? "ok" : "error login refused";
			case "reader.get_auth_token":
				authToken = 1 + random.nextInt(Integer.MAX_VALUE - 1);
				return "ok " + authToken;
			case "reader.events.register":
			case "reader.events.unregister_all":
				Set<String> events = channels.get(values.get(0));
				if (events == null) return "error no event channel " + values.get(0);
				if (name.endsWith("unregister_all")) events.clear();
				else events.add(values.get(1));
				return "ok";
			case "tag.db.get":
			case "tag.db.get_and_purge":
				return GetRecords(args, name.endsWith("purge"));
			case "tag.db.set_acknowledged":
				for (Record record : database)
				{
					if (record.audit < Integer.parseInt(values.get(1))) record.acknowledged = Boolean.parseBoolean(values.get(0));
				}
				return "ok";
			case "tag.db.purge":
				database.clear();
				return "ok";
			default:
				return name.startsWith("tag.") ? TagOperation(name.substring(4), args) : "error unknown function " + name;
		}
	}
	
	/**
	 * Operations such as read_user_data, write_id or lock_kill_pwd on the first tag in the field that
	 * matches tag_id and antenna where they are given.
	 */
	private String TagOperation(String operation, Map<String, String> args)
	{
		String verb = operation.substring(0, operation.indexOf('_') + 1);
		String bank = operation.substring(verb.length());
		FieldTag tag = null;
		
		for (FieldTag candidate : field)
		{
			if ((!args.containsKey("tag_id") || candidate.banks.get("id").equalsIgnoreCase(args.get("tag_id")))
				&& (!args.containsKey("antenna") || candidate.antenna.equals(args.get("antenna"))))
			{
				tag = candidate;
				break;
			}
		}
		
		if (!List.of("read_", "write_", "lock_").contains(verb) || !List.of("id", "tid", "user_data", "access_pwd", "kill_pwd").contains(bank))
		{
			return "error unknown function tag." + operation;
		}
		if (tag == null)
		{
			return "error no such tag in the field";
		}
		
		String lock = tag.locks.getOrDefault(bank, "unsecured");
		
		if ((lock.equals("secured") || lock.equals("perma_secured")) && !tag.banks.get("access_pwd").equalsIgnoreCase(args.get("pwd")))
		{
			return "error memory bank locked";
		}
		
		if (verb.equals("read_"))
		{
			return "ok " + (bank.equals("id") ? "tag_id" : bank) + "=" + tag.banks.get(bank);
		}
		if (verb.equals("write_"))
		{
			tag.banks.put(bank, args.get(bank.equals("id") ? "new_tag_id" : bank));
			return "ok";
		}
		if (lock.startsWith("perma_"))
		{
			return "error permanent lock";
		}
		tag.locks.put(bank, args.get("lock_type"));
		return "ok";
	}
	
	private String GetRecords(Map<String, String> args, boolean purge)
	{
		String tagId = Filter(args, "tag_id");
		String audit = Filter(args, "audit_record");
		String acknowledged = Filter(args, "acknowledged");
		String max = Filter(args, "max");
		List<Record> found = new ArrayList<>();
		StringBuilder reply = new StringBuilder("ok");
		
		for (Record record : database)
		{
			if ((tagId == null || record.tag.equalsIgnoreCase(tagId)) && (audit == null || record.audit >= Integer.parseInt(audit))
				&& !("false".equals(acknowledged) && record.acknowledged) && (max == null || found.size() < Integer.parseInt(max)))
			{
				found.add(record);
				reply.append(found.size() == 1 ? " " : "\r\n").append(record.line).append(record.depart == null ? "" : ", depart=" + record.depart);
			}
		}
		
		if (purge)
		{
			database.removeAll(found);
		}
		return reply.toString();
	}
	
	private static String Filter(Map<String, String> args, String key)
	{
		String value = args.get(key);
		return value == null || value.equals("null") ? null : value;
	}
	
	/**
	 * About twice a second: while active, each tag in the field is seen (report, and on its first
	 * sighting an arrive and a database record); otherwise a tag unseen for the depart time departs.
	 */
	private void Inventory()
	{
		while (running)
		{
			synchronized (this)
			{
				long now = System.currentTimeMillis();
				boolean active = "active".equals(settings.get("setup.operating_mode"));
				
				for (FieldTag tag : field)
				{
					if (active)
					{
						tag.lastSeen = now;
						
						if (!tag.present)
						{
							tag.present = true;
							SendEvent("event.tag.arrive", Fields(tag, "arrive_fields"));
							
							if ("1".equals(settings.get("tag.db.enable")))
							{
								int audit = Integer.parseInt(settings.get("tag.db.next_audit_record"));
								settings.put("tag.db.next_audit_record", String.valueOf(audit + 1));
								tag.record = new Record(audit, tag.banks.get("id"), "tag_id=" + tag.banks.get("id") + ", tid=" + tag.banks.get("tid") + ", type=" + tag.type + ", antenna=" + tag.antenna + ", arrive=" + Now());
								database.add(tag.record);
							}
						}
						SendEvent("event.tag.report", Fields(tag, "report_fields"));
					}
					else if (tag.present && now - tag.lastSeen > Integer.parseInt(settings.get("tag.reporting.depart_time")))
					{
						tag.present = false;
						SendEvent("event.tag.depart", Fields(tag, "depart_fields"));
						
						if (tag.record != null)
						{
							tag.record.depart = Now();
							tag.record = null;
						}
					}
				}
			}
			
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
	
	private String Fields(FieldTag tag, String fieldsKey)
	{
		List<String> fields = new ArrayList<>();
		
		for (String name : settings.get("tag.reporting." + fieldsKey).trim().split("\\s+"))
		{
			String value;
			
			switch (name)
			{
				case "tag_id": value = tag.banks.get("id"); break;
				case "tid": case "user_data": value = tag.banks.get(name); break;
				case "type": value = tag.type; break;
				case "antenna": value = tag.antenna; break;
				case "rssi": value = tag.rssi; break;
				case "freq": value = settings.get("setup.advanced.preferred_frequencies").trim().split(" ")[0]; break;
				case "tx_power":
					value = settings.get("antennas." + tag.antenna + ".conducted_power");
					if ("PROTOCOL_SPECIFIC".equals(value)) value = settings.get("antennas." + tag.type.toLowerCase() + "." + tag.antenna + ".conducted_power");
					break;
				default: value = Now(); break;
			}
			fields.add(name + "=" + value);
		}
		return String.join(", ", fields);
	}
	
	private static String Now()
	{
		return LocalDateTime.now().truncatedTo(ChronoUnit.MILLIS).toString();
	}
	
	private void SendEvent(String event, String text)
	{
		byte[] line = (event + " " + text + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		
		for (Map.Entry<String, Set<String>> channel : channels.entrySet())
		{
			if (channel.getValue().contains(event))
			{
				try
				{
					eventSockets.get(channel.getKey()).getOutputStream().write(line);
				}
				catch (IOException e)
				{
					channel.getValue().clear();
				}
			}
		}
	}
	
	/**
	 * Opens the CLI and event channels unless close() has come first, as it may during a reboot.
	 */
	private synchronized void OpenChannels() throws IOException
	{
		if (!running) return;
		ServerSocket cli = cliServer = Bind(50007);
		ServerSocket events = eventServer = Bind(50008);
		acceptThreads.add(StartThread(() -> Accept(cli, true)));
		acceptThreads.add(StartThread(() -> Accept(events, false)));
	}
	
	/**
	 * Closes the channels, then waits outside the lock for their Accept threads, which take it after
	 * accept(): a server socket closed under a blocked accept() holds its port until that returns.
	 */
	private void CloseChannels() throws IOException
	{
		List<Thread> accepting;
		
		synchronized (this)
		{
			if (cliServer != null) cliServer.close();
			if (eventServer != null) eventServer.close();
			
			for (Socket socket : connections)
			{
				socket.close();
			}
			connections.clear();
			channels.clear();
			eventSockets.clear();
			accepting = new ArrayList<>(acceptThreads);
			acceptThreads.clear();
		}
		Join(accepting);
	}
	
	private static void Join(List<Thread> threads) throws InterruptedIOException
	{
		try
		{
			for (Thread thread : threads)
			{
				thread.join();
			}
		}
		catch (InterruptedException e)
		{
			throw new InterruptedIOException("interrupted while closing the stand-in");
		}
	}
	
	private void Accept(ServerSocket server, boolean commands)
	{
		try
		{
			while (running)
			{
				Socket socket = server.accept();
				
				synchronized (this)
				{
					if (server.isClosed())
					{
						// Accepted after the server was closed: not served.
						socket.close();
						return;
					}
					connections.add(socket);
					
					if (commands)
					{
						StartThread(() -> ServeCommands(socket));
					}
					else
					{
						String id = String.valueOf(nextChannelID++);
						channels.put(id, new HashSet<>());
						eventSockets.put(id, socket);
						socket.getOutputStream().write(("event.connection id = " + id + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					}
				}
			}
		}
		catch (IOException e)
		{
			// The server socket was closed by a reboot or by close().
		}
	}
	
	private void ServeCommands(Socket socket)
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			OutputStream out = socket.getOutputStream();
			String line;
			
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().length() > 0)
				{
					out.write((Handle(line.trim()) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				}
			}
			socket.close();
		}
		catch (IOException e)
		{
			// The connection was dropped.
		}
	}
	
	/**
	 * The filex exchange: 16-byte header carrying the auth token, 128-byte firmware header, then
	 * the parts whose sizes the firmware header gives, each chunk of at most 2048 bytes acked by one
	 * byte 0. Then one byte 0x0A, and the reader reboots.
	 */
	private void ServeFirmware()
	{
		while (running)
		{
			try (Socket socket = firmwareServer.accept())
			{
				synchronized (this)
				{
					// Accepted after close(): not served. Otherwise close() or a reboot drops it.
					if (!running) continue;
					connections.add(socket);
				}
				
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();
				ByteArrayOutputStream received = new ByteArrayOutputStream();
				int token = ByteBuffer.wrap(in.readNBytes(16)).order(ByteOrder.LITTLE_ENDIAN).getInt(12);
				
				synchronized (this)
				{
					boolean refused = token != authToken || authToken == 0;
					authToken = 0;
					out.write(refused ? 8 : 0);
					if (refused) continue;
				}
				
				ByteBuffer header = ByteBuffer.wrap(Receive(in, out, 128, received)).order(ByteOrder.LITTLE_ENDIAN);
				int type = header.getShort(6);
				boolean bootloader = (type & 0x7FFF) == 2;
				Receive(in, out, header.getInt(12), received);
				if (!bootloader && (type & 0x8000) != 0) Receive(in, out, 32, received);
				if (!bootloader) Receive(in, out, header.getInt(16), received);
				Receive(in, out, 32, received);
				
				synchronized (this)
				{
					firmwareReceived = received.toByteArray();
				}
				
				Thread.sleep(300);
				out.write(0x0A);
				out.flush();
				CloseChannels();
				Thread.sleep(2000);
				
				if (running)
				{
					OpenChannels();
				}
			}
			catch (IOException | InterruptedException e)
			{
				// A broken upload, or close(): wait for the next one while running.
			}
		}
	}
	
	/**
	 * Reads length bytes in chunks of at most 2048, acking each chunk with one byte 0.
	 */
	private static byte[] Receive(InputStream in, OutputStream out, int length, ByteArrayOutputStream received) throws IOException
	{
		int start = received.size();
		
		for (int done = 0; done < length; )
		{
			int chunk = Math.min(2048, length - done);
			byte[] data = in.readNBytes(chunk);
			
			if (data.length < chunk)
			{
				throw new EOFException("upload ended early");
			}
			received.write(data);
			out.write(0);
			done += chunk;
		}
		return Arrays.copyOfRange(received.toByteArray(), start, start + length);
	}
	
	private void AnswerDiscovery()
	{
		byte[] buffer = new byte[1000];
		
		try
		{
			while (running)
			{
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				discoverySocket.receive(request);
				
				if (new String(buffer, 0, request.getLength(), StandardCharsets.UTF_8).trim().equals("get_ip_mac_address"))
				{
					byte[] reply;
					
					synchronized (this)
					{
						reply = (address + "/" + mac + "/" + settings.get("info.name") + "/" + settings.get("info.serial_number") + "/" + settings.get("info.model")).getBytes(StandardCharsets.UTF_8);
					}
					discoverySocket.send(new DatagramPacket(reply, reply.length, InetAddress.getByName("239.192.7.2"), 3332));
				}
			}
		}
		catch (IOException e)
		{
			// The socket was closed.
		}
	}
	
	private ServerSocket Bind(int port) throws IOException
	{
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(address, port));
		return server;
	}
	
	private static Thread StartThread(Runnable work)
	{
		Thread thread = new Thread(work, "reader-stand-in");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}
	
	/**
	 * A tag in the reader's field, from a data file line: EPC TID user-data access-pwd kill-pwd type
	 * antenna rssi.
	 */
	private static class FieldTag
	{
		final Map<String, String> banks = new HashMap<>();
		final Map<String, String> locks = new HashMap<>();
		final String type;
		final String antenna;
		final String rssi;
		boolean present;
		long lastSeen;
		Record record;
		
		FieldTag(String[] values)
		{
			banks.put("id", values[0]);
			banks.put("tid", values[1]);
			banks.put("user_data", values[2]);
			banks.put("access_pwd", values[3]);
			banks.put("kill_pwd", values[4]);
			type = values[5];
			antenna = values[6];
			rssi = values[7];
		}
	}
	
	/**
	 * A tag database record: its audit number, EPC, its line up to the arrive time, and the depart time
	 * once the tag has left.
	 */
	private static class Record
	{
		final int audit;
		final String tag;
		final String line;
		String depart;
		boolean acknowledged;
		
		Record(int audit, String tag, String line)
		{
			this.audit = audit;
			this.tag = tag;
			this.line = line;
		}
	}
	
	private final String address;
	private final boolean discovery;
	private final Map<String, String> settings = new HashMap<>();
	private final Map<String, String> accounts = new HashMap<>();
	private final List<FieldTag> field = new ArrayList<>();
	private final List<Record> database = new ArrayList<>();
	private final Map<String, Set<String>> channels = new HashMap<>();
	private final Map<String, Socket> eventSockets = new HashMap<>();
	private final List<Socket> connections = new ArrayList<>();
	private final List<Thread> acceptThreads = new ArrayList<>();
	private final List<Thread> portThreads = new ArrayList<>();
	private final Random random = new Random();
	private ServerSocket cliServer;
	private ServerSocket eventServer;
	private ServerSocket firmwareServer;
	private MulticastSocket discoverySocket;
	private volatile boolean running;
	private int nextChannelID = 1;
	private int authToken;
	private String mac;
	private byte[] firmwareReceived;
}
