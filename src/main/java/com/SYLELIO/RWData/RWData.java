/*
 * Copies this app's data directory to a folder named after the package on external storage, and
 * copies it back the other way. The dialog built by showAD lets the user pick the direction. read
 * and write each choose a source folder and a destination root, then pass them to showAllFiles.
 * showAllFiles walks the tree and rebuilds each file's path below the package name under that
 * root. Errors from either direction are shown in a Toast and logged.
 */
package com.SYLELIO.RWData;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RWData {
	/**
	 * 将应用数据目录复制到外部存储
	 * 
	 * @param context
	 */
	public static void read(Context context) {
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			String packageName = context.getPackageName();
			File sourceDir = new File("/data/data/" + packageName);
			showAllFiles(sourceDir, packageName, path + "/");
		} catch (Exception ec) {
			Toast.makeText(context, ec.getMessage(), Toast.LENGTH_SHORT).show();
			Log.e("main", ec.getMessage());
		}

	}

	/**
	 * 将外部存储中的数据复制回应用数据目录
	 * 
	 * @param context
	 */
	public static void write(Context context) {
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			String packageName = context.getPackageName();
			File sourceDir = new File(path + "/" + packageName);
			showAllFiles(sourceDir, packageName, "/data/data/");
		} catch (Exception ec) {
			Toast.makeText(context, ec.getMessage(), Toast.LENGTH_SHORT).show();
			Log.e("main", ec.getMessage());
		}
	}

	/**
	 * 递归复制目录下可读写的文件，目标路径为 path + 包名 + 包名之后的相对路径
	 */
	public static void showAllFiles(File dir, String packageName, String path)
			throws Exception {
		// listFiles returns null when dir is absent or unreadable; the resulting exception reaches
		// read or write, which report it in a Toast.
		File[] fs = dir.listFiles();
		for (int i = 0; i < fs.length; i++) {
			if (!fs[i].isDirectory()) {
				Log.i("权限", fs[i].getName() + "读:" + fs[i].canRead() + "写:"
						+ fs[i].canWrite());
				// Files lacking either read or write permission are skipped without notice.
				if (fs[i].canRead() && fs[i].canWrite()) {
					InputStream input = new FileInputStream(fs[i]);
					BufferedInputStream inputBuff = new BufferedInputStream(
							input);
					OutputStream output = null;
					try {
						// Appending "/" and passing -1 keep an empty trailing part, so a file
						// directly in /data/data/com.x splits into ["/data/data", ""] and maps to
						// the package folder itself.
						String[] parentParts = (fs[i].getParent() + "/").split(
								"/" + packageName + "/", -1);
						String[] pathParts = fs[i].getPath().split(
								"/" + packageName + "/");
						// For /data/data/com.x/files/a.txt, parentParts[1] is "files/" and
						// pathParts[1] is "files/a.txt", so with path "/sdcard/" the copy lands at
						// /sdcard/com.x/files/a.txt.
						File targetDir = new File(path + packageName + "/" + parentParts[1]);
						Log.i("路径", targetDir.getPath());
						if (!targetDir.exists())
							targetDir.mkdirs();
						File targetFile = new File(path + packageName + "/" + pathParts[1]);
						Log.i("路径", pathParts[0]);
						output = new FileOutputStream(targetFile);
						BufferedOutputStream outputBuff = new BufferedOutputStream(
								output);
						// The whole file is read into one array sized by its length.
						byte[] buffer = new byte[(int) fs[i].length()];
						inputBuff.read(buffer);
						outputBuff.write(buffer);
						outputBuff.close();
					} finally {
						if (output != null)
							output.close();
						inputBuff.close();
						input.close();
					}
				}
			} else {
				// Subdirectories recurse with the same root; their target folders are created only
				// when one of their files is copied.
				showAllFiles(fs[i], packageName, path);
			}
		}
	}

	public static void showAD(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		// The neutral button only closes the dialog; the positive button runs read and the
		// negative button runs write.
		builder.setNeutralButton("取消", null);
		builder.setPositiveButton("读", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				read(context);
			}
		});
		builder.setNegativeButton("写", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				write(context);
			}
		});
		builder.setTitle("提示");
		builder.setMessage("读:读取存档到内存卡\n写:从SD卡写入存档到根目录");
		builder.show();
	}
}
