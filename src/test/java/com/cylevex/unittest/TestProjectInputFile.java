/*
 * Builds an input folder one file at a time and calls checkInputFileType after each step, checking
 * each refusal and the message getError then gives. The refusals come in this order: no file
 * matching *a.seq, unequal numbers of a and b files, and a b file holding a letter that is not a
 * nucleotide. The last write replaces that file, and then the folder passes.
 */
package com.cylevex.unittest;

import com.cylevex.simflu.view.wizard.ProjectInputFile;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The input folder checks of the Create Project wizard, with the message each refusal gives.
 */
public class TestProjectInputFile {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testCheckInputFileType() throws Exception {
		File dir = tmp.newFolder("input");
		// The page is built without a parent, and the checks tested here run without one.
		ProjectInputFile page = new ProjectInputFile(null);

		write(dir, "x_b.seq", ">b\nAUGGCC\n");
		Assert.assertFalse(page.checkInputFileType(dir));
		Assert.assertEquals("[*a.seq] is the number of files 0", page.getError());

		write(dir, "x_a.seq", ">a\nAUGGCC\n");
		write(dir, "y_a.seq", ">a\nAUGGCC\n");
		Assert.assertFalse(page.checkInputFileType(dir));
		Assert.assertTrue(page.getError().startsWith("[b.seq] file and  [a.seq] file must have the same number"));

		// Q is not a nucleotide letter, so y_b.seq is refused even though the file counts now
		// match.
		write(dir, "y_b.seq", ">b\nAUGQCC\n");
		Assert.assertFalse(page.checkInputFileType(dir));
		Assert.assertEquals("y_b.seq input file format is not SimFlu file.", page.getError());

		// Overwriting the same file shows that lower-case letters and a sequence split over two
		// lines are accepted.
		write(dir, "y_b.seq", ">b\naugGCU\nACGU\n");
		Assert.assertTrue(page.checkInputFileType(dir));
	}

	private void write(File dir, String name, String text) throws Exception {
		FileUtils.writeStringToFile(new File(dir, name), text, StandardCharsets.UTF_8);
	}
}
