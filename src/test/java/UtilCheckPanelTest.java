/*
 * Checks the static validators of UtilCheckPanel and validateUserInput, which reads its input from
 * the static UtilResources values. goodValues resets those values and sets a valid single-card
 * set, so each test changes only the value it probes. The validators report through the static
 * errorMsg and errorMsg2, which hold the message from the latest failing check, so each assertion
 * reads them right after the call that set them.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class UtilCheckPanelTest {

	@BeforeEach
	void goodValues() {
		UtilResourcesTest.reset();
		UtilResources.CardIPFieldValue = "127.0.0.2";
		UtilResources.CardPortNumDefaultValue = "3052";
		UtilResources.UserNameFieldDefault = "apc";
		UtilResources.PasswordFieldDefault = "secret";
		UtilResources.SecurityPhraseFieldDefault = "a phrase of 20 chars";
	}

	@Test
	void validIPFollowsEachRuleOfItsComment() {
		assertTrue(UtilCheckPanel.validIP("192.168.0.255"));
		assertTrue(UtilCheckPanel.validIP("0.0.0.1"));

		assertFalse(UtilCheckPanel.validIP(null));
		assertFalse(UtilCheckPanel.validIP(".1.2.3.4"));
		assertFalse(UtilCheckPanel.validIP("1.2.3.4."));
		assertFalse(UtilCheckPanel.validIP("1.2..3.4"));
		assertFalse(UtilCheckPanel.validIP("1.2.3.0004"));
		assertFalse(UtilCheckPanel.validIP("1.2.a.4"));
		assertFalse(UtilCheckPanel.validIP("1.2.3.256"));
		assertFalse(UtilCheckPanel.validIP("0.0.0.0"));
		assertFalse(UtilCheckPanel.validIP("1.2.3"));
		assertEquals("1.2.3 is not a valid IP address.", UtilCheckPanel.errorMsg);
	}

	@Test
	void validPortTakesOnlyNumbersFrom1To65535() {
		assertTrue(UtilCheckPanel.validPort("1"));
		assertTrue(UtilCheckPanel.validPort("65535"));
		assertFalse(UtilCheckPanel.validPort("0"));
		assertFalse(UtilCheckPanel.validPort("65536"));
		assertFalse(UtilCheckPanel.validPort("port"));
		assertEquals("port is not a valid Port Number.", UtilCheckPanel.errorMsg);
	}

	@Test
	void validPhraseTakes15To32Characters() {
		assertTrue(UtilCheckPanel.validPhrase("123456789012345"));
		assertTrue(UtilCheckPanel.validPhrase("12345678901234567890123456789012"));
		assertFalse(UtilCheckPanel.validPhrase("12345678901234"));
		assertEquals("Phrase must contain at least 15 characters.", UtilCheckPanel.errorMsg2);
		assertFalse(UtilCheckPanel.validPhrase("123456789012345678901234567890123"));
		assertEquals("Phrase must contain no more than 32 characters.", UtilCheckPanel.errorMsg2);
		assertEquals("MD5 Password Phrase is invalid.", UtilCheckPanel.errorMsg);
	}

	@Test
	void validateUserInputKeepsTheFirstFailingChecksMessage() {
		assertTrue(UtilCheckPanel.validateUserInput());

		UtilResources.CardIPFieldValue = "1.2.3.999";
		UtilResources.CardPortNumDefaultValue = "0";
		UtilResources.SecurityPhraseFieldDefault = "short";
		assertFalse(UtilCheckPanel.validateUserInput());
		assertEquals("1.2.3.999 is not a valid IP address.", UtilCheckPanel.errorMsg);
	}

	@Test
	void validateUserInputChecksEveryNumberedCardAddress() {
		UtilResources.CardIPFieldValue = null;
		UtilResources.CardIPFieldValue1 = "127.0.0.2";
		UtilResources.CardIPFieldValue2 = "127.0.0.3";
		UtilResources.CardIPFieldValue3 = "127.0.0.4";
		assertTrue(UtilCheckPanel.validateUserInput());

		UtilResources.CardIPFieldValue3 = "127.0.0";
		assertFalse(UtilCheckPanel.validateUserInput());
		assertEquals("127.0.0 is not a valid IP address.", UtilCheckPanel.errorMsg);

		// An empty second address gives the fill-in message even though the third address is still
		// invalid.
		UtilResources.CardIPFieldValue2 = "";
		assertFalse(UtilCheckPanel.validateUserInput());
		assertEquals("You must fill in all fields on the previous panel.", UtilCheckPanel.errorMsg);
	}
}
