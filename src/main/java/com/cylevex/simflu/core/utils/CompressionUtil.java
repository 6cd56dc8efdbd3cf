package com.cylevex.simflu.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Zips a project folder into a .zip archive (saved as .sfv) and extracts such an archive.
 */
public class CompressionUtil {

	/**
	 * Writes <targetFolder>/<src name>.zip holding the tree of src. With includeSrcFolder the
	 * entries sit under the folder's own name ("proj/x.seq"), otherwise at the archive's root.
	 */
	public void zip(File src, File targetFolder, String encoding, boolean includeSrcFolder) throws IOException {
		File zipFile = new File(targetFolder, src.getName() + ".zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile), Charset.forName(encoding))) {
			addEntries(out, src, includeSrcFolder ? src.getName() + "/" : "");
		}
	}

	private void addEntries(ZipOutputStream out, File dir, String base) throws IOException {
		if (!base.isEmpty()) {
			out.putNextEntry(new ZipEntry(base));
			out.closeEntry();
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File fp : files) {
			if (fp.isDirectory()) {
				addEntries(out, fp, base + fp.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(base + fp.getName()));
				FileUtils.copyFile(fp, out);
				out.closeEntry();
			}
		}
	}

	/**
	 * Extracts zipFile into destFolder and returns the first entry's name, for example "proj/",
	 * whose first segment is the folder the archive holds. A file with no entries, such as one
	 * that is not a zip archive, throws ZipException.
	 */
	public String unzip(File zipFile, File destFolder, String encoding) throws IOException {
		String first = null;
		try (InputStream fin = new FileInputStream(zipFile);
				ZipInputStream in = new ZipInputStream(fin, Charset.forName(encoding))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (first == null) {
					first = entry.getName();
				}
				File target = new File(destFolder, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					try (FileOutputStream out = new FileOutputStream(target)) {
						IOUtils.copy(in, out);
					}
				}
			}
		}
		if (first == null) {
			throw new ZipException("No project in " + zipFile);
		}
		return first;
	}
}
