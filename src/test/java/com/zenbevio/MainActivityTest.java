/*
 * Robolectric tests launch the activity, take the dialog it shows and drive its three buttons. A
 * read must copy files from the app's data folder into a folder of the same name on external
 * storage, keeping relative paths, and a write must copy them back, overwriting. Each test creates
 * its files with put, clicks a button, then reads the results with text. The before hook records
 * the topmost missing ancestor of the data folder so that the after hook removes only what a test
 * created.
 */
package com.zenbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final File data = new File("/data/data/com.zenbevio");
	private File made;
	private MainActivity activity;
	private AlertDialog dialog;

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(MainActivity.class);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The tests make /data/data/com.zenbevio themselves; remember the topmost folder they made.
		for (File f = data; f != null && !f.exists(); f = f.getParentFile()) {
			// The loop ends on the last missing folder while walking upward: if only /data exists,
			// made becomes /data/data; if the data folder already exists, made stays null and
			// nothing is deleted.
			made = f;
		}
	}

	@After
	public void cleanUp() {
		if (made != null) {
			delete(made);
		}
	}

	@Test
	public void launchShowsDialogWithItsButtons() {
		assertTrue(dialog.isShowing());
		assertEquals("com.zenbevio", activity.getPackageName());
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("读:读取存档到内存卡\n写:从SD卡写入存档到根目录",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("读", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("写", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void cancelClosesDialog() {
		click(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void readCopiesSavesToExternalStorage() throws Exception {
		put(new File(data, "shared_prefs/game.xml"), "<map/>");
		put(new File(data, "files/slots/2.sav"), "slot 2");
		click(AlertDialog.BUTTON_POSITIVE);
		File out = new File(Environment.getExternalStorageDirectory(), "com.zenbevio");
		assertEquals("<map/>", text(new File(out, "shared_prefs/game.xml")));
		assertEquals("slot 2", text(new File(out, "files/slots/2.sav")));
	}

	@Test
	public void writeOverwritesSavesFromExternalStorage() throws Exception {
		put(new File(data, "files/slots/2.sav"), "old slot");
		File out = new File(Environment.getExternalStorageDirectory(), "com.zenbevio");
		put(new File(out, "files/slots/2.sav"), "edited slot");
		put(new File(out, "shared_prefs/game.xml"), "<map>edited</map>");
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("edited slot", text(new File(data, "files/slots/2.sav")));
		assertEquals("<map>edited</map>", text(new File(data, "shared_prefs/game.xml")));
	}

	@Test
	public void readWithoutDataFolderShowsToast() {
		// Relies on launch finding the data folder absent, so the read has nothing to copy.
		assertFalse(data.exists());
		click(AlertDialog.BUTTON_POSITIVE);
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backPressPostsExitToMainLooper() {
		// Drains work queued during launch, so the only pending task afterward is the one
		// onBackPressed posts.
		shadowOf(Looper.getMainLooper()).idle();
		activity.onBackPressed();
		// Running the posted exit would end the test JVM, so only its presence is checked.
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
	}

	private void click(int button) {
		dialog.getButton(button).performClick();
		// Runs whatever the click posted to the main looper, so copies or toasts finish before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void put(File file, String text) throws Exception {
		// Creates any missing parent folders, which is why launch notes the topmost missing folder
		// before any put runs.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void delete(File file) {
		// listFiles returns null for plain files, which ends the recursion; a folder is deleted
		// only after its contents are.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
