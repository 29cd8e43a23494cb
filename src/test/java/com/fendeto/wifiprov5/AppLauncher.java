/*
 * Runs the whole app under Robolectric. WifiFeed loads the Wi-Fi state from a text file, Tabs
 * starts MainActivity and moves through every pager page, and the IP scanner tab is made to scan
 * before it is read. For each page it prints the title and a text dump of the visible views, then
 * draws the activity's decor view into a bitmap. Native graphics mode and the fixed 360x640dp
 * xhdpi screen give that view a known size to draw at.
 */
package com.fendeto.wifiprov5;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric, its host here: feeds the Wi-Fi stand-in from the file named by
 * -Dwifi.input (src/test/resources/wifi-sample.txt by default), shows the four tabs in turn
 * (pressing Scan on the IP scanner), prints what each shows and writes target/tab-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

	@Test
	public void run() throws Exception {
		// The system property lets a run use another feed file; this path and target/ below are
		// resolved against the working directory.
		String input = System.getProperty("wifi.input", "src/test/resources/wifi-sample.txt");
		// Decoded as UTF-8 so the feed reads the same whatever the platform's default charset.
		MainActivity activity = Tabs.start(new String(Files.readAllBytes(Paths.get(input)), StandardCharsets.UTF_8));
		PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		for (int i = 0; i < tabs.getCount(); i++) {
			Fragment fragment = Tabs.show(activity, i);
			// Without a connection a press leaves results null, as IpScannerTest shows, so
			// Tabs.scan would wait out its two minutes and then fail.
			if (fragment instanceof IpScannerFragment && ((IpScannerFragment) fragment).wifiConnected)
				Tabs.scan((IpScannerFragment) fragment);
			System.out.println("== " + tabs.getPageTitle(i));
			print(fragment.getView());
			View root = activity.getWindow().getDecorView();
			// The bitmap matches the decor view's laid-out size, 720 by 1280 pixels at xhdpi.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// File numbers start at 1; try-with-resources closes the file even if compress throws,
			// and target/ must already exist.
			try (OutputStream out = new FileOutputStream("target/tab-" + (i + 1) + ".png")) {
				// PNG is lossless, so the quality of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** One line a text, a row of texts on one line, a list row by row and a chart bar by bar. */
	private static void print(View view) {
		// Invisible or gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Charts and adapter views are view groups too, so these branches must come before the
		// ViewGroup branch or their children would be walked instead.
		if (view instanceof HorizontalBarChart) {
			BarData data = ((HorizontalBarChart) view).getData();
			// Prints only the first data set; each bar's label comes from its x index, and its
			// value is truncated to an int.
			for (BarEntry entry : data.getDataSets().get(0).getYVals())
				System.out.println("  " + data.getXVals().get(entry.getXIndex()) + ": " + (int) entry.getVal());
		} else if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			// Each row is built fresh from the adapter with no recycled view, so rows the list has
			// not laid out are printed too.
			for (int i = 0; i < adapter.getCount(); i++)
				print(adapter.getView(i, null, (ViewGroup) view));
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			StringBuilder row = new StringBuilder();
			// A group made only of TextViews prints as one line. At the first child that is not a
			// TextView, the partial row is dropped and every child is printed on its own. A group
			// with no children prints an empty line.
			for (int i = 0; i < group.getChildCount(); i++) {
				if (!(group.getChildAt(i) instanceof TextView)) {
					for (int j = 0; j < group.getChildCount(); j++)
						print(group.getChildAt(j));
					return;
				}
				row.append("  ").append(text(group.getChildAt(i)));
			}
			System.out.println(row);
		} else if (view instanceof TextView) {
			System.out.println("  " + text(view));
		}
	}

	private static String text(View view) {
		String text = ((TextView) view).getText().toString();
		// Switches are CompoundButtons, so their state is added after the text; a checked switch
		// gets " [on]".
		if (view instanceof CompoundButton)
			text += ((CompoundButton) view).isChecked() ? " [on]" : " [off]";
		return text;
	}
}
