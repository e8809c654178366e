/*
 * Builds the window of a configuration utility. main first loads settings from m11.cfg into the
 * static fields of UtilResources, renames that file to m11.bak, and then shows a form whose fields
 * are prefilled from those same statics. Saving copies the form back into UtilResources, swaps in
 * a UtilCheckPanel as a waiting screen, and runs UtilCheckPanel.validateUserInput inside a worker.
 * The worker's finished step either shows the collected error messages or calls
 * UtilResources.changeConfigData, and then swaps the form back. The frame and both panels are
 * static, so SwitchPanels and the listeners share one instance of each, and the form must be built
 * only after the config file has been read.
 */
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class PCNSUtilApp extends JPanel {
	/*******************************************************************************
	 *	Main class of the configuration utility.
	 * 
	 *******************************************************************************/

	static Frame PCNSUtilFrame;
	/**
	 * The form panel and the waiting panel are each created once in main, and SwitchPanels swaps
	 * them in and out of the frame.
	 */
	static PCNSUtilApp InputPanel;
	static UtilCheckPanel CheckPanel;
	/**
	 * Set by the worker's construct step and read by its finished step. It is reset to false at
	 * the start of each check, so a thrown exception leaves it false.
	 */
	static boolean validInput;

	/**
	 * Which address fields exist depends on the loaded data. If UtilResources.CardIPFieldValue is
	 * non-null, only cardIP is built. Otherwise cardIP1 to cardIP3 are each built only when their
	 * matching value is non-null. Fields that are not built stay null, and the save listener tests
	 * for that.
	 */
	JTextField cardIP;
	JTextField cardIP1;
	JTextField cardIP2;
	JTextField cardIP3;
	JTextField cardPort;

	JTextField username;

	JPasswordField password;
	JPasswordField MD5phrase;

	JLabel hint;

	private JButton cancelButton;
	private JButton saveButton;

	/**
	 * Lays out label and field pairs on a GridBagLayout, with labels in column 0 and fields in
	 * column 6. Each field spans two columns and two rows, so curRow advances by 2 per entry to
	 * keep the rows from overlapping.
	 */
	public PCNSUtilApp() {
		setLayout(new GridBagLayout());

		int curRow = 0;

		JLabel cardLabel = new JLabel();
		cardLabel.setText("Management Card IP:");
		cardLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons1 = new GridBagConstraints();
		gridCons1.gridx = 0;
		gridCons1.gridy = curRow;
		gridCons1.fill = GridBagConstraints.BOTH;
		gridCons1.insets = new Insets(30, 40, 0, 0);
		add(cardLabel, gridCons1);

		// A single address value takes precedence. The three separate address values are used only
		// when it is null.
		if (UtilResources.CardIPFieldValue != null) {
			cardIP = new JTextField(UtilResources.CardIPFieldValue);
			GridBagConstraints gridCons2 = new GridBagConstraints();
			gridCons2.gridx = 6;
			gridCons2.gridy = curRow;
			gridCons2.gridwidth = 2;
			gridCons2.gridheight = 2;
			gridCons2.fill = GridBagConstraints.BOTH;
			gridCons2.ipadx = 126;
			gridCons2.ipady = 1;
			// Only the first row gets the 30-pixel top inset, matching the label's inset, so the
			// form starts below the frame edge.
			gridCons2.insets = new Insets(30, 7, 0, 0);
			add(cardIP, gridCons2);

		} else {
			if (UtilResources.CardIPFieldValue1 != null) {
				cardIP1 = new JTextField(UtilResources.CardIPFieldValue1);
				GridBagConstraints gridCons2 = new GridBagConstraints();
				gridCons2.gridx = 6;
				gridCons2.gridy = curRow;
				gridCons2.gridwidth = 2;
				gridCons2.gridheight = 2;
				gridCons2.fill = GridBagConstraints.BOTH;
				gridCons2.ipadx = 126;
				gridCons2.ipady = 1;
				gridCons2.insets = new Insets(30, 7, 0, 0);
				add(cardIP1, gridCons2);
			}

			if (UtilResources.CardIPFieldValue2 != null) {
				// Each extra address field sits two rows lower, with no label of its own. For
				// example, with values 1 and 2 present, cardIP1 is at row 0 and cardIP2 at row 2,
				// and the port row then lands at row 4.
				curRow += 2;
				cardIP2 = new JTextField(UtilResources.CardIPFieldValue2);
				GridBagConstraints gridCons2 = new GridBagConstraints();
				gridCons2.gridx = 6;
				gridCons2.gridy = curRow;
				gridCons2.gridwidth = 2;
				gridCons2.gridheight = 2;
				gridCons2.fill = GridBagConstraints.BOTH;
				gridCons2.ipadx = 126;
				gridCons2.ipady = 1;
				gridCons2.insets = new Insets(0, 7, 0, 0);
				add(cardIP2, gridCons2);
			}

			if (UtilResources.CardIPFieldValue3 != null) {
				curRow += 2;
				cardIP3 = new JTextField(UtilResources.CardIPFieldValue3);
				GridBagConstraints gridCons2 = new GridBagConstraints();
				gridCons2.gridx = 6;
				gridCons2.gridy = curRow;
				gridCons2.gridwidth = 2;
				gridCons2.gridheight = 2;
				gridCons2.fill = GridBagConstraints.BOTH;
				gridCons2.ipadx = 126;
				gridCons2.ipady = 1;
				gridCons2.insets = new Insets(0, 7, 0, 0);
				add(cardIP3, gridCons2);
			}
		}

		// Moves past the last address row. The port row is 2 when only one address field was
		// built.
		curRow += 2;

		JLabel portLabel = new JLabel();
		portLabel.setText("Management Card Port #:");
		portLabel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		portLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons3 = new GridBagConstraints();
		gridCons3.gridx = 0;
		gridCons3.gridy = curRow;
		gridCons3.gridwidth = 3;
		gridCons3.fill = GridBagConstraints.BOTH;
		gridCons3.insets = new Insets(0, 40, 0, 0);
		add(portLabel, gridCons3);

		// Prefilled from the values read out of the config file, so the user edits the current
		// settings rather than blank fields.
		cardPort = new JTextField(UtilResources.CardPortNumDefaultValue);
		GridBagConstraints gridCons4 = new GridBagConstraints();
		gridCons4.gridx = 6;
		gridCons4.gridy = curRow;
		gridCons4.gridwidth = 2;
		gridCons4.gridheight = 2;
		gridCons4.fill = GridBagConstraints.BOTH;
		gridCons4.ipadx = 126;
		gridCons4.ipady = 1;
		gridCons4.insets = new Insets(0, 7, 0, 0);
		add(cardPort, gridCons4);

		curRow += 2;

		JLabel UserLabel = new JLabel();
		UserLabel.setText("Administrator User Name:");
		UserLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons5 = new GridBagConstraints();
		gridCons5.gridx = 0;
		gridCons5.gridy = curRow;
		gridCons5.gridwidth = 6;
		gridCons5.fill = GridBagConstraints.BOTH;
		gridCons5.insets = new Insets(0, 40, 0, 0);
		add(UserLabel, gridCons5);

		username = new JTextField(UtilResources.UserNameFieldDefault);
		GridBagConstraints gridCons6 = new GridBagConstraints();
		gridCons6.gridx = 6;
		gridCons6.gridy = curRow;
		gridCons6.gridwidth = 2;
		gridCons6.gridheight = 2;
		gridCons6.fill = GridBagConstraints.BOTH;
		gridCons6.ipadx = 126;
		gridCons6.ipady = 1;
		gridCons6.insets = new Insets(0, 7, 0, 0);
		add(username, gridCons6);

		curRow += 2;

		JLabel PasswordLabel = new JLabel();
		PasswordLabel.setText("Administrator Password:");
		PasswordLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons7 = new GridBagConstraints();
		gridCons7.gridx = 0;
		gridCons7.gridy = curRow;
		gridCons7.gridwidth = 4;
		gridCons7.fill = GridBagConstraints.BOTH;
		gridCons7.insets = new Insets(0, 40, 0, 0);
		add(PasswordLabel, gridCons7);

		// Both secret fields are JPasswordFields, so their text is masked and read back with
		// getPassword.
		password = new JPasswordField(UtilResources.PasswordFieldDefault);
		GridBagConstraints gridCons8 = new GridBagConstraints();
		gridCons8.gridx = 6;
		gridCons8.gridy = curRow;
		gridCons8.gridwidth = 2;
		gridCons8.gridheight = 2;
		gridCons8.fill = GridBagConstraints.BOTH;
		gridCons8.ipadx = 126;
		gridCons8.ipady = 1;
		gridCons8.insets = new Insets(0, 7, 0, 0);
		add(password, gridCons8);

		curRow += 2;

		JLabel SecurityPhraseLabel = new JLabel();
		SecurityPhraseLabel.setText("Authentication Phrase:");
		SecurityPhraseLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons9 = new GridBagConstraints();
		gridCons9.gridx = 0;
		gridCons9.gridy = curRow;
		gridCons9.gridwidth = 2;
		gridCons9.fill = GridBagConstraints.BOTH;
		gridCons9.insets = new Insets(0, 40, 0, 0);
		add(SecurityPhraseLabel, gridCons9);

		MD5phrase = new JPasswordField(
				UtilResources.SecurityPhraseFieldDefault);
		GridBagConstraints gridCons10 = new GridBagConstraints();
		gridCons10.gridx = 6;
		gridCons10.gridy = curRow;
		gridCons10.gridwidth = 2;
		gridCons10.gridheight = 2;
		gridCons10.fill = GridBagConstraints.BOTH;
		gridCons10.ipadx = 126;
		gridCons10.ipady = 1;
		gridCons10.insets = new Insets(0, 7, 0, 0);
		add(MD5phrase, gridCons10);

		curRow += 2;

		// Exit ends the JVM at once, and nothing is written back to UtilResources.
		cancelButton = new JButton("Exit");
		cancelButton.addActionListener(new cancelListener());
		GridBagConstraints gridCons11 = new GridBagConstraints();
		gridCons11.gridx = 2;
		gridCons11.gridy = curRow;
		gridCons11.gridwidth = 5;
		gridCons11.fill = GridBagConstraints.BOTH;
		gridCons11.insets = new Insets(20, 7, 0, 0);
		add(cancelButton, gridCons11);

		saveButton = new JButton("Save");
		saveButton.addActionListener(new saveListener());
		GridBagConstraints gridCons12 = new GridBagConstraints();
		gridCons12.gridx = 7;
		gridCons12.gridy = curRow;
		gridCons12.fill = GridBagConstraints.BOTH;
		gridCons12.insets = new Insets(20, 10, 0, 0);
		add(saveButton, gridCons12);
	}

	static void SwitchPanels(JPanel newPanel, JPanel currentPanel) {
		/*******************************************************************************
		 * This method switches the contents of the Frame from the Current Panel
		 * to the New Panel.
		 * 
		 *******************************************************************************/
		PCNSUtilFrame.remove(currentPanel);
		PCNSUtilFrame.add(newPanel);
		// updateComponentTreeUI resets each component's UI delegate and then revalidates the
		// frame, so the newly added panel is laid out. show and repaint then redisplay it.
		SwingUtilities.updateComponentTreeUI(PCNSUtilFrame);
		PCNSUtilFrame.show();
		PCNSUtilFrame.repaint();
	}

	/**
	 * Settings are read before any panel is created, because the form constructor reads
	 * UtilResources to prefill its fields.
	 */
	public static void main(String args[]) {

		// Look for config file in current working directory.
		String fileName = "m11.cfg";
		String backUpFile = "m11.bak";

		try {
			File file = new File(fileName);
			// An IOException prints only its message and exits with status 0. Any other exception
			// also prints a stack trace before exiting. Either way, no window is shown.
			UtilResources.ReadConfigFile(fileName);

			// Rename the file to *.bak

			file.renameTo(new File(backUpFile));
		} catch (IOException e) {
			System.out.println(e.toString());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();

			System.out.println("Configuration Utility Error: " + e);

			System.exit(0);
		}

		// Both panels are built up front. The save listener and SwitchPanels reach them through
		// these static fields.
		InputPanel = new PCNSUtilApp();
		CheckPanel = new UtilCheckPanel();

		// An AWT Frame that hosts Swing panels. Closing it exits the program, like the Exit
		// button.
		PCNSUtilFrame = new Frame("PowerChute Configuration Utility");
		PCNSUtilFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		PCNSUtilFrame.add(InputPanel);
		// A fixed 460 by 300 size; the form's insets and ipadx padding are sized to fit within it.
		PCNSUtilFrame.setSize(460, 300);
		PCNSUtilFrame.show();
	}

	class cancelListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			System.exit(0);
		}
	}

	/**
	 * Copies every built field into UtilResources before validating, because validateUserInput
	 * checks those statics and not the widgets.
	 */
	class saveListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {

			if (cardIP != null) {
				UtilResources.CardIPFieldValue = cardIP.getText();
				System.out.println();
			} else {
				// Only the address fields that were built are copied. Absent ones keep their null
				// values, so validation skips them as well.
				if (cardIP1 != null)
					UtilResources.CardIPFieldValue1 = cardIP1.getText();
				if (cardIP2 != null)
					UtilResources.CardIPFieldValue2 = cardIP2.getText();
				if (cardIP3 != null)
					UtilResources.CardIPFieldValue3 = cardIP3.getText();
			}

			UtilResources.CardPortNumDefaultValue = cardPort.getText();
			// The char arrays from the password fields are turned into Strings, since
			// UtilResources and the checks work on String values.
			UtilResources.SecurityPhraseFieldDefault = new String(MD5phrase
					.getPassword());
			UtilResources.UserNameFieldDefault = username.getText();
			UtilResources.PasswordFieldDefault = new String(password
					.getPassword());

			// The waiting panel replaces the form while the checks run.
			SwitchPanels(CheckPanel, InputPanel);

			// construct performs the checks and records the outcome in validInput. finished then
			// reads validInput together with the error strings that the checks left in
			// UtilCheckPanel.
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					validInput = false;
					try {
						if (UtilCheckPanel.validateUserInput()) {
							validInput = true;
						}
					} catch (Exception e) {
						System.out.println("StringWorker:"
								+ " is not a valid IP address or Host name.");
						System.out.println("StringWorker:"
								+ "Please re-enter a valid IP address or Host Name.");
					}
					return cardIP;
				}

				public void finished() {
					// An array message makes JOptionPane show each element on its own line, so the
					// cause and the hint appear as two lines.
					String[] errMsg = { UtilCheckPanel.errorMsg,
							UtilCheckPanel.errorMsg2 };

					if (!validInput) {
						JOptionPane.showMessageDialog(PCNSUtilFrame, errMsg,
								null, JOptionPane.ERROR_MESSAGE);
					} else {
						try {
							// Settings are written only after every check has passed. If writing
							// fails, the error is printed and the program exits.
							UtilResources.changeConfigData();
							JOptionPane.showMessageDialog(PCNSUtilFrame,
									"Configuration settings have beed saved.",
									"Configuration Saved",
									JOptionPane.ERROR_MESSAGE);
						} catch (Exception e) {
							System.out
									.println("Configuration Utility Error: "
											+ e);
							System.exit(0);
						}
					}

					// The form comes back after either outcome, still holding the user's text, so
					// a rejected value can be corrected and saved again.
					SwitchPanels(InputPanel, CheckPanel);
				}
			};
			worker.execute();

		}
	}
}
