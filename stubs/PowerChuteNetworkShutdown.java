// Stand-in for PowerChute Network Shutdown, the host service that the utility
// configures: it only writes that service's m11.cfg in the working folder.
// java stubs/PowerChuteNetworkShutdown.java PORT USER PASSWORD PHRASE IP [IP2 [IP3]]

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.Base64;
import java.util.Hashtable;

public class PowerChuteNetworkShutdown {

	public static void main(String[] args) throws Exception {
		if (args.length < 5 || args.length > 7) {
			System.err.println("usage: PORT USER PASSWORD PHRASE IP [IP2 [IP3]]");
			System.exit(2);
		}
		Hashtable<String, Object> entries = new Hashtable<String, Object>();

		if (args.length == 5) {
			entries.put("StdPowerSource.PowerSourceHostAddress", InetAddress.getByName(args[4]));
		} else {
			for (int i = 4; i < args.length; i++)
				entries.put("StdPowerSource." + (i - 3) + ".PowerSourceHostAddress",
						InetAddress.getByName(args[i]));
		}
		entries.put("StdPowerSource.PowerSourcePortNumber", Integer.valueOf(args[0]));
		entries.put("StdPowerSource.UPSTurnOffPoint", encode(args[1]));
		entries.put("StdPowerSource.PowerSourceUPSSerialNumber", encode(args[2]));
		entries.put("StdPowerSource.PowerSourceUPSId", encode(args[3]));

		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("m11.cfg"));
		out.writeObject(entries);
		out.close();
	}

	static String encode(String value) {
		return Base64.getEncoder().encodeToString(value.getBytes());
	}
}
