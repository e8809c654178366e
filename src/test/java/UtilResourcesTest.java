/*
 * Tests how UtilResources loads m11.cfg, and provides reset, writeConfig and encode for the other
 * test classes. The config is a serialized Hashtable keyed by StdPowerSource names: the address is
 * held as an InetAddress, the port as an Integer, and the user name, password and phrase as Base64
 * text. @TempDir gives each test its own folder.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Base64;
import java.util.Hashtable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class UtilResourcesTest {

	@TempDir
	File dir;

	/** Clears what ReadConfigFile and the Save listener set. */
	static void reset() {
		UtilResources.CardIPFieldValue = null;
		UtilResources.CardIPFieldValue1 = null;
		UtilResources.CardIPFieldValue2 = null;
		UtilResources.CardIPFieldValue3 = null;
		UtilResources.CardPortNumDefaultValue = null;
		UtilResources.UserNameFieldDefault = null;
		UtilResources.PasswordFieldDefault = null;
		UtilResources.SecurityPhraseFieldDefault = null;
		UtilResources.useConfigFileValues = false;
		// A fresh table keeps entries from a previously read file out of the next test.
		UtilResources.theStorageEntries = new Hashtable();
	}

	/** Writes an m11.cfg as PowerChute Network Shutdown keeps it, with one extra entry. */
	static void writeConfig(File file, String... ips) throws Exception {
		Hashtable<String, Object> entries = new Hashtable<String, Object>();
		// One address uses the unnumbered key; for ("a", "b") the keys are
		// StdPowerSource.1.PowerSourceHostAddress and StdPowerSource.2.PowerSourceHostAddress.
		if (ips.length == 1)
			entries.put("StdPowerSource.PowerSourceHostAddress", InetAddress.getByName(ips[0]));
		else
			for (int i = 0; i < ips.length; i++)
				entries.put("StdPowerSource." + (i + 1) + ".PowerSourceHostAddress",
						InetAddress.getByName(ips[i]));
		entries.put("StdPowerSource.PowerSourcePortNumber", Integer.valueOf(3052));
		entries.put("StdPowerSource.UPSTurnOffPoint", encode("apc"));
		entries.put("StdPowerSource.PowerSourceUPSSerialNumber", encode("secret"));
		entries.put("StdPowerSource.PowerSourceUPSId", encode("a phrase of 20 chars"));
		// An entry the app does not edit, so tests can check that a save keeps it.
		entries.put("Other.Entry", "kept");
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
		out.writeObject(entries);
		out.close();
	}

	static String encode(String value) {
		return Base64.getEncoder().encodeToString(value.getBytes());
	}

	@BeforeEach
	void clear() {
		reset();
	}

	@Test
	void readConfigFileThrowsOnAMissingFile() {
		// ReadConfigFile throws on a missing file, whereas ReadFlexEvents only prints a message.
		assertThrows(Exception.class,
				() -> UtilResources.ReadConfigFile(new File(dir, "none.cfg").getPath()));
	}

	@Test
	void readFlexEventsLoadsEntriesWithoutTheFieldValues() throws Exception {
		File file = new File(dir, "m11.cfg");
		writeConfig(file, "127.0.0.2");

		UtilResources.ReadFlexEvents(file.getPath());

		assertEquals("kept", UtilResources.theStorageEntries.get("Other.Entry"));
		assertNull(UtilResources.CardIPFieldValue);
		assertFalse(UtilResources.useConfigFileValues);
	}

	@Test
	void readFlexEventsReportsAMissingFile() {
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Captures what is printed; finally restores System.out even if the call throws, so later
		// tests print normally.
		System.setOut(new PrintStream(printed));
		try {
			UtilResources.ReadFlexEvents(new File(dir, "none.cfg").getPath());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Can't open config file"));
	}
}
