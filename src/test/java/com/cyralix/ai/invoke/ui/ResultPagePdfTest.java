/*
 * Tests ResultPage.saveAsPdf, which turns a text report into a PDF and returns an empty string on
 * success or a message on failure. The written PDF is read back with PDFBox to check its pages and
 * text.
 */
package com.cyralix.ai.invoke.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultPagePdfTest {
	@TempDir
	Path tmp;

	@Test
	void saveAsPdfWritesEveryReportLineOnAsManyPagesAsNeeded() throws Exception {
		List<String> lines = new ArrayList<>();
		// One hundred lines are more than fit on one page, so they must flow onto a second page.
		for (int i = 0; i < 100; i++) {
			lines.add("Inference " + i + ": latency 1.5 us");
		}
		Path report = Files.write(tmp.resolve("report.txt"), lines);
		Path pdf = tmp.resolve("report.pdf");

		assertEquals("", ResultPage.saveAsPdf(report.toString(), pdf.toString()));

		try (PDDocument document = Loader.loadPDF(pdf.toFile())) {
			assertEquals(2, document.getNumberOfPages());
			String text = new PDFTextStripper().getText(document);
			for (String line : lines) {
				assertTrue(text.contains(line), line);
			}
		}
	}

	@Test
	void missingReportGivesAMessageAndNoFile() {
		Path pdf = tmp.resolve("none.pdf");
		// A missing report returns a message and must leave no partial PDF behind.
		assertFalse(ResultPage.saveAsPdf(tmp.resolve("absent.txt").toString(), pdf.toString()).isEmpty());
		assertFalse(Files.exists(pdf));
	}
}
