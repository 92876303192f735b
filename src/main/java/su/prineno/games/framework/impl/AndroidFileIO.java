/*
 * Implements the framework's file access on Android. Read-only streams come from the packaged
 * assets, while readable and writable files are resolved against the root of external storage.
 * Streams are handed to the caller and are not closed here.
 */
package su.prineno.games.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import su.prineno.games.framework.FileIO;

public class AndroidFileIO implements FileIO {
	AssetManager assets;
	String externalStoragePath;

	public AndroidFileIO(AssetManager assets) {
		this.assets = assets;
		// The trailing separator lets readFile and writeFile join a relative name by plain
		// concatenation. For example, "save.txt" becomes the storage root followed by "/save.txt".
		this.externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	@Override
	public long getSizeFile(String file) {
		// This stays 0 when the asset cannot be opened as a descriptor, so a 0 result can mean a
		// missing asset as well as an empty one.
		long len = 0;
		try (AssetFileDescriptor assetFileDescriptor = assets.openFd(file)) {
			len = assetFileDescriptor.getLength();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return len;
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return assets.open(fileName);
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		return new FileInputStream(externalStoragePath + fileName);
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		return new FileOutputStream(externalStoragePath + fileName);
	}

}
