/*
 * Zips a project folder holding three files, one of them in a subfolder, then unzips the archive
 * into a fresh folder and checks that each file comes back with the same bytes. The zip call
 * writes its archive into the output folder, and the path that unzip returns tells where the
 * unpacked files landed.
 */
package com.cylevex.unittest;

import com.cylevex.simflu.core.utils.CompressionUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A project folder saved as SaveProjectAction zips it and loaded as LoadProjectAction unzips it.
 */
public class TestCompressionUtil {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testSaveAndLoadProject() throws Exception {
		File project = tmp.newFolder("flu");
		FileUtils.writeStringToFile(new File(project, "x_a.seq"), ">a\nAUG\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(project, "user_input/x_a.seq"), ">a\nAUG\n", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(project, "project_info.txt"), "flu\nKim\n", StandardCharsets.UTF_8);
		File out = tmp.newFolder("out");

		CompressionUtil cu = new CompressionUtil();
		// The archive takes the source folder's name, so folder "flu" gives out/flu.zip, which the
		// next check looks for.
		cu.zip(project, out, "UTF-8", true);
		File saved = new File(out, "flu.zip");
		Assert.assertTrue(saved.isFile());

		File temp = tmp.newFolder("temp");
		String ret = cu.unzip(saved, temp, "UTF-8");
		// LoadProjectAction.moveProject takes the first segment of the entry's folder.
		String folder = FilenameUtils.getPath(ret).split("/")[0];
		Assert.assertEquals("flu", folder);
		File loaded = new File(temp, folder);
		for (String name : new String[] { "x_a.seq", "user_input/x_a.seq", "project_info.txt" }) {
			// contentEquals compares bytes, and the nested user_input entry must also come back,
			// so subfolders have to survive the round trip.
			Assert.assertTrue(name, FileUtils.contentEquals(new File(project, name), new File(loaded, name)));
		}
	}
}
