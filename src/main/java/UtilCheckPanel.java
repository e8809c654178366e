/*
 * Supplies the waiting panel shown during a save, plus static checks on the values held in
 * UtilResources. validateUserInput resets two shared error strings, requires every field to be
 * non-blank, and then checks the address, the port and the phrase in that order. A failing check
 * overwrites errorMsg and/or errorMsg2, which PCNSUtilApp shows in its error dialog. Because the
 * checks are chained with &&, evaluation stops at the first failure, so the dialog describes that
 * one.
 */
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UtilCheckPanel extends JPanel {
	/*******************************************************************************
	 * Displays data to tell user that configuration information is being
	 * changed.
	 *******************************************************************************/

	public static String errorMsg = "You must fill in all fields on the previous panel.",
			errorMsg2 = "";

	JLabel hint1;
	JLabel hint2;
	JLabel hint3;
	JLabel hint4;

	/**
	 * Three labels at rows 4, 6 and 8. hint2 is a blank spacer, and the trailing spaces widen the
	 * labels.
	 */
	public UtilCheckPanel() {
		setLayout(new GridBagLayout());

		hint1 = new JLabel("Validating configuration information..."
				+ "                      ");

		hint1.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons4 = new GridBagConstraints();

		gridCons4.gridx = 0;
		gridCons4.gridy = 4;
		gridCons4.gridwidth = 5;
		gridCons4.fill = GridBagConstraints.BOTH;
		gridCons4.insets = new Insets(0, 40, 0, 0);
		add(hint1, gridCons4);

		hint2 = new JLabel(
				"                                  ");
		hint2.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons5 = new GridBagConstraints();

		gridCons5.gridx = 0;
		gridCons5.gridy = 6;
		gridCons5.gridwidth = 6;
		gridCons5.fill = GridBagConstraints.BOTH;
		gridCons5.insets = new Insets(0, 40, 0, 0);
		add(hint2, gridCons5);

		hint3 = new JLabel("Please wait."
				+ "                      ");
		hint3.setAlignmentX(Component.RIGHT_ALIGNMENT);
		GridBagConstraints gridCons6 = new GridBagConstraints();

		gridCons6.gridx = 0;
		gridCons6.gridy = 8;
		gridCons6.gridwidth = 8;
		gridCons6.fill = GridBagConstraints.BOTH;
		gridCons6.insets = new Insets(0, 40, 0, 0);
		add(hint3, gridCons6);
	}

	/**
	 * Follows the same choice as the form. The single address is checked if present. Otherwise
	 * each present separate address is ANDed into validIP, starting from the first.
	 */
	static boolean validateDefaultFields() {

		boolean validIP = false;

		if (UtilResources.CardIPFieldValue != null)
			validIP = validIP(UtilResources.CardIPFieldValue);
		else {
			if (UtilResources.CardIPFieldValue1 != null)
				validIP = validIP(UtilResources.CardIPFieldValue1);
			// Because && short-circuits, the addresses after a failing one are not checked, so
			// errorMsg keeps the first bad address.
			if (UtilResources.CardIPFieldValue2 != null)
				validIP = validIP && validIP(UtilResources.CardIPFieldValue2);
			if (UtilResources.CardIPFieldValue3 != null)
				validIP = validIP && validIP(UtilResources.CardIPFieldValue3);

		}

		// Stop at the first failing check so its error message is kept
		return validIP && validPort(UtilResources.CardPortNumDefaultValue)
				&& validPhrase(UtilResources.SecurityPhraseFieldDefault);
	}

	/**
	 * The user name and password are only required to be non-blank; validateDefaultFields applies
	 * no further check to them.
	 */
	static boolean allFieldsFilledIn() {

		boolean cardIP = false;
		if (UtilResources.CardIPFieldValue != null)
			cardIP = fieldFilledIn(UtilResources.CardIPFieldValue);
		else {

			if (UtilResources.CardIPFieldValue1 != null)
				cardIP = fieldFilledIn(UtilResources.CardIPFieldValue1);
			if (UtilResources.CardIPFieldValue2 != null) {
				cardIP = cardIP && fieldFilledIn(UtilResources.CardIPFieldValue2);
			}
			if (UtilResources.CardIPFieldValue3 != null)
				cardIP = cardIP && fieldFilledIn(UtilResources.CardIPFieldValue3);

		}

		return cardIP && fieldFilledIn(UtilResources.CardPortNumDefaultValue)
				&& fieldFilledIn(UtilResources.UserNameFieldDefault)
				&& fieldFilledIn(UtilResources.PasswordFieldDefault)
				&& fieldFilledIn(UtilResources.SecurityPhraseFieldDefault);
	}

	/**
	 * Whitespace-only text counts as empty. For example, "   " trims to length 0 and returns
	 * false.
	 */
	static boolean fieldFilledIn(String fieldValue) {

		if (fieldValue.trim().length() > 0)
			return true;
		else
			return false;
	}

	public boolean isNextButtonEnabled() {

		return false;
	}

	public boolean isPreviousButtonEnabled() {
		return false;
	}

	public String getName() {
		return "UtilCheckPanel";
	} // getName

	public static boolean validateUserInput() {
		/*******************************************************************************
		 * Validate the values entered on the input panel.
		 *******************************************************************************/

		boolean allValid = false;

		// Both messages are reset on every run so that text from an earlier save does not carry
		// over. If a field is blank, this default message is the one shown.
		errorMsg = "You must fill in all fields on the previous panel.";
		errorMsg2 = "";

		if (allFieldsFilledIn()) {
			if (validateDefaultFields()) {
				allValid = true;
			}
		}

		return allValid;

	}

	static boolean validIP(String ip) {

		/***************************************************************************
		 * Criteria for valid IP: 
		 * 1. Not NULL 
		 * 2. Does not have '.' as 1st or last character 
		 * 3. No two '.' next to each other 
		 * 4. Not more than 3 characters between '.' 
		 * 5. No non-numeric characters 
		 * 6. Each octet is within range 0-255 
		 * 7. Cannot have more then 3 octets with value "0"
		 *******************************************************************************/

		boolean valid = true;

		if ((ip != null) && (ip.length() > 0)) {
			if ((ip.charAt(0) == '.') || (ip.charAt(ip.length() - 1) == '.'))
				valid = false;

			boolean prevCharWasDot = false;
			// This adjacent-dot scan matters because StringTokenizer skips empty tokens. Without
			// it, "1..2.3.4" would yield four tokens and pass.
			for (int i = 0; i < ip.length() && valid; i++) {
				char c = ip.charAt(i);
				if (c == '.') {
					if (prevCharWasDot)
						valid = false;
					else
						prevCharWasDot = true;
				} else
					prevCharWasDot = false;
			}

			// Tokenize the string and check the tokens
			StringTokenizer st = new StringTokenizer(ip, ".");

			if (st.countTokens() == 4) {

				// No more than 3 octets with the value of 0
				int fieldsZero = 0;

				while (st.hasMoreTokens() && valid) {

					// No more than 3 digits
					String s = st.nextToken();
					if (s.length() > 3)
						valid = false;

					// No non-numerical characters
					for (int i = 0; i < s.length(); i++) {
						if (!Character.isDigit(s.charAt(i)))
							valid = false;
					}

					// Check that value is within range [0,255]
					int value = -1;
					// If parsing fails, value stays -1, which the range check below also rejects.
					try {
						value = Integer.parseInt(s);
					} catch (Exception e) {
						valid = false;
					}

					if (value < 0 || value > 255)
						valid = false;

					// Check for more than 3 octets with the value of 0
					if (value == 0) {
						if (++fieldsZero >= 4)
							valid = false;
					}

				}
			} else
				valid = false;
		} else
			valid = false;

		if (!valid) {

			// The rejected text is put into the message as given, so the dialog repeats exactly
			// what the user typed.
			errorMsg = ip + " is not a valid IP address.";
			errorMsg2 = "Please re-enter a valid IP address.";

			System.out.println(errorMsg);
			System.out.println(errorMsg2);
		}

		return valid;
	}

	/**
	 * Accepts 1 through 65535. For example, "0" and "70000" fail the range check, and "abc" fails
	 * parsing.
	 */
	static boolean validPort(String port) {

		boolean valid = true;

		try {

			int parsedPort = Integer.parseInt(port);

			if (parsedPort < 1 || parsedPort > 65535)
				valid = false;

		} catch (NumberFormatException exp) {
			valid = false;
		}

		if (!valid) {
			errorMsg = port + " is not a valid Port Number.";
			errorMsg2 = "Please re-enter a valid Port Number.";

			System.out.println(errorMsg);
			System.out.println(errorMsg2);
		}
		return valid;
	}

	/**
	 * Accepts lengths from 15 to 32 inclusive. Only one bound can be violated, so errorMsg2 gets
	 * exactly one of the two hints.
	 */
	static boolean validPhrase(String phrase) {

		boolean valid = true;

		if (phrase.length() < 15) {
			valid = false;
			errorMsg2 = "Phrase must contain at least 15 characters.";
		}

		if (phrase.length() > 32) {
			valid = false;
			errorMsg2 = "Phrase must contain no more than 32 characters.";
		}
		if (!valid) {
			errorMsg = "MD5 Password Phrase is invalid.";

			System.out.println(errorMsg);
		}

		return valid;
	}
}
