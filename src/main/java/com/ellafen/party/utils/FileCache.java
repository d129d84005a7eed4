/*
 * Keeps JSON text as UTF-8 files in a json folder under the app's internal files, one file per
 * key, so saved text outlasts a restart.
 */
package com.ellafen.party.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;

/**
 * 以文件保存JSON文本，按key读取；程序重启后仍在
 */
public class FileCache {
	private File dir;

	public FileCache(Context context) {
		dir = new File(context.getFilesDir(), "json");
		dir.mkdirs();
	}

	public void saveJson(String key, String json) {
		try {
			// The key is used directly as the file name, and opening the stream truncates any
			// earlier content.
			OutputStream out = new FileOutputStream(new File(dir, key));
			try {
				out.write(json.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Failures are only logged, so the caller cannot tell that a save failed.
			e.printStackTrace();
		}
	}

	/** "" when nothing was saved under the key. */
	public String readJson(String key) {
		File file = new File(dir, key);
		// A missing file and a read error both give "", the same as an empty saved string.
		if (!file.exists()) {
			return "";
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
