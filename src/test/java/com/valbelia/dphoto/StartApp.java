package com.valbelia.dphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.valbelia.stubs.FolderImagesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the manifest's launcher activity in Robolectric, with the pictures of the folder named
 * by -Dpictures served as MediaStore, and writes the screen to the PNG named by -Dpng. Run by the
 * README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		File pictures = new File(System.getProperty("pictures", "pictures"));
		File png = new File(System.getProperty("png", "target/screen.png"));
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
				new FolderImagesProvider(pictures));

		// The launcher decodes thumbnails on several pool threads at once. In Robolectric's native
		// runtime the process's first decode sets up its JNI constants, and threads racing to do it
		// can abort the JVM ("Class not found: java/nio/..."); one decode here does it first.
		File warmUp = File.createTempFile("warm-up", ".png");
		try (FileOutputStream os = new FileOutputStream(warmUp)) {
			Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		BitmapFactory.decodeFile(warmUp.getAbsolutePath());
		warmUp.delete();

		Intent launch = AppTest.context().getPackageManager()
				.getLaunchIntentForPackage(AppTest.context().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		AppTest.settle();

		Bitmap screen = AppTest.screen(activity);
		try (FileOutputStream os = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Wrote " + png.getAbsolutePath());
	}
}
