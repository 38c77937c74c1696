/*
 * Checks whether shared storage is mounted, tests whether a name already exists in the public
 * Pictures folder, and writes a bitmap there under that name; both name-based methods resolve the
 * folder through picturesFolder, so a caller can check existence first and skip the write.
 */
package com.cyrevio.indiangirlfriends;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures saved to the card go to the public Pictures folder.
 */
public class External {
	public boolean checkavail() {
		// Only the mounted state counts, so read-only storage gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean hasExternalStoragePublicPicture(String name) {
		return new File(picturesFolder(), name).exists();
	}

	/** Writes PNG for a .png name and JPEG otherwise, creating the folder when it is missing. */
	public void createExternalStoragePublicPicture(Bitmap bitmap, String name) {
		File folder = picturesFolder();
		folder.mkdirs();
		// The extension test ignores case, so Photo.PNG is written as PNG and photo.jpeg as JPEG.
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			try {
				bitmap.compress(format, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failed write is only logged; the caller gets no signal, and a partly written file
			// may stay.
			Log.e("External", "Can't save " + name, e);
		}
	}

	private File picturesFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}
}
