/*
 * Changes every drawing and text setting through the editor's menus and dialogs. It then resets
 * the singletons and opens another picture to check that DrawingContext rebuilds the same values
 * from preferences and that the size buttons show them.
 */
package com.valbelia.dphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.valbelia.baf.FontStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
	@Test
	public void drawingSettingsComeBackOnTheNextStart() throws Exception {
		PhotoDrawActivity activity = openEditor(jpeg("a.jpg"));
		menu(activity, R.id.menu_drawing);
		click(activity, R.id.menu_line);
		pickColor(activity, Color.RED);
		// A picker value of 18 is read back as a stroke width of 20, and 36 as an eraser size of
		// 40.
		pickSize(activity, R.id.menu_stroke_width, 20 - 2);
		// One click on the line style is read back as DASH.
		click(activity, R.id.menu_line_style);
		click(activity, R.id.menu_eraser);
		pickSize(activity, R.id.menu_eraser_size, 40 - 4);
		menu(activity, R.id.menu_text);
		click(activity, R.id.menu_font);
		((NumberPicker) latestDialog().findViewById(R.id.font_family_wheel)).setValue(2);
		((NumberPicker) latestDialog().findViewById(R.id.font_size_wheel)).setValue(9);
		((CheckBox) latestDialog().findViewById(R.id.italics)).setChecked(true);
		// Family wheel value 2 is read back as Serif and size wheel value 9 as 32.
		ok();
		activity.finish();

		// a new process: the drawing context is built again from preferences
		resetSingletons();
		activity = openEditor(jpeg("b.jpg"));
		DrawingContext dc = DrawingContext.getInstance(activity);
		assertEquals(Color.RED, dc.getColor());
		assertEquals(20, dc.getStrokeWidth());
		assertEquals(LineStyle.DASH, dc.getLineStyle());
		assertEquals(40, dc.getEraserSize());
		assertEquals("Serif", dc.getFont().family);
		assertEquals(32, dc.getTextSize());
		assertEquals(FontStyle.ITALIC, dc.getFontStyle());
		assertTrue(((Button) activity.findViewById(R.id.menu_stroke_width)).getText().toString().endsWith("20"));
		assertTrue(((Button) activity.findViewById(R.id.menu_eraser_size)).getText().toString().endsWith("40"));
	}
}
