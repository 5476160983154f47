/*
 * Checks how BISParse turns bracketed status lines of the form [WORD /ARG=VALUE ...] into values
 * in BISData, and how BISData writes them to a file. Each test parses its lines first and then
 * reads back only the words it has just written.
 */
package bis.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class BISParseTest {

	private BISParse parse = new BISParse();
	private BISData data = BISData.getBISData();

	@Test
	public void statusLinesGiveValues() throws IOException {
		parse.parse("[ANGLESTATUS /ANGLES=-20.000 -285.335 195.335 -46.218 ]", data);
		parse.parse("[DISTANCESTATUS /DISTANCE=5.000]", data);
		parse.parse("[SHUTTERSTATUS /STATUS=OPEN]", data);

		// ANGLES is split on spaces: Omega is the second value and Kappa the fourth, while ANGLES
		// itself keeps the raw text, trailing space included.
		assertEquals("-46.218", data.getValue("Kappa"));
		assertEquals("-285.335", data.getValue("Omega"));
		assertEquals("-20.000 -285.335 195.335 -46.218 ", data.getValue("ANGLES"));
		assertEquals("5.000", data.getValue("DISTANCE"));
		// A STATUS pair under SHUTTERSTATUS is kept as "ARG=VALUE" text under the word, whereas
		// ATTENSTATUS gives a plain value under ATTEN.
		assertEquals("STATUS=OPEN", data.getValue("SHUTTERSTATUS"));
		// An unknown word throws IOException rather than returning null.
		assertThrows(IOException.class, () -> data.getValue("NOSUCHWORD"));
	}

	@Test
	public void malformedLinesAndPairs() throws IOException {
		parse.parse("[ATTENSTATUS /STATUS=3]", data);
		// Neither a line without brackets nor a pair without a slash changes ATTEN, so it keeps
		// the 3 from the first line.
		parse.parse("ATTENSTATUS /STATUS=9", data);
		parse.parse("[ATTENSTATUS STATUS=9]", data);
		assertEquals("3", data.getValue("ATTEN"));

		// "/KV" has no value and is expected to be dropped, leaving only MA=30.
		parse.parse("[GENERATORSTATUS /KV /MA=30]", data);
		assertEquals("MA=30", data.getValue("GENERATORSTATUS"));
	}

	@Test
	public void printKeyValToFileWritesPairs() throws IOException {
		parse.parse("[CCDTEMPERATURE /TEMP=-60]", data);
		File file = File.createTempFile("bisdata", ".txt");
		file.deleteOnExit();
		try (FileWriter writer = new FileWriter(file)) {
			data.printKeyValToFile("CCDTEMPERATURE", writer);
		}
		// Each pair is written as a newline, then ARG, colon and space, then the value, with no
		// trailing newline.
		assertEquals("\nTEMP: -60", new String(Files.readAllBytes(file.toPath())));
	}
}
