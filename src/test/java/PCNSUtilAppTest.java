/*
 * Drives the whole application from its entry point. Each test writes an m11.cfg in the working
 * folder, starts the app through main, edits or reads the fields of the shown input panel, and
 * presses Save through the Swing event thread. The tests share the static panels that PCNSUtilApp
 * exposes, the static values of UtilResources, and the two files. clear runs before each test so
 * values left by an earlier test cannot leak in. close disposes the frame and deletes both files,
 * so the next start finds only its own config.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs in target/ (surefire's working folder), where main looks for m11.cfg; needs a display. */
public class PCNSUtilAppTest {

	File config = new File("m11.cfg");
	File backup = new File("m11.bak");

	@BeforeEach
	void clear() {
		UtilResourcesTest.reset();
	}

	@AfterEach
	void close() {
		PCNSUtilApp.PCNSUtilFrame.dispose();
		config.delete();
		backup.delete();
	}

	/**
	 * Writes the config, runs main, then requires that m11.cfg is gone and an m11.bak exists in
	 * its place.
	 */
	void start(String... ips) throws Exception {
		UtilResourcesTest.writeConfig(config, ips);
		PCNSUtilApp.main(new String[0]);
		assertFalse(config.exists());
		assertTrue(backup.exists());
	}

	/** Clicks Save, checks the Validating panel is up while the dialog shows, closes the dialog. */
	JOptionPane save() throws Exception {
		// The click runs on the event thread through invokeLater, so this thread stays free to
		// poll for the dialog that Save opens.
		for (Component c : PCNSUtilApp.InputPanel.getComponents())
			if (c instanceof JButton && ((JButton) c).getText().equals("Save"))
				SwingUtilities.invokeLater(((JButton) c)::doClick);
		waitFor(() -> dialog() != null);
		assertTrue(PCNSUtilApp.CheckPanel.isShowing());
		JOptionPane pane = (JOptionPane) dialog().getContentPane().getComponent(0);
		// Setting a value on the option pane is what closes its dialog, after which the input
		// panel is expected to show again.
		SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
		waitFor(() -> PCNSUtilApp.InputPanel.isShowing());
		return pane;
	}

	/**
	 * Returns the first showing dialog, or null while none is up, which is what waitFor polls on.
	 */
	static JDialog dialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	/**
	 * Polls up to 100 times at 100 ms, about ten seconds, then asserts once more, so a timeout
	 * fails the test instead of passing silently.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	void startShowsOneFieldPerNumberedCardAddress() throws Exception {
		// Three addresses are written under keys numbered 1 to 3, so the panel fills cardIP1 to
		// cardIP3 and leaves cardIP null; the phrase field shows the decoded text.
		start("127.0.0.2", "127.0.0.3", "127.0.0.4");

		PCNSUtilApp panel = PCNSUtilApp.InputPanel;
		assertTrue(panel.isShowing());
		assertNull(panel.cardIP);
		assertEquals("127.0.0.2", panel.cardIP1.getText());
		assertEquals("127.0.0.4", panel.cardIP3.getText());
		assertEquals("a phrase of 20 chars", new String(panel.MD5phrase.getPassword()));
	}

	@Test
	void saveWithGoodValuesRewritesTheConfigFile() throws Exception {
		start("127.0.0.2");
		PCNSUtilApp panel = PCNSUtilApp.InputPanel;
		// With one address the single cardIP field is used and the numbered fields stay null.
		assertNull(panel.cardIP1);
		assertEquals("127.0.0.2", panel.cardIP.getText());
		panel.cardIP.setText("127.0.0.5");
		panel.cardPort.setText("80");
		panel.username.setText("admin");
		panel.password.setText("pass word");
		panel.MD5phrase.setText("another phrase, 26 letters");

		assertEquals("Configuration settings have beed saved.", save().getMessage());

		// The saved file stores the address as an InetAddress, the port as an Integer and the user
		// name Base64-encoded, and the unedited Other.Entry survives.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(config));
		Hashtable entries = (Hashtable) in.readObject();
		in.close();
		assertEquals(InetAddress.getByName("127.0.0.5"),
				entries.get("StdPowerSource.PowerSourceHostAddress"));
		assertEquals(Integer.valueOf(80), entries.get("StdPowerSource.PowerSourcePortNumber"));
		assertEquals(UtilResourcesTest.encode("admin"), entries.get("StdPowerSource.UPSTurnOffPoint"));
		assertEquals("kept", entries.get("Other.Entry"));

		// Reading the saved file back after reset proves the round trip, with the port returned as
		// the string "80".
		UtilResourcesTest.reset();
		UtilResources.ReadConfigFile(config.getPath());
		assertEquals("127.0.0.5", UtilResources.CardIPFieldValue);
		assertEquals("80", UtilResources.CardPortNumDefaultValue);
		assertEquals("admin", UtilResources.UserNameFieldDefault);
		assertEquals("pass word", UtilResources.PasswordFieldDefault);
		assertEquals("another phrase, 26 letters", UtilResources.SecurityPhraseFieldDefault);
	}

	@Test
	void saveWithAnEmptyFieldShowsUtilCheckPanelsMessages() throws Exception {
		start("127.0.0.2");
		PCNSUtilApp.InputPanel.username.setText("");

		// A failed check shows a two-element message whose second part is empty here.
		assertArrayEquals(new Object[] { "You must fill in all fields on the previous panel.", "" },
				(Object[]) save().getMessage());
		// start moved the original aside, so no m11.cfg means nothing was written.
		assertFalse(config.exists());
	}
}
