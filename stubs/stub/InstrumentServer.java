/*
 * Stand-in for the instrument control server, which commands a diffractometer that these machines
 * lack. It is not the real server: it keeps the instrument state as status words with their
 * ARG=VALUE pairs, changes them on DRIVE, ATTEN, SHUTTER and SAFETYSHUTTER, acknowledges every
 * command with [NAME_OK] and sends every status line to every status connection when it connects
 * and after each command. It listens on loopback only.
 *
 * Run: java [-Dbis.commandport=49153] [-Dbis.statusport=49155] stubs/stub/InstrumentServer.java
 */
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InstrumentServer {

	private static final Map<String, Integer> AXES = Map.of("2Theta", 0, "Omega", 1, "Kappa", 3);

	private final Map<String, Map<String, String>> words = new LinkedHashMap<String, Map<String, String>>();
	private final List<PrintWriter> statusClients = new ArrayList<PrintWriter>();

	private interface Connection {
		void serve(Socket socket) throws IOException;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.getInteger("bis.commandport", 49153), Integer.getInteger("bis.statusport", 49155));
	}

	public static void start(int commandPort, int statusPort) throws IOException {
		InstrumentServer server = new InstrumentServer();
		accept(commandPort, server::serveCommands);
		accept(statusPort, server::addStatusClient);
		System.out.println("Instrument server stand-in: commands on port " + commandPort + ", status on port " + statusPort);
	}

	private InstrumentServer() {
		put("ANGLESTATUS", "ANGLES", "0.000 0.000 0.000 0.000");
		put("DISTANCESTATUS", "DISTANCE", "0.000");
		put("ATTENSTATUS", "STATUS", "0");
		put("SHUTTERSTATUS", "STATUS", "CLOSED");
		put("SAFETYSHUTTERSTATUS", "STATUS", "CLOSED");
	}

	private static void accept(int port, Connection connection) throws IOException {
		ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = serverSocket.accept();
					new Thread(() -> {
						try {
							connection.serve(socket);
						} catch (IOException e) {
							System.out.println("Connection ended: " + e.getMessage());
						}
					}).start();
				} catch (IOException e) {
					System.out.println("Accept failed: " + e.getMessage());
				}
			}
		}).start();
	}

	private void serveCommands(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		for (String line; (line = in.readLine()) != null;) {
			if (line.isBlank())
				continue;
			System.out.println("Command: " + line);
			String[] command = line.trim().replaceAll("^\\[|\\]$", "").trim().split(" /");
			synchronized (this) {
				execute(command[0].toUpperCase(), Arrays.copyOfRange(command, 1, command.length));
				out.print("[" + command[0] + "_OK]");
				out.flush();
				for (PrintWriter client : statusClients)
					sendStatus(client);
				statusClients.removeIf(PrintWriter::checkError);
			}
		}
		socket.close();
	}

	private void execute(String name, String[] args) {
		switch (name) {
		case "DRIVE":
			String[] angles = words.get("ANGLESTATUS").get("ANGLES").split(" ");
			for (String arg : args) {
				String[] argVal = arg.split("=", 2);
				if (argVal.length < 2)
					continue;
				if (argVal[0].equals("DISTANCE"))
					put("DISTANCESTATUS", "DISTANCE", argVal[1]);
				else if (AXES.containsKey(argVal[0]))
					angles[AXES.get(argVal[0])] = argVal[1];
			}
			put("ANGLESTATUS", "ANGLES", String.join(" ", angles));
			break;
		case "ATTEN":
		case "SHUTTER":
		case "SAFETYSHUTTER":
			if (args.length > 0)
				put(name + "STATUS", "STATUS", args[0]);
			break;
		}
	}

	private synchronized void addStatusClient(Socket socket) throws IOException {
		PrintWriter client = new PrintWriter(socket.getOutputStream(), true);
		sendStatus(client);
		statusClients.add(client);
	}

	private void sendStatus(PrintWriter client) {
		for (Map.Entry<String, Map<String, String>> word : words.entrySet()) {
			StringBuilder line = new StringBuilder("[" + word.getKey());
			for (Map.Entry<String, String> argVal : word.getValue().entrySet())
				line.append(" /").append(argVal.getKey()).append('=').append(argVal.getValue());
			client.println(line.append(']'));
		}
	}

	private void put(String word, String arg, String value) {
		words.computeIfAbsent(word, w -> new LinkedHashMap<String, String>()).put(arg, value);
	}
}
